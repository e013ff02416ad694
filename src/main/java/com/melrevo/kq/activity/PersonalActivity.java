/*
 * Shows the profile of the user whose id arrives in the "userId" intent extra. It loads that
 * profile from the server and fills text views and three grids: teams, photos and rooms. onCreate
 * reads the id, binds the views and empty adapters, requests the profile and then attaches
 * listeners. The response decides whether the follow and message buttons or the settings and edit
 * controls are shown. Room taps open a chat, open a card screen or show a join dialog, and the
 * shared fields rooms, i and room_id carry the tapped room from the grid to the join request.
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.FriendsActivity;
import cn.brivoto.kq.adapter.AdapterFanclub;
import cn.brivoto.kq.adapter.GridAdapter;
import cn.brivoto.kq.adapter.GridIconAdapter;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.RoomitemModel;
import cn.brivoto.kq.model.TournamentModel;
import cn.brivoto.kq.model.UserInfo;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.EditfileActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.SquareCenterImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人资料页
 * 
 */
public class PersonalActivity extends Activity implements View.OnClickListener {

	private LinearLayout lin_btn;

	private Button btn_concern, btn_sms;

	private TextView txt_profile;

	/**
	 * Mirrors the follow state shown on btn_concern and chooses which request that button sends.
	 * It is set from attention_state on each load and flipped only when a follow or unfollow reply
	 * has result_code "0".
	 */
	private boolean isAttention;
	private RelativeLayout set_Btn, rel_fans;
	private TextView txt_edit;
	private ImagerLoader loader = new ImagerLoader();
	private Activity context;
	private TextView tet_sex;
	private TextView txt_adder;
	private TextView txt_roomcount;
	private TextView txt_see_more;
	private TextView txt_fanscount;
	private TextView tet_score;
	/**
	 * Holds the whole parsed response, including its result code, message, room list and room
	 * count; user below holds the profile nested in it. Both start as empty objects and are
	 * replaced on each successful load.
	 */
	private UserInfo User = new UserInfo();
	private UserInfo user = new UserInfo();
	/**
	 * Position of the last tapped room whose type is not "2"; the no-verification join handler
	 * reads rooms.get(i) to open that room's chat.
	 */
	private int i;
	/**
	 * Sent as u_room_id by the typed doPullDate for any action other than "2062"; it is set only
	 * by a room tap.
	 */
	private String room_id;
	private GridAdapter adapter;
	private GridIconAdapter iconadapter;
	private AdapterFanclub roomadapter;
	private TextView fragment_person__title;
	private GridView grid_teams, grid_photo, grid_room;
	/**
	 * Only REQUEST_CODE_GUANZHU is passed to the callback-based doPullDate, as its pageNo
	 * argument; REQUEST_CODE_FANS is the request code for the ConcernedActivity launch.
	 */
	public final static int REQUEST_CODE_GUANZHU = 1;
	public final static int REQUEST_CODE_FANS = 2;
	/**
	 * Replaced with the response's room list on each successful load. Room taps index it by grid
	 * position, which lines up because the same list is handed to roomadapter.
	 */
	private List<RoomitemModel> rooms;
	private BaseModel model = new BaseModel();
	private TextView txt_none;
	private DialogUtils dialog;
	private RelativeLayout rl_top;
	/**
	 * Id of the profile owner. It is sent as u_user_id and compared with the logged-in player id
	 * to decide whether the score view reacts to taps.
	 */
	private String userId = "";

	/**
	 * Order matters here: initHandle must set userId before initData and AddOnClickListener read
	 * it, and init must bind views and adapters before the response callback fills them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_my_mine);
		context = PersonalActivity.this;
		dialog = new DialogUtils(context);
		initHandle();
		init();
		initData();
		AddOnClickListener();
	}

	private void initHandle() {
		userId = getIntent().getStringExtra("userId");
	}

	public void back(View view) {
		finish();
	}

	private void init() {
		findViewById(R.id.rl_top).setBackgroundColor(
				getResources().getColor(R.color.white));
		txt_none = (TextView) findViewById(R.id.txt_none);
		set_Btn = (RelativeLayout) findViewById(R.id.img_setting);
		rel_fans = (RelativeLayout) findViewById(R.id.rel_fans);

		lin_btn = (LinearLayout) findViewById(R.id.lin_btn);
		fragment_person__title = (TextView) findViewById(R.id.fragment_person__title);
		txt_adder = (TextView) findViewById(R.id.txt_adder);
		btn_concern = (Button) findViewById(R.id.btn_concern);
		btn_sms = (Button) findViewById(R.id.btn_sms);

		txt_edit = (TextView) findViewById(R.id.txt_edit);
		tet_sex = (TextView) findViewById(R.id.tet_sex);
		tet_score = (TextView) findViewById(R.id.tet_score);
		txt_profile = (TextView) findViewById(R.id.txt_profile);
		txt_adder = (TextView) findViewById(R.id.txt_adder);
		txt_roomcount = (TextView) findViewById(R.id.txt_roomcount);
		txt_see_more = (TextView) findViewById(R.id.txt_see_more);
		txt_fanscount = (TextView) findViewById(R.id.txt_fanscount);

		grid_teams = (GridView) findViewById(R.id.grid_teams);
		grid_photo = (GridView) findViewById(R.id.grid_photo);

		grid_room = (GridView) findViewById(R.id.grid_room);

		// Each grid gets its adapter here with no items; initData's success callback supplies the
		// lists later.
		adapter = new GridAdapter(this, "2");
		grid_teams.setAdapter(adapter);
		// A selector with color 0 is fully transparent, so no press highlight is drawn, and with
		// focus turned off the grids do not take focus.
		grid_teams.setSelector(new ColorDrawable(0));
		grid_teams.setFocusable(false);
		grid_teams.setFocusableInTouchMode(false);

		roomadapter = new AdapterFanclub(context, "");
		grid_room.setAdapter(roomadapter);
		grid_room.setSelector(new ColorDrawable(0));
		grid_room.setFocusable(false);
		grid_room.setFocusableInTouchMode(false);

		iconadapter = new GridIconAdapter(context);
		grid_photo.setAdapter(iconadapter);
		grid_photo.setSelector(new ColorDrawable(0));
		grid_photo.setFocusable(false);
		grid_photo.setFocusableInTouchMode(false);

	}

	/**
	 * 绑定响应事件
	 */
	private void AddOnClickListener() {
		set_Btn.setOnClickListener(this);

		btn_concern.setOnClickListener(this);
		btn_sms.setOnClickListener(this);
		txt_see_more.setOnClickListener(this);
		txt_edit.setOnClickListener(this);
		rel_fans.setOnClickListener(this);
		// Only the logged-in player's own profile makes the score view clickable. For example,
		// player id 42 becomes "42" through String.valueOf and must equal the userId extra
		// exactly.
		if (userId.equals(String.valueOf(AppConfig.getInstance().getPlayerId()))) {
			tet_score.setOnClickListener(this);
		}
		grid_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rooms of type "2" open the card screen with the room passed as "roomInfo",
				// unless the helper reports a customer, in which case the tap does nothing.
				if (rooms.get(position).getType().equals("2")) {
					DemoHXSDKHelper dhx = new DemoHXSDKHelper();
					if (dhx.isCustomer(context)) {

					} else if (position >= 0) {
						Intent intent = new Intent(context,
								HourseCardActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("roomInfo", rooms.get(position));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} else {
					// Position and id are stored before the dialog appears because the dialog's
					// button listeners read them later to build the join request and to open the
					// chat.
					i = position;
					room_id = rooms.get(position).getId();
					// When join is "1" the group chat opens directly with chatType 2 and the
					// room's group id and room id; otherwise a join dialog is shown.
					if (rooms.get(position).getJoin().equals("1")) {
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", rooms.get(position)
								.getChat_group_id());
						intent.putExtra("roomId", rooms.get(position).getId());
						context.startActivity(intent);
					} else {
						// Verification "1" selects the listener whose confirm button only sends
						// the request and reports the result. Any other value selects the listener
						// that also opens the chat when the request succeeds.
						if (rooms.get(position).getVerification().equals("1")) {
							dialog.showDialog(new PopupWinBtnOnclick(), "加入房间",
									"是否加入" + rooms.get(position).getName(),
									"暂不加入", "发送申请");
						} else {
							dialog.showDialog(new PopupNoWinBtnOnclick(), "加入房间",
									"是否加入" + rooms.get(position).getName(),
									"暂不加入", "现在加入");
						}
					}
				}
			}
		});
		grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen receives the whole user object and the tapped position. The
				// location and size it is sent are read from this newly created view, not from the
				// tapped grid item.
				SquareCenterImageView imageView = new SquareCenterImageView(
						context);
				Intent intent = new Intent();
				intent.setClass(context, SpaceImageDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("user", user);// 压入数据
				intent.putExtras(mBundle);
				int[] location = new int[2];
				imageView.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);

				intent.putExtra("position", position);
				intent.putExtra("width", imageView.getWidth());
				intent.putExtra("height", imageView.getHeight());
				startActivity(intent);
				// Zero resources for both arguments turn off the default activity transition
				// animation.
				overridePendingTransition(0, 0);
			}
		});
	}

	/**
	 * Requests action "2062" with u_user_id and has the reply parsed as UserInfo through the
	 * TypeToken. Only onSucces changes the screen; onFail and onError leave the current views as
	 * they are. It runs again after a successful join and on a 200 result.
	 */
	public void initData() {
		Type typeinfo = new TypeToken<UserInfo>() {
		}.getType();
		doPullDate(false, typeinfo, "2062",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						User = (UserInfo) result;
						// "0" is the only code treated as success; any other code shows the
						// server's message in a toast.
						if (User.getResult_code().equals("0")) {
							user = User.getUser();
							List<TournamentModel> teams = user
									.getRecords_teams();
							rooms = User.getMyrooms();

							// An empty team list leaves the adapter's previous items in place. An
							// empty room list does the same and also reveals txt_none.
							if (teams.size() != 0) {
								adapter.SetItme(teams);
							}
							if (rooms.size() != 0) {
								roomadapter.setItem(rooms, 2);
							} else {
								txt_none.setVisibility(View.VISIBLE);
							}
							List<RoomitemModel> photos = user.getUser_photo();
							iconadapter.SetItme(photos);

							fragment_person__title.setText(user.getNickname());

							// parseInt throws on a non-numeric sex string. Values other than 1 and
							// 2 leave tet_sex with whatever text and background it already had.
							int sex = Integer.parseInt(user.getSex());
							if (sex == 1) {// 男
								tet_sex.setText("男 " + user.getAge());
								tet_sex.setBackgroundResource(R.drawable.abc_button_boys);
							} else if (sex == 2) {// 女
								tet_sex.setText("女 " + user.getAge());
								tet_sex.setBackgroundResource(R.drawable.abc_button_sex);
							}
							txt_adder.setText(user.getProvince().getName()
									+ "  " + user.getCity().getName());
							txt_fanscount.setText(user.getAttention_count()
									+ "好友/" + user.getFun_count() + "粉丝");
							tet_score.setText("积分：" + user.getScore() + ">>");
							txt_roomcount.setText(User.getMyrooms_count());

							// The count is compared as a string. "0", "1" or "2" hide the see-more
							// link and the count, and any other string shows them; for example "3"
							// shows them, and so would "02".
							if (User.getMyrooms_count().equals("1")
									|| User.getMyrooms_count().equals("2")
									|| User.getMyrooms_count().equals("0")) {
								txt_see_more.setVisibility(View.GONE);
								txt_roomcount.setVisibility(View.GONE);
							} else {
								txt_see_more.setVisibility(View.VISIBLE);
								txt_roomcount.setVisibility(View.VISIBLE);
							}
							txt_profile.setText(user.getSignature());
							// edit_state "0" shows the follow and message buttons and hides the
							// settings and edit controls. Any other value shows settings, and
							// shows the edit link only with fewer than 5 teams; for example 4
							// teams show it and 5 do not.
							if (user.getEdit_state().equals("0")) {
								lin_btn.setVisibility(View.VISIBLE);
								set_Btn.setVisibility(View.GONE);
								txt_edit.setVisibility(View.GONE);
								// Any attention_state other than "0" counts as followed. Both
								// states use the same background and differ only in the label.
								isAttention = user.getAttention_state().equals(
										"0") ? false : true;
								if (isAttention) {
									btn_concern
											.setBackgroundResource(R.drawable.abc_button_orange);
									btn_concern.setText("已关注");
								} else {
									btn_concern
											.setBackgroundResource(R.drawable.abc_button_orange);
									btn_concern.setText("加关注");
								}
							} else {// 0进入别人的
								lin_btn.setVisibility(View.GONE);
								set_Btn.setVisibility(View.VISIBLE);
								if (teams.size() < 5) {
									txt_edit.setVisibility(View.VISIBLE);
								}
							}

						} else {
							Toast.makeText(PersonalActivity.this,
									User.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}

					};

					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});

	}

	/**
	 * Callback-based variant used by the follow button. It shows the shared progress dialog before
	 * sending, and each callback hides it. Parameters are the action, platform "0", the logged-in
	 * id as u_uid and the viewed id as u_user_id. The action is parsed as an int for makeUrl, so
	 * it must be numeric.
	 */
	private void doPullDate(boolean isLazyLoad, int pageNo, String action,
			MCHttpCallBack listen) {

		CPorgressDialog.showProgressDialog(this);
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("u_user_id", userId));
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				pair, listen);
	}

	/**
	 * Typed variant: the Type lets WebRequestUtil hand the listener a parsed object. It also sends
	 * app_version. Action "2062" adds u_user_id; any other action adds room_id as u_room_id and
	 * the logged-in id as u_join_uid. It shows no progress dialog of its own.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			final WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		if (action.equals("2062")) {
			pair.add(new BasicNameValuePair("u_user_id", userId));
		} else {
			pair.add(new BasicNameValuePair("u_room_id", room_id));
			pair.add(new BasicNameValuePair("u_join_uid", AppConfig.getInstance().getPlayerId()+""));
		}
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	/**
	 * Dispatches by comparing the clicked view with stored fields. Each branch except the follow
	 * toggle logs its event names through both analytics agents before acting, and the follow
	 * branch logs only when it sends a follow. Branches guarded by isCustomer do nothing when the
	 * helper reports a customer.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		DemoHXSDKHelper dhx = new DemoHXSDKHelper();
		if (v == set_Btn) {
			MobclickAgent.onEvent(this, "wo_icon");
			TCAgent.onEvent(this, "wo_icon");
			intent.setClass(context, EditfileActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("user", user);// 压入数据
			intent.putExtras(mBundle);
			// Launched with request code 0; a 200 result from the edit screen reloads the profile
			// in onActivityResult.
			startActivityForResult(intent, 0);

		} else if (v == btn_concern) {
			// isAttention picks action "2016" when false and "2017" when true. The flag and the
			// label change only when result_code is "0", so a failed reply leaves both as they
			// were.
			if (!isAttention) {
				//用户加好友动作
				MobclickAgent.onEvent(this,"click_guanzhu");
				TCAgent.onEvent(this, "click_guanzhu");//用户点击加关注动作
				//用户加关注
				MobclickAgent.onEvent(this,"match_follow");
				TCAgent.onEvent(this, "match_follow");//用户加关注
				doPullDate(false, REQUEST_CODE_GUANZHU, "2016",
						new MCHttpCallBack() {
							public void onSuccess(
									MCHttpResp resp) {
								super.onSuccess(resp);
								// The dialog is hidden before the JSON is read, so it goes away
								// even when reading throws and the exception is only printed.
								CPorgressDialog.hideProgressDialog();
								try {
									if (resp.getJson().getString("result_code")
											.equals("0")) {
										Toast.makeText(context,
												"关注成功", Toast.LENGTH_SHORT)
												.show();
										btn_concern.setText("已关注");
										btn_concern
												.setBackgroundResource(R.drawable.abc_button_orange);
										isAttention = true;
									} else {
										Toast.makeText(
												context,
												resp.getJson()
														.getString("message"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};

							public void onError(
									MCHttpResp resp) {
								super.onError(resp);
								CPorgressDialog.hideProgressDialog();
							};

						});

			} else {
				doPullDate(false, REQUEST_CODE_GUANZHU, "2017",
						new MCHttpCallBack() {
							public void onSuccess(
									MCHttpResp resp) {
								super.onSuccess(resp);
								// Hidden before parsing for the same reason as in the other
								// branch; a result_code other than "0" shows the server's message
								// and keeps isAttention true.
								CPorgressDialog.hideProgressDialog();
								try {
									if (resp.getJson().getString("result_code")
											.equals("0")) {
										Toast.makeText(context,
												"取消关注成功", Toast.LENGTH_SHORT)
												.show();
										btn_concern
												.setBackgroundResource(R.drawable.abc_button_orange);
										btn_concern.setText("加关注");
										isAttention = false;
									} else {
										Toast.makeText(
												context,
												resp.getJson()
														.getString("message"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};

							public void onError(
									MCHttpResp resp) {
								super.onError(resp);
								CPorgressDialog.hideProgressDialog();
							};

						});

			}
		} else if (v == btn_sms) {
			MobclickAgent.onEvent(this,"click_send");
			TCAgent.onEvent(this, "click_send");
			MobclickAgent.onEvent(this,"wo_send");
			TCAgent.onEvent(this, "wo_send");
			startActivity(new Intent(this, ChatActivity.class)
					.putExtra("nickname", user.getNickname()).putExtra(
							"userId", user.getId()));

		} else if (v == txt_see_more) {
			MobclickAgent.onEvent(this,"wo_send");
			TCAgent.onEvent(this, "wo_send");
			if (dhx.isCustomer(context)) {

			} else {
				intent.setClass(this, MyActivitys.class);
				intent.putExtra("userId", String.valueOf(user.getId()));
				intent.putExtra("type", "1");
				startActivity(intent);
			}

		} else if (v == txt_edit) {
			MobclickAgent.onEvent(this,"wo_send");
			TCAgent.onEvent(this, "wo_send");
			if (dhx.isCustomer(context)) {

			} else {
				startActivityForResult(new Intent(
						PersonalActivity.this,
						ConcernedActivity.class).putExtra("type", "1"),
						REQUEST_CODE_FANS);
			}

		} else if (v == tet_score) {
			MobclickAgent.onEvent(this,"wo_send");
			TCAgent.onEvent(this, "wo_send");
			// The static field is set before the customer check, so it changes even when no screen
			// opens.
			HXPreferenceUtils.num = "积分";
			if (dhx.isCustomer(context)) {

			} else {
				intent.setClass(PersonalActivity.this,
						FriendsActivity.class);
				intent.putExtra("userId", String.valueOf(user.getId()));
				intent.putExtra("score", String.valueOf(user.getScore()));
				startActivity(intent);
			}

		} else if (v == rel_fans) {
			MobclickAgent.onEvent(this,"wo_send");
			TCAgent.onEvent(this, "wo_send");
			if (dhx.isCustomer(context)) {

			} else {
				intent.setClass(PersonalActivity.this,
						MyAddfrendsActivity.class);
				intent.putExtra("userId", String.valueOf(user.getId()));
				startActivityForResult(intent, 0);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any screen launched for result that returns
		// 200 reloads the profile. setResult(200) passes the change on to whichever screen opened
		// this one.
		switch (resultCode) {
		case 200:
			initData();
			setResult(200);
			break;
		}
	}

	/**
	 * Confirm handler for rooms that need verification. It sends action "2085" with the stored
	 * room_id and only toasts the outcome; onFail and onError do nothing.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {
		public void onClick(View v) {
			Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();
			int id = v.getId();
			switch (id) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;
			case R.id.btn_sure:
				doPullDate(false, typeinfo, "2085",
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {

								model = (BaseModel) result;
								if (model.getResult_code().equals("0")) {
									Toast.makeText(context, "加入申请已发送",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											model.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							};

							@Override
							public void onFail(Object result) {
							}

							@Override
							public void onError() {
							}
						});
				// The dialog closes right after the request is sent, without waiting for the
				// reply.
				DialogUtils.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Confirm handler for rooms without verification. A progress dialog that outside touches
	 * cannot dismiss stays up until any of the three callbacks runs. On result_code "0" it opens
	 * the chat of rooms.get(i) and reloads the profile.
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {
		public void onClick(View v) {
			int id = v.getId();
			DemoHXSDKHelper dhx = new DemoHXSDKHelper();
			switch (id) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;
			case R.id.btn_sure:
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				final ProgressDialog pd = new ProgressDialog(context);
				pd.setMessage("正在进入房间");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				doPullDate(false, typeinfo, "2085",
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {
								pd.dismiss();

								model = (BaseModel) result;
								if (model.getResult_code().equals("0")) {

									Toast.makeText(context, "加入房间成功",
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(context,
											ChatActivity.class);
									intent.putExtra("chatType", 2);
									intent.putExtra("groupId",
											rooms.get(i).getChat_group_id());
									intent.putExtra("roomId", rooms.get(i)
											.getId());
									// Launched for result with request code 0, so a 200 result
									// from the chat also triggers a reload through
									// onActivityResult.
									context.startActivityForResult(intent, 0);
									// The reload refreshes rooms, and the i-based lookups above
									// have already read the old list by this point.
									initData();
								} else {
									Toast.makeText(context,
											model.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

							};

							@Override
							public void onFail(Object result) {
								pd.dismiss();
							}

							@Override
							public void onError() {
								pd.dismiss();
							}
						});

				// The selection dialog closes immediately, while pd remains until the request
				// answers.
				DialogUtils.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
