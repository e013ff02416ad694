/*
 * The settings screen. When created, it fetches the user's profile (action "2062") and shows
 * either the bound mobile number or "未绑定", along with the app version. Taps go to message
 * settings, phone binding, feedback, about, or a logout confirmation popup. The fetched user JSON
 * is shared state: opening message settings reads it, and a returning result code 4 writes the
 * push flags back into it. Logging out returns RESULT_LOGOUT, removes the stored uid and finishes
 * the screen.
 */
package com.melrevo.football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.BaseSimpleActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.FeedBackActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.activity.MessageActivity;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.ToolUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.melrevo.kq.activity.AboutMineActivity;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SeetingActivity extends BaseSimpleActivity implements View.OnClickListener {

	private RelativeLayout  main_lay;
	private RelativeLayout rl_message, rl_feedback, rel_phone;
	//退出
	private Button ll_exit;
	private Context context;
	private PopupWindowTeamMore pop;
	private RelativeLayout rel_update, rel_about;
	private TextView txt_update, txt_phone;
	/**
	 * Stays null until a profile response with result_code "0" supplies a user object.
	 */
	private JSONObject user = null;
	private String phone;
	/**
	 * Always 0 here; it is only forwarded to the logout popup.
	 */
	private int relation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item);
		this.context = this;
		this.relation = 0;
		init();
	}
	
	private void init() {
		// The request starts before the views are looked up, so its callback depends on rel_phone
		// and txt_phone already being assigned when it runs.
		initData();
		ll_exit = (Button) findViewById(R.id.ll_exit);
		main_lay =(RelativeLayout)findViewById(R.id.main_lay);
		main_lay.setBackgroundColor(getResources().getColor(R.color.white));
		rl_message = (RelativeLayout) this.findViewById(R.id.rl_message);
		//回复
		rl_feedback = (RelativeLayout) this.findViewById(R.id.rl_feedback);

		rel_phone = (RelativeLayout) this.findViewById(R.id.rel_phone);
		//检查版本更新
		rel_update = (RelativeLayout) this.findViewById(R.id.rel_update);
		//关于圈足球
		rel_about = (RelativeLayout) this.findViewById(R.id.rel_about);
		
		txt_phone = (TextView) this.findViewById(R.id.txt_phone);
		txt_update = (TextView) this.findViewById(R.id.txt_update);
		
		rel_about.setOnClickListener(this);
		ll_exit.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		
		String userVersionCode= UpdataUtil.getVersion(context);
		txt_update.setText(userVersionCode);
	}
	
	private void initData() {
		doPullDate("2062", new MCHttpCallBack() {

			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				try {
					// Any result code other than "0" leaves the phone row untouched. A missing key
					// throws JSONException, which is caught and only printed.
					if (resp.getJson().getString("result_code")
							.equals("0")) {

						user = resp.getJson().getJSONObject("user");
						if (user!=null) {

							phone = user.getString("mobile");
							// The phone row is made clickable only when no number is bound, so
							// binding can be reached only from that state.
							if (phone.equals("")) {
								//绑定手机号跳转
								rel_phone.setOnClickListener(SeetingActivity.this);
								txt_phone.setText("未绑定");
							}else {
								
								txt_phone.setText(phone);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// A single intent is reused, and each case sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		//退出弹窗
		case R.id.ll_exit:
			// A new popup is created on each tap and kept in pop so the popup's listener can
			// dismiss it.
			pop =new PopupWindowTeamMore(context,new PopupWinBtnOnclick(),relation);
			pop.showAtLocation(main_lay, Gravity.BOTTOM, 0, 0);
			break;
			//消息
		case R.id.rl_message:
			if (user == null) {
				break;
			}
			intent.setClass(this, MessageActivity.class);
			try {
				// user is still null until the profile request succeeds, so a tap before then
				// is ignored above.
				intent.putExtra("push_state", user.getString("push_state"));
				intent.putExtra("sound_state", user.getString("sound_state"));
				intent.putExtra("attention_state", user.getString("attention_push"));
				// Results are later told apart by resultCode, not by this request code.
				startActivityForResult(intent, 0);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		//绑定手机号
		case R.id.rel_phone:
			intent.setClass(this, RegisterSecondActivity.class);
			// After binding succeeds, resultCode 3 makes onActivityResult run init again, which
			// refetches the profile and refreshes the phone row.
			intent.putExtra("type", 3);
			intent.putExtra("isCustomer", false);
			startActivityForResult(intent, 3);
			break;
		//反馈 ,关于，检查新版本
		case R.id.rl_feedback:
			intent.setClass(context, FeedBackActivity.class);
			// The default feedback conversation's id is passed along so the feedback screen can
			// open that conversation.
			String id = new FeedbackAgent(context).getDefaultConversation().getId();
			intent.putExtra("conversation_id", id);
			startActivity(intent);
			break;
		case R.id.rel_about:
			intent.setClass(this, AboutMineActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches only on resultCode; requestCode is not checked.
		if (resultCode == 3) {//绑定手机
			init();
		} else if (resultCode == 4) {//推援信设置
			if (data != null) {
				// Missing extras default to true, so they are stored as 1. For example,
				// is_sound_need_verify=false stores sound_state 0. JSONObject.getString later
				// reads these ints back as "1" or "0" for the next message-settings launch.
				boolean pushOn = data.getBooleanExtra("is_need_verify", true);
				boolean soundOn = data.getBooleanExtra("is_sound_need_verify", true);
				boolean attentionPushOn = data.getBooleanExtra("is_tuisong", true);
				try {
					user.put("push_state", pushOn ? 1 : 0);
					user.put("sound_state", soundOn ? 1 : 0);
					user.put("attention_push", attentionPushOn ? 1 : 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//自定义弹窗点击
	private class PopupWinBtnOnclick implements View.OnClickListener {
		/**
		 * Cancel only closes the popup; confirm closes it and then logs out.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.abc_btn_cancel://取消
				pop.dismiss();
				break;
			case R.id.abc_btn_exit_login://确定
				pop.dismiss();
				doLogout();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * context is this activity, so the cast holds, and the result, uid removal and finish all run
	 * on the UI thread.
	 */
	void doLogout() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// RESULT_LOGOUT tells the caller the user logged out; the stored uid is removed
				// before finishing.
				setResult(MainActivity.RESULT_LOGOUT);
				ToolUtil.remove("uid");
				finish();
			}
		});
	} 
	
	/**
	 * Every request carries the action, platform "0", the app version and the player id, sent
	 * under both uid keys. The action string is also parsed as an int to build the URL, so a
	 * non-numeric action throws NumberFormatException.
	 */
	private void doPullDate(String action, MCHttpCallBack listen) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", "" + AppConfig.getInstance().getPlayerId()));
		pair.add(new BasicNameValuePair("u_user_id", "" + AppConfig.getInstance().getPlayerId()));
		new WebRequestUtil(this).execute(true, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
	}
}
