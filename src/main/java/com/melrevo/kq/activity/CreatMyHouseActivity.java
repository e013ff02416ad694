/*
 * Form for a new room. The label picker and the gallery reply through onActivityResult, which
 * stores labelNames, labelIds and coverUri for create to read later. create checks the name, the
 * labels and whether the cover can be read, posts action 2174 with the cover encoded by
 * StringUtil.imageBase64, and on success calls openRoom. CreatMyFansHouseActivity uses the same
 * openRoom.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.HourseCardModel;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.StringUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建房间: name, introduction, tags (RoomLabelsActivity, result 40 with "name" and "ids"), an
 * optional cover picked from the gallery and whether joining needs the owner's approval; created
 * with 2174. The new room's chat group gets the user as owner, the caller gets RESULT_OK and the
 * room's front page opens.
 */
public class CreatMyHouseActivity extends AgentActivity {
	/**
	 * The two request codes tell apart the label picker's reply and the gallery's reply in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_LABELS = 1;
	private static final int REQUEST_CODE_COVER = 2;
	private EditText edit_name, edit_info;
	private TextView txt_lables;
	private ImageView cover, btn_need_verify;
	/**
	 * "" means nothing chosen yet; create tests labelIds and coverUri against "".
	 */
	private String labelNames = "", labelIds = "", coverUri = "";
	private boolean needVerify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_creat_house);
		edit_name = (EditText) findViewById(R.id.edit);
		edit_info = (EditText) findViewById(R.id.ed_info);
		txt_lables = (TextView) findViewById(R.id.txt_lables);
		cover = (ImageView) findViewById(R.id.cover);
		btn_need_verify = (ImageView) findViewById(R.id.btn_need_verify);
		findViewById(R.id.ll_labels).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current names go along as "label"; a reply replaces both the names and the
				// ids.
				startActivityForResult(new Intent(CreatMyHouseActivity.this, RoomLabelsActivity.class)
						.putExtra("label", labelNames), REQUEST_CODE_LABELS);
			}
		});
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				// Starting the chooser can throw, for example ActivityNotFoundException, which is
				// a RuntimeException; the user gets a toast instead of a crash.
				try {
					startActivityForResult(Intent.createChooser(intent, "选择封面"), REQUEST_CODE_COVER);
				} catch (RuntimeException e) {
					Toast.makeText(CreatMyHouseActivity.this, "无法打开相册", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_need_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				needVerify = !needVerify;
				btn_need_verify.setImageResource(needVerify ? R.drawable.btn_on : R.drawable.btn_off);
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Labels are accepted only with result code 40, not RESULT_OK; a cancelled picker keeps
		// the earlier choice.
		if (requestCode == REQUEST_CODE_LABELS && resultCode == 40 && data != null) {
			labelNames = data.getStringExtra("name");
			labelIds = data.getStringExtra("ids");
			txt_lables.setText(labelNames);
		} else if (requestCode == REQUEST_CODE_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			coverUri = uri.toString();
			cover.setImageURI(uri);
		}
	}

	public void create(View view) {
		final String name = edit_name.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "请输入房间名称", Toast.LENGTH_SHORT).show();
			return;
		}
		// Labels are required, but the cover is not.
		if (labelIds.equals("")) {
			Toast.makeText(this, "请选择标签", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no cover u_room_icon is sent as ""; a chosen cover that imageBase64 returns null
		// for stops here before any request.
		String icon = coverUri.equals("") ? "" : StringUtil.imageBase64(this, Uri.parse(coverUri));
		if (icon == null) {
			Toast.makeText(this, "无法读取封面", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2174"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_name", name));
		pair.add(new BasicNameValuePair("u_introduction", edit_info.getText().toString().trim()));
		pair.add(new BasicNameValuePair("u_lables", labelIds));
		pair.add(new BasicNameValuePair("u_verification", needVerify ? "1" : "0"));
		pair.add(new BasicNameValuePair("u_room_icon", icon));
		Type typeinfo = new TypeToken<HourseCardModel>() {
		}.getType();
		// The dialog is hidden in every callback, including onFail, which shows no message.
		CPorgressDialog.showProgressDialog("正在创建...", this);
		new WebRequestUtil(this).execute(false, AppConfig.getInstance().makeUrl(2174), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						HourseCardModel model = (HourseCardModel) result;
						// Success needs both result code "0" and a room, because openRoom reads
						// the room's id and chat group id.
						if (model.getResult_code().equals("0") && model.getRoom() != null) {
							openRoom(CreatMyHouseActivity.this, model, name);
							Toast.makeText(CreatMyHouseActivity.this, "创建房间成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CreatMyHouseActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						CPorgressDialog.hideProgressDialog();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
						Toast.makeText(CreatMyHouseActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * After a room or fan club was created: its chat group gets the creator as owner, the caller
	 * gets RESULT_OK and the room's front page opens in place of the form.
	 */
	static void openRoom(AgentActivity activity, HourseCardModel model, String name) {
		// The group owner is the chat client's current user, or the player id when that is empty.
		String owner = EMChatManager.getInstance().getCurrentUser();
		if (owner.equals("")) owner = AppConfig.getInstance().getPlayerId() + "";
		// The group takes the room's huanxin_id as its id and the typed name as its name, so the
		// chat group matches the room.
		EMGroupManager.getInstance().createGroup(model.getRoom().getHuanxin_id(), name, owner);
		// The result is set before finish so the caller sees RESULT_OK when it resumes.
		activity.setResult(RESULT_OK);
		activity.startActivity(new Intent(activity, FrontRoomActivity.class).putExtra("u_room_id", model.getRoom().getId())
				.putExtra("chat_group_id", model.getRoom().getHuanxin_id()));
		// Finishing removes the form, so going back from the room skips it.
		activity.finish();
	}
}
