/*
 * Shows three on/off switches for message settings, each starting from a "1"/other string passed
 * in the launching intent. Each tap flips a local flag and its icon, then posts the new value to
 * the server through setState and doPullDate, with a progress dialog up until the request ends.
 * back returns the three flags to the caller as the activity result.
 */
package cn.brivoto.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置消息提示界面
 */
public class MessageActivity extends AgentActivity {

	private ImageView btn_need_verify;
	private ImageView btn_need_verify1;
	private ImageView btn_need_tuisong;

	/**
	 * Only a "1" extra turns a flag on; any other value leaves it off, and onCreate overwrites
	 * this initial true.
	 */
	private boolean pushOn = true;
	private boolean soundOn;
	private boolean attentionPushOn;
	private BaseModel model = new BaseModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_item);
		String push_state = getIntent().getStringExtra("push_state");
		String sound_state =getIntent().getStringExtra("sound_state");
		String attention_state =getIntent().getStringExtra("attention_state");
		pushOn = push_state.equals("1")?true:false;
		soundOn = sound_state.equals("1")?true:false;
		attentionPushOn = attention_state.equals("1")?true:false;
		init();
	}

	private void init() {
		btn_need_tuisong = (ImageView) findViewById(R.id.btn_need_tuisong);
		btn_need_verify = (ImageView) findViewById(R.id.btn_need_verify);
		btn_need_verify1 = (ImageView) findViewById(R.id.btn_need_verify1);
		
		// Only the on state sets an icon here, so a flag that starts off keeps the layout's own
		// background.
		if (pushOn) {
			btn_need_verify.setBackgroundResource(R.drawable.btn_on);
		}
		if (soundOn) {
			btn_need_verify1.setBackgroundResource(R.drawable.btn_on);
		}
		if (attentionPushOn) {
			btn_need_tuisong.setBackgroundResource(R.drawable.btn_on);
		}
		// Flag and icon change before the request, and nothing rolls them back if the server
		// rejects or the request fails.
		btn_need_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!pushOn) {
					btn_need_verify.setBackgroundResource(R.drawable.btn_on);
					pushOn = true;
					// Type "0" is this switch's code in u_type; the other two switches send "1"
					// and "3".
					setState("0", true);
				} else {
					btn_need_verify.setBackgroundResource(R.drawable.btn_off);
					pushOn = false;
					setState("0", false);
				}

			}
		});
		btn_need_verify1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if (!soundOn) {
					setState("1", true);
					btn_need_verify1.setBackgroundResource(R.drawable.btn_on);
					soundOn = true;
				} else {
					setState("1", false);
					btn_need_verify1.setBackgroundResource(R.drawable.btn_off);
					soundOn = false;
				}

			}
		});
		btn_need_tuisong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if (!attentionPushOn) {
					setState("3", true);
					btn_need_tuisong.setBackgroundResource(R.drawable.btn_on);
					attentionPushOn = true;
				} else {
					setState("3", false);
					btn_need_tuisong.setBackgroundResource(R.drawable.btn_off);
					attentionPushOn = false;
				}

			}
		});
	}
	/**
	 * 请求数据
	 */
	public void setState(String type,Boolean isOpen) {
		CPorgressDialog.showProgressDialog(this);
		// The anonymous TypeToken subclass keeps the BaseModel type at runtime, so the response is
		// parsed into a BaseModel that onSucces can cast.
		Type typeinfo = new TypeToken<BaseModel>() {}.getType();

		doPullDate(type, isOpen,false, typeinfo, "2134",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						model = (BaseModel) result;
						// A result_code other than "0" means the server refused the change, and
						// its message is shown as a toast.
						if (!model.getResult_code().equals("0")) {
							Toast.makeText(MessageActivity.this,
									model.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					@Override
					public void onFail(Object result) {
						CPorgressDialog.hideProgressDialog();

					}
					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();

					}
				});
	}

	/**
	 * 请求基本参数配置
	 * 
	 * @param type
	 *            第几个按键
	 */
	private void doPullDate(String type, Boolean isOpen, boolean isLazyLoad,
			Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {

		// Parameters go out as form pairs; for example, turning sound off sends u_type=1 and
		// u_value=0.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		// Concatenating with an empty string turns the player id into text whatever its type.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("u_type", type));
		pair.add(new BasicNameValuePair("u_value",isOpen?"1":"0"));
		// The action string is parsed to an int for the URL, so it must stay numeric, as "2134"
		// is.
		new WebRequestUtil(this)
				.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
						typeinfo, pair, listener);
	}

	/**
	 * Result code 4 and these extra keys are what the caller reads back, so renaming them changes
	 * what it receives.
	 */
	public void back(View view) {
		Intent intent = new Intent();
		intent.putExtra("is_need_verify", pushOn);
		intent.putExtra("is_sound_need_verify", soundOn);
		intent.putExtra("is_tuisong", attentionPushOn);
		setResult(4, intent);
		finish();
	}
}
