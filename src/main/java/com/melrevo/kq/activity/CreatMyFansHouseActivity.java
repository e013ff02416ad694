/*
 * Collects a fan club's name, introduction and approval switch for a team picked on an earlier
 * screen, then posts action 2175. On success it hands the reply to CreatMyHouseActivity.openRoom,
 * which creates the chat group, returns RESULT_OK and opens the club. teamId is read once in
 * onCreate and needVerify is changed by the switch; create reads both only when it runs. A
 * progress dialog covers the request and is hidden in each of the three callbacks.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.HourseCardModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建球迷会: a fan club of the home team chosen before (extras "icon" and "id"), with a name, an
 * introduction and whether joining needs approval; created with 2175, which takes 5000 points.
 * Like a room, its chat group gets the user as owner, the caller gets RESULT_OK and its front page
 * opens.
 */
public class CreatMyFansHouseActivity extends AgentActivity {
	private EditText edit_name, edit_info;
	private ImageView btn_need_verify;
	/**
	 * Starts false, so u_verification is "0" unless the switch has been tapped an odd number of
	 * times.
	 */
	private boolean needVerify = false;
	private String teamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_creat_fanshouse);
		// The team id extra is kept as given and sent as u_team_id, with no check.
		teamId = getIntent().getStringExtra("id");
		new ImagerLoader().LoadImage(getIntent().getStringExtra("icon"), (ImageView) findViewById(R.id.iv_team_icon));
		edit_name = (EditText) findViewById(R.id.edit);
		edit_info = (EditText) findViewById(R.id.ed_info);
		btn_need_verify = (ImageView) findViewById(R.id.btn_need_verify);
		btn_need_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the flag and swaps the drawable, so the switch image always
				// matches the value create will send.
				needVerify = !needVerify;
				btn_need_verify.setImageResource(needVerify ? R.drawable.btn_on : R.drawable.btn_off);
			}
		});
	}

	public void back(View view) {
		finish();
	}

	public void create(View view) {
		// The name is trimmed, so a name of only spaces is rejected. It is final because the
		// callback passes it to openRoom as the chat group's name.
		final String name = edit_name.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "请输入球迷会名称", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2175"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_team_id", teamId));
		pair.add(new BasicNameValuePair("u_name", name));
		// The introduction is optional and is sent trimmed, possibly empty.
		pair.add(new BasicNameValuePair("u_introduction", edit_info.getText().toString().trim()));
		pair.add(new BasicNameValuePair("u_verification", needVerify ? "1" : "0"));
		Type typeinfo = new TypeToken<HourseCardModel>() {
		}.getType();
		CPorgressDialog.showProgressDialog("正在创建...", this);
		new WebRequestUtil(this).execute(false, AppConfig.getInstance().makeUrl(2175), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						HourseCardModel model = (HourseCardModel) result;
						// Success needs both result code "0" and a room. openRoom reads the room's
						// ids and finishes this screen, so the toast is shown as the room opens.
						if (model.getResult_code().equals("0") && model.getRoom() != null) {
							CreatMyHouseActivity.openRoom(CreatMyFansHouseActivity.this, model, name);
							Toast.makeText(CreatMyFansHouseActivity.this, "创建球迷会成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CreatMyFansHouseActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					// A failed reply only hides the dialog and shows no message.
					@Override
					public void onFail(Object result) {
						CPorgressDialog.hideProgressDialog();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
						Toast.makeText(CreatMyFansHouseActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
