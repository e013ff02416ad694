/*
 * Shows one fan club's card. It reads a room from the launching intent, fetches the club's details
 * with action 2050, fills the header, member strip and share text, and turns the join bar into an
 * enter, join or apply button. init stores the room id, chat group id, join flag and verification
 * flag in fields that enterRoom reads later, so the button acts on whatever the last successful
 * load returned. doPullDate builds every request: action 2085 (join or apply) sends the room id,
 * and other actions send the chat group id. Coming back from the member list with result code 10
 * reloads the card.
 */
package com.melrevo.kq.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.view.RoomMemberView;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.FriendsModel;
import cn.brivoto.kq.model.HourseCardModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.ShareUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.DownAndShowImageTask;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HourseCardActivity extends AgentActivity {

	/**
	 * Image loader shared by the team icon and room icon loads in init.
	 */
	private ImagerLoader loader = new ImagerLoader();
	/**
	 * Holds the latest reply to a 2085 request; each reply replaces it.
	 */
	private BaseModel baseModel = new BaseModel();
	private TextView tv_name;
	private TextView room_num;
	private TextView tv_hourse_team;
	private TextView tv_introduce;
	private ImageView iv_team_icon;
	private ImageView iv_icon;
	private ImageView iv_bg;
	private ImageView iv_add;
	private TextView tv_position;

	private RelativeLayout rl_join;
	private RelativeLayout rl_top;
	private RelativeLayout rl_members;

	/**
	 * Room passed in by the caller. When present, its ids override roomId and chatGroupId in every
	 * request built by doPullDate.
	 */
	private RoomitemModel roomInfo;
	/**
	 * Latest 2050 reply. It is also handed to MembersActivity, so that screen gets null if it is
	 * opened before the first load succeeds.
	 */
	private HourseCardModel model;
	private TextView member_count;
	private View v_cover;

	private String roomId;
	private String chatGroupId;
	/**
	 * Join flag from the server: enterRoom treats "1" as already a member and any other value as
	 * not yet joined.
	 */
	private String isJoin;
	/**
	 * Verification flag from the server: "0" lets the user join at once, and any other value sends
	 * an application instead.
	 */
	private String isVerify;

	private Dialog dialog;
	private LinearLayout ll_members;
	private ShareUtils shareUtil;
	private TextView tv_join;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_fans_hourse_card);

		shareUtil = new ShareUtils(this);

		rl_join = (RelativeLayout) findViewById(R.id.rl_join);
		tv_join = (TextView) findViewById(R.id.tv_join);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		rl_members = (RelativeLayout) findViewById(R.id.rl_members);
		member_count = (TextView) findViewById(R.id.member_count);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_name = (TextView) findViewById(R.id.tv_name);
		room_num = (TextView) findViewById(R.id.room_num);
		tv_hourse_team = (TextView) findViewById(R.id.tv_hourse_team);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		iv_team_icon = (ImageView) findViewById(R.id.iv_team_icon);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_position = (TextView) findViewById(R.id.tv_position);
		v_cover = findViewById(R.id.v_cover);
		ll_members = (LinearLayout) findViewById(R.id.ll_members);

		// 获得intent对象
		roomInfo = (RoomitemModel) getIntent().getSerializableExtra("roomInfo");
		// The roomId and groupId extras are only starting values: init overwrites them with the
		// server's values, and doPullDate prefers roomInfo's ids whenever it has them.
		roomId = getIntent().getStringExtra("roomId");
		chatGroupId = getIntent().getStringExtra("groupId");

		// Drawable alpha runs from 0 to 255, so 60 leaves the cover about a quarter opaque over
		// the background image.
		v_cover.getBackground().setAlpha(60);

		init();
		// 180 of 255 keeps the join bar about 70% opaque; init makes the bar visible only after a
		// successful load.
		rl_join.getBackground().setAlpha(180);

		rl_join.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				enterRoom();
			}
		});

		rl_members.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(HourseCardActivity.this,
						MembersActivity.class);
				Bundle mBundle = new Bundle();
				// The loaded card model goes out under the same "roomInfo" key that this activity
				// reads its own RoomitemModel from; request code 10.
				mBundle.putSerializable("roomInfo", model);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 10);
			}
		});
	}

	/**
	 * Requests the card with action 2050. On result code "0" it fills every view from the reply;
	 * any other code shows the server message, and onFail or onError leaves the screen unchanged.
	 */
	private void init() {
		Type typeinfo = new TypeToken<HourseCardModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2050",
				new WebRequestUtilListener<Object>() {

					@SuppressLint("NewApi")
					public void onSucces(Object result) {
						model = (HourseCardModel) result;
						if (model.getResult_code().equals("0")) {
							room_num.setText(model.getRoom().getRoom_num());
							tv_hourse_team
									.setText(model.getRoom().getTeam_name());
							loader.LoadImage(model.getRoom().getTeam_icon(),
									iv_team_icon);
							tv_introduce.setText(model.getRoom()
									.getIntroduction());
							loader.LoadImage(model.getRoom().getRoom_icon(),
									iv_icon);
							tv_name.setText(model.getRoom().getName());
							// Location reads as province and city, separated by one space.
							tv_position.setText(model.getRoom().getProvince()
									.getName()
									+ " " + model.getRoom().getCity().getName());
							member_count.setText(model.getRoom()
									.getMember_count());
							// The share text names the club and its room number, and the room icon
							// and share URL become the shared image and link.
							shareUtil
									.setShareContent(
											"我加入了【"
													+ model.getRoom()
															.getName()
													+ "】球迷会，群号："
													+ model.getRoom()
															.getRoom_num()
													+ "，等你加入。看个球，不只是看球",
											model.getRoom().getRoom_icon(),
											model.getRoom().getShare_url());

							// Clearing the strip first keeps a reload from stacking a second set
							// of member icons.
							ll_members.removeAllViews();
							// At most six icons are added. With 10 records, indices 0 to 5 get
							// views and 6 to 9 are skipped; index 0 is drawn as the owner.
							for (int i = 0; i < model.getRecords().size(); i++) {
								if (i < 6) {
									RoomMemberView person = new RoomMemberView(
											HourseCardActivity.this);
									boolean isOwner = false;
									if (i == 0)
										isOwner = true;

									ll_members.addView(person.getView(((FriendsModel) model
											.getRecords().get(i)).getIcon(),
											isOwner));
								}
							}

							// These four fields are read later by enterRoom and doPullDate.
							roomId = model.getRoom().getId();
							chatGroupId = model.getRoom().getHuanxin_id();
							isJoin = model.getRoom().getJoin();
							isVerify = model.getRoom().getVerification();

							rl_join.setVisibility(View.VISIBLE);
							// Join "0" shows the add icon, with a join label when verification is
							// "0" and an apply label otherwise. Any other join value hides the
							// icon and shows the enter label.
							if (model.getRoom().getJoin().equals("0")) {
								iv_add.setVisibility(View.VISIBLE);

								if (model.getRoom().getVerification()
										.equals("0")) {
									tv_join.setText("加入球迷会");
								} else {
									tv_join.setText("申请加入");
								}
							} else {
								iv_add.setVisibility(View.GONE);
								tv_join.setText("进入球迷会");
							}
							// The room icon is also downloaded into the background view.
							new DownAndShowImageTask(HourseCardActivity.this,
									model.getRoom().getRoom_icon(), iv_bg, true)
									.execute();

						} else {
							Toast.makeText(HourseCardActivity.this,
									model.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					public void onFail(Object result) {
					}

					public void onError() {
					}
				});
	}

	public void back(View view) {
		this.finish();
	}

	public void OnShare(View view) {
		MobclickAgent.onEvent(this, "club_share1");
		TCAgent.onEvent(this, "club_share1");
		shareUtil.open();
	}

	/**
	 * Logs the tap to both analytics services, then follows the flags that init stored. A member
	 * goes straight to the group chat; anyone else sends action 2085, which either joins at once
	 * (verification "0") or files an application. Each successful path closes this card.
	 */
	private void enterRoom() {
		MobclickAgent.onEvent(this, "enter_group");
		TCAgent.onEvent(this, "enter_group");
		if (isJoin.equals("1")) {
			// 已经是聊天室成员
			Intent intent = new Intent(this, ChatActivity.class);
			// These are the same chat extras used after a successful instant join below.
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", chatGroupId);
			intent.putExtra("roomId", roomId);
			startActivity(intent);
			this.finish();
		} else {// 加入聊天室申请
			Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();

			if (isVerify.equals("0")) {
				// The dialog can't be closed by touching outside it; each of the three callbacks
				// dismisses it.
				final ProgressDialog pd = new ProgressDialog(this);
				pd.setMessage("正在进入房间");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				doPullDate(false, typeinfo, "2085",
						new WebRequestUtilListener<Object>() {

							public void onSucces(Object result) {
								pd.dismiss();
								baseModel = (BaseModel) result;
								if (baseModel.getResult_code().equals("0")) {

									Toast.makeText(HourseCardActivity.this,
											"加入球迷会成功", Toast.LENGTH_SHORT)
											.show();

									// 已经是聊天室成员
									Intent intent = new Intent(
											HourseCardActivity.this,
											ChatActivity.class);
									intent.putExtra("chatType", 2);
									intent.putExtra("groupId", chatGroupId);
									intent.putExtra("roomId", roomId);
									startActivityForResult(intent, 0);
									HourseCardActivity.this.finish();
								} else {
									Toast.makeText(HourseCardActivity.this,
											baseModel.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}

							public void onFail(Object result) {
								pd.dismiss();
							}

							public void onError() {
								pd.dismiss();
							}
						});
			} else {
				// Application path: it shows no progress dialog, and onFail or onError shows
				// nothing.
				doPullDate(false, typeinfo, "2085",
						new WebRequestUtilListener<Object>() {

							public void onSucces(Object result) {
								baseModel = (BaseModel) result;
								if (baseModel.getResult_code().equals("0")) {
									Toast.makeText(HourseCardActivity.this,
											"加入申请已发送", Toast.LENGTH_SHORT)
											.show();
									HourseCardActivity.this.finish();
								} else {
									Toast.makeText(HourseCardActivity.this,
											baseModel.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}

							public void onFail(Object result) {
							}

							public void onError() {

							}
						});
			}
		}
	}

	/**
	 * Handles the sure and cancel buttons of the dialog field. Sure sends the same 2085 request as
	 * the apply path; both buttons close the dialog.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				doPullDate(false, typeinfo, "2085",
						new WebRequestUtilListener<Object>() {

							public void onSucces(Object result) {
								baseModel = (BaseModel) result;
								if (baseModel.getResult_code().equals("0")) {
									Toast.makeText(HourseCardActivity.this,
											"加入申请已发送", Toast.LENGTH_SHORT)
											.show();
									HourseCardActivity.this.finish();
								} else {
									Toast.makeText(HourseCardActivity.this,
											baseModel.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}

							public void onFail(Object result) {
							}

							public void onError() {
							}
						});
				// The dialog is dismissed as soon as the request starts, before its reply arrives.
				dialog.dismiss();
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reloads the card whenever the returned result code is 10, whatever the request code was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 10:
			init();
			break;
		}

	}

	/**
	 * Adds the shared parameters (action, platform "0", app version, player id) plus u_room_id,
	 * then runs the request. The action string also picks the URL through Integer.parseInt, so it
	 * must be numeric.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version",
				UpdataUtil.getAppVersion(HourseCardActivity.this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		// Action 2085 sends the room id, and any other action, such as 2050, sends the chat group
		// id under the same u_room_id key. A non-null id from roomInfo wins and is also written
		// back into the field.
		if (action.equals("2085")) {
			if (roomInfo != null && roomInfo.getId() != null) {
				roomId = roomInfo.getId();
			}
			pair.add(new BasicNameValuePair("u_room_id", roomId));
		} else {
			if (roomInfo != null && roomInfo.getChat_group_id() != null) {
				chatGroupId = roomInfo.getChat_group_id();
			}
			pair.add(new BasicNameValuePair("u_room_id", chatGroupId));
		}

		WebRequestUtil request = new WebRequestUtil(HourseCardActivity.this);
		request.execute(
				isLazyLoad,
				AppConfig.getInstance().makeUrl(
						Integer.parseInt(action)), typeinfo, pair, listener);
	}

}
