/*
 * Binds a mobile number to the signed-in account. The number typed into the one field is checked
 * on the device, then sent with action 2173 together with the player id. Result code "0" sets
 * result 3 and closes the screen; any other code shows the server's message, and a network error
 * shows a toast.
 */
package com.melrevo.football;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定手机 (type 3, from the settings): binds a mobile number to the signed-in account with 2173
 * (u_phone). On success it returns result 3, on which the settings screen reloads.
 */
public class RegisterSecondActivity extends AgentActivity {
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_register_second);
		edit = (EditText) findViewById(R.id.edit);
		// With no "type" extra this defaults to 3, so the title reads 绑定手机; any other type keeps
		// the title from the layout.
		if (getIntent().getIntExtra("type", 3) == 3) ((TextView) findViewById(R.id.title)).setText("绑定手机");
	}

	public void back(View view) {
		finish();
	}

	public void bind(View view) {
		String phone = edit.getText().toString().trim();
		// The trimmed input must be exactly 11 digits starting with 1. "13812345678" passes, but
		// 10 digits, spaces inside the number or a "+86" prefix fail.
		if (!phone.matches("1[0-9]{10}")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2173"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_phone", phone));
		Type typeinfo = new TypeToken<BaseModel>() {
		}.getType();
		// The progress dialog stays up until one of the three callbacks hides it.
		CPorgressDialog.showProgressDialog(this);
		new WebRequestUtil(this).execute(false, AppConfig.getInstance().makeUrl(2173), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						BaseModel model = (BaseModel) result;
						if (model.getResult_code().equals("0")) {
							Toast.makeText(RegisterSecondActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							// Result 3 tells the settings screen to reload.
							setResult(3);
							finish();
						} else {
							Toast.makeText(RegisterSecondActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						// A failed reply only hides the progress and shows no message.
						CPorgressDialog.hideProgressDialog();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
						Toast.makeText(RegisterSecondActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
