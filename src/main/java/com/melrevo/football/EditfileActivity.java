/*
 * Lets the signed-in player edit their profile and photo wall. onCreate fills the fields and the
 * wall from the serialized "user" extra, and the sex chosen in the dialog is kept in the sex
 * field. Saving sends action 2172; on success it asks AppConfig to reload its stored profile, sets
 * result 200 and closes. Adding a photo goes openPhotoPop, then onActivityResult, then addPhoto:
 * the picked image is sent Base64-encoded with 2171, and the wall is replaced by the one the
 * server returns. Both requests build their common parameters in pairs() and are sent through
 * doPullDate.
 */
package com.melrevo.football;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.GridPhotoAdapter;
import cn.brivoto.kq.model.RoomitemModel;
import cn.brivoto.kq.model.UserInfo;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DialogUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑资料: the signed-in user's nickname, sex, city and signature (saved with 2172) and photo wall
 * (GridPhotoAdapter: set as avatar 2139, delete 2140; a picked image is added with 2171). The
 * profile comes in as the extra "user"; any change returns 200 so the profile reloads.
 */
public class EditfileActivity extends AgentActivity {
	/**
	 * Marks the picker's reply so onActivityResult can tell it from other results.
	 */
	private static final int REQUEST_CODE_PICK_PHOTO = 1;
	private EditText edit_name, edit_city, edit_signature;
	private TextView tv_sex;
	private GridPhotoAdapter adapter;
	private DialogUtils dialog;
	/**
	 * "1" man, "2" woman, "" unset; it is sent as u_sex and never null, so showSex can call equals
	 * on it.
	 */
	private String sex = "";
	/**
	 * The list shown by the grid; a successful 2171 reply replaces it as a whole.
	 */
	private List<RoomitemModel> photos = new ArrayList<RoomitemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_editfile);
		dialog = new DialogUtils(this);
		edit_name = (EditText) findViewById(R.id.tet_name);
		edit_city = (EditText) findViewById(R.id.txt_place);
		edit_signature = (EditText) findViewById(R.id.txt_description);
		tv_sex = (TextView) findViewById(R.id.tet_sex);
		// With no extra, the fields stay empty and the wall starts with no photos.
		UserInfo user = (UserInfo) getIntent().getSerializableExtra("user");
		if (user != null) {
			edit_name.setText(user.getNickname());
			// City arrives as an object and only its name is shown; a null city shows as empty
			// text.
			edit_city.setText(user.getCity() == null ? "" : user.getCity().getName());
			edit_signature.setText(user.getSignature());
			// A null sex becomes "" so the later equals calls cannot throw.
			sex = user.getSex() == null ? "" : user.getSex();
			if (user.getUser_photo() != null) photos.addAll(user.getUser_photo());
		}
		// Runs after the extra is read, so the label shows the loaded sex rather than the empty
		// default.
		showSex();
		adapter = new GridPhotoAdapter(this, R.layout.abc_grid_photo_item);
		((GridView) findViewById(R.id.grid_photo)).setAdapter(adapter);
		adapter.setMembers(photos, true);
		findViewById(R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.showSexDialog(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click on any other view in the dialog leaves sex as it was, but still
						// redraws the label and closes the dialog.
						if (v.getId() == R.id.abc_btn_man) {
							sex = "1";
						} else if (v.getId() == R.id.abc_btn_girl) {
							sex = "2";
						}
						showSex();
						DialogUtils.dismiss();
					}
				}, sex);
			}
		});
	}

	private void showSex() {
		// For example, "1" shows 男 and "2" shows 女; "" or any other value shows 未设置.
		tv_sex.setText(sex.equals("1") ? "男" : sex.equals("2") ? "女" : "未设置");
	}

	public void back(View view) {
		finish();
	}

	/** The photo wall's add cell: pick an image to add to the wall. */
	public void openPhotoPop() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			startActivityForResult(Intent.createChooser(intent, "选择照片"), REQUEST_CODE_PICK_PHOTO);
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a reply without a content Uri, adds nothing.
		if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			addPhoto(data.getData());
		}
	}

	/** 2171: adds the picked image (its bytes, Base64) to the wall; the reply is the wall as it now is. */
	private void addPhoto(Uri uri) {
		String photo = StringUtil.imageBase64(this, uri);
		if (photo == null) {
			Toast.makeText(this, "无法读取照片", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = pairs("2171");
		pair.add(new BasicNameValuePair("photo", photo));
		CPorgressDialog.showProgressDialog("正在上传...", this);
		doPullDate(pair, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				CPorgressDialog.hideProgressDialog();
				UserInfo model = (UserInfo) result;
				// Success needs result code "0" and a wall in the reply; anything else shows the
				// server's message instead.
				if (model.getResult_code().equals("0") && model.getUser_photo() != null) {
					Toast.makeText(EditfileActivity.this, "照片上传成功", Toast.LENGTH_SHORT).show();
					// The local list is not appended to: it takes the server's wall, so the grid
					// matches what the server now holds.
					photos = model.getUser_photo();
					adapter.setMembers(photos, true);
				} else {
					Toast.makeText(EditfileActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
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
			}
		});
	}

	/** 2172: saves nickname, sex, city and signature. */
	public void save(View view) {
		String name = edit_name.getText().toString().trim();
		// The name is trimmed first, so a name of only spaces is refused before any request is
		// sent.
		if (name.equals("")) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> pair = pairs("2172");
		pair.add(new BasicNameValuePair("u_nickname", name));
		// This can be "" when the user never picked a sex.
		pair.add(new BasicNameValuePair("u_sex", sex));
		pair.add(new BasicNameValuePair("u_city", edit_city.getText().toString().trim()));
		pair.add(new BasicNameValuePair("u_signature", edit_signature.getText().toString().trim()));
		CPorgressDialog.showProgressDialog("正在保存...", this);
		doPullDate(pair, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				CPorgressDialog.hideProgressDialog();
				UserInfo model = (UserInfo) result;
				if (model.getResult_code().equals("0")) {
					Toast.makeText(EditfileActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					// The profile reload runs in the background; the screen closes without waiting
					// for it.
					AppConfig.getInstance().refreshProfile();
					// 200 tells the calling screen to reload the profile.
					setResult(200);
					finish();
				} else {
					Toast.makeText(EditfileActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Object result) {
				CPorgressDialog.hideProgressDialog();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
				Toast.makeText(EditfileActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Each request's own fields are added after these. The action has to stay the first pair,
	 * because doPullDate reads it from there.
	 */
	private ArrayList<NameValuePair> pairs(String action) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		return pair;
	}

	private void doPullDate(ArrayList<NameValuePair> pair, WebRequestUtilListener<Object> listener) {
		Type typeinfo = new TypeToken<UserInfo>() {
		}.getType();
		// The address comes from the first pair's action: "2172" is parsed to 2172 and passed to
		// makeUrl. Replies to both actions are parsed as UserInfo.
		new WebRequestUtil(this).execute(false,
				AppConfig.getInstance().makeUrl(Integer.parseInt(pair.get(0).getValue())), typeinfo, pair, listener);
	}
}
