/*
 * Takes a room code, asks 2170 to join with it, and on success joins the room's chat group and
 * opens the room page. A progress dialog covers the request and is hidden in each of the three
 * callbacks. Any result other than "0" shows the server's message and leaves the screen open for
 * another try.
 */
package cn.brivoto.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.RoomCodeModel;

import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.kq.activity.FrontRoomActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 输入房间码: joins the room whose invitation code the user types (action 2170, room_code) and opens
 * its front page. A code lets the user in without the owner's approval.
 */
public class InvitationcodeActivity extends AgentActivity {
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_invitationcode);
		edit = (EditText) findViewById(R.id.edit);
	}

	public void back(View view) {
		finish();
	}

	public void join(View view) {
		// Trimmed, so a code of only spaces counts as empty and no request is sent.
		final String code = edit.getText().toString().trim();
		if (code.equals("")) {
			Toast.makeText(this, "请输入房间码", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2170"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("room_code", code));
		Type typeinfo = new TypeToken<RoomCodeModel>() {
		}.getType();
		// Shown before execute. Each callback hides it, so it does not stay up after any outcome.
		CPorgressDialog.showProgressDialog(this);
		new WebRequestUtil(this).execute(false, AppConfig.getInstance().makeUrl(2170), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						RoomCodeModel model = (RoomCodeModel) result;
						if (model.getResult_code().equals("0")) {
							// Joins the chat group using the id from the reply, before the room
							// page opens with that same id.
							EMGroupManager.getInstance().joinGroup(model.getRoom_huanxin_id());
							Toast.makeText(InvitationcodeActivity.this, "加入房间成功", Toast.LENGTH_SHORT).show();
							// The room page gets both the room id and its chat group id from the
							// reply.
							startActivity(new Intent(InvitationcodeActivity.this, FrontRoomActivity.class)
									.putExtra("u_room_id", model.getRoom_id())
									.putExtra("chat_group_id", model.getRoom_huanxin_id()));
							// Closed so that back from the room page skips the code entry.
							finish();
						} else {
							Toast.makeText(InvitationcodeActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						// A failure only hides the dialog and shows no message.
						CPorgressDialog.hideProgressDialog();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
						Toast.makeText(InvitationcodeActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
