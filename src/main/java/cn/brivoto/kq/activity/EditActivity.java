/*
 * Lets the user change one room text and saves it before handing it back. onCreate fills the field
 * from "data" and sets the title and single-line mode from type. save sends the trimmed text with
 * 2191. Only on a result code "0" with a room does it pass the text back and close. Any other
 * answer keeps the screen open and shows the server's message.
 */
package cn.brivoto.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.HourseCardModel;

import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Edits one text, passed in and returned as the extra "data": type "1" a room's name, type "2" its
 * introduction. Saving stores it on the server for the room "roomId" (2191; a new name also renames
 * its chat group) and returns RESULT_OK; back returns nothing.
 */
public class EditActivity extends AgentActivity {
	private EditText edit;
	/**
	 * The "type" extra: "2" means the introduction, and anything else, null included, is handled
	 * as the name.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_edit);
		type = getIntent().getStringExtra("type");
		edit = (EditText) findViewById(R.id.edit);
		((TextView) findViewById(R.id.title)).setText("2".equals(type) ? "修改介绍" : "修改名称");
		String data = getIntent().getStringExtra("data");
		if (data != null) {
			edit.setText(data);
			// Puts the cursor after the existing text.
			edit.setSelection(data.length());
		}
		// An introduction may span several lines, but a name is kept to one.
		if (!"2".equals(type)) edit.setSingleLine(true);
	}

	public void save(View view) {
		final String text = edit.getText().toString().trim();
		// The check runs on the trimmed text, so input of only spaces sends nothing.
		if (text.equals("")) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2191"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_room_id", getIntent().getStringExtra("roomId")));
		// Any type other than "2" is sent as "1".
		pair.add(new BasicNameValuePair("u_type", "2".equals(type) ? "2" : "1"));
		pair.add(new BasicNameValuePair("u_text", text));
		Type typeinfo = new TypeToken<HourseCardModel>() {
		}.getType();
		new WebRequestUtil(this).execute(true, AppConfig.getInstance().makeUrl(2191), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						HourseCardModel model = (HourseCardModel) result;
						if (model.getResult_code().equals("0") && model.getRoom() != null) {
							// The chat group is renamed only for a name, using the group id from
							// the reply. The text passed back is the trimmed text that was sent,
							// not a value read from the reply.
							if (!"2".equals(type)) EMGroupManager.getInstance().changeGroupName(model.getRoom().getHuanxin_id(), text);
							setResult(RESULT_OK, new Intent().putExtra("data", text));
							finish();
						} else {
							Toast.makeText(EditActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
						Toast.makeText(EditActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void back(View view) {
		finish();
	}
}
