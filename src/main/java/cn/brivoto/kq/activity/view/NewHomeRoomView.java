/*
 * Builds one card for the home list from a RoomCarditemModel. Type "2" uses the fan club layout
 * (city, introduction, team); any other type uses the room layout, with label chips. For a user
 * who has not joined, tapping the card opens a confirm dialog. Rooms with verification "0" join at
 * once and open FrontRoomActivity, while others send a join application. Both paths send action
 * "2085" through doPullDate. getView stores the room and index in fields that initView, the dialog
 * listeners and doPullDate read later, so they act on the room from the latest getView call.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.LabelModel;
import cn.brivoto.kq.model.RoomCarditemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.FrontRoomActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页的每一条频道
 *
 */
public class NewHomeRoomView {
	private Activity context;
	private LayoutInflater inflater;
	private View view;

	private TextView txt_room_name;
	private TextView txt_num;
	private LinearLayout ll_buootn;
	private Button btn_add;
	private ImageView img_icon;
	private TextView room_name;
	private TextView txt_place;
	private TextView txt_procured;
	private TextView team_name;
	private ImageView team_icom;
	private LinearLayout ll_lables;
	private LinearLayout ll_main;
	/**
	 * Holds the parsed reply of the latest join request; the dialog callbacks check its result
	 * code and message.
	 */
	private BaseModel baseModel = new BaseModel();
	/**
	 * Filled from roommodel inside doPullDate just before a join request is sent.
	 */
	private String roomId;
	/**
	 * initView branches on this model's type, which is why getView assigns it before inflating.
	 */
	private RoomCarditemModel roommodel = new RoomCarditemModel();
	/**
	 * Read by PopupNoWinBtnOnclick after a successful direct join: 1 or 2 selects the analytics
	 * events, and other values send none.
	 */
	private int index;

	private DialogUtils dialog;

	/**
	 * Direct-join clicks cast this context to MainActivity, so it has to be one for those cards.
	 */
	public NewHomeRoomView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
		dialog = new DialogUtils(context);
	}

	private ImagerLoader loader = new ImagerLoader();

	public View getView(final RoomCarditemModel room, final int index) {
		roommodel = room;
		this.index = index;
		// "2" marks a fan club card; every other type value is treated as a plain room.
		if (room.getType().equals("2")) {// 球迷会的条目
			 view = inflater.inflate(R.layout.new_homefansroom_item, null);
			initView(view);
			room_name.setText(room.getName());
			txt_place.setText(room.getCity().getName());
			txt_procured.setText(room.getIntroduction());
			team_name.setText(room.getTeam().getName());

			loader.LoadImage(room.getRoom_icon(),img_icon);
			loader.LoadImage(room.getTeam().getIcon(),team_icom);

			txt_room_name.setText(room.getCreator().getNickname());
			txt_num.setText("成员：" + room.getMember_count());
			// 判断条目上按钮的状态
			if (room.getJoin().equals("0")) {
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				if (room.getVerification().equals("0")) {
					btn_add.setText("加入球迷会");
					// Logs the tap, calls setClearRoom on MainActivity with 2 for a club and the
					// card index, then asks for confirmation; confirming joins without review.
					ll_main.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 友盟
							MobclickAgent.onEvent(context, "home_club");
							TCAgent.onEvent(context, "home_club");
							((MainActivity) context).setClearRoom(2,index);

							dialog.showDialog(new PopupNoWinBtnOnclick(), "加入球迷会", "是否加入"+ room.getName(), "暂不加入", "现在加入");

						}
					});
				} else {
					// Joining this club needs approval, so the dialog's confirm button sends an
					// application instead.
					btn_add.setText("申请加入球迷会");
					ll_main.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 友盟
							MobclickAgent.onEvent(context, "home_club");
							TCAgent.onEvent(context, "home_club");

							dialog.showDialog(new PopupWinBtnOnclick(), "加入球迷会", "是否加入"+ room.getName(), "暂不加入", "发送申请");
						}
					});
				}
			} else {
				ll_buootn.setVisibility(View.GONE);
			}
		} else {
			view = inflater.inflate(R.layout.new_homeroom_item, null);
			initView(view);
			loader.LoadImage(room.getRoom_icon(),img_icon);
			room_name.setText(room.getName());
			txt_room_name.setText(room.getCreator().getNickname());
			txt_num.setText("成员：" + room.getMember_count());
			// 判断条目上按钮的状态
			if (room.getJoin().equals("0")) {
				if (room.getVerification().equals("0")) {
					btn_add.setText("加入房间");
					ll_main.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 友盟
							MobclickAgent.onEvent(context, "home_room");
							TCAgent.onEvent(context, "home_room");
							((MainActivity) context).setClearRoom(1,index);

							dialog.showDialog(new PopupNoWinBtnOnclick(), "加入房间", "是否加入"+ room.getName(), "暂不加入", "现在加入");
						}
					});
				} else {
					btn_add.setText("申请加入房间");
					ll_main.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 友盟
							MobclickAgent.onEvent(context, "home_room");
							TCAgent.onEvent(context, "home_room");
							dialog.showDialog(new PopupWinBtnOnclick(), "加入房间", "是否加入"+ room.getName(), "暂不加入", "发送申请");
						}
					});
				}
			} else {
				ll_buootn.setVisibility(View.GONE);
			}

			// For each label, adds a grey text chip followed by a spacer view. An empty list adds
			// nothing. Each entry is cast to LabelModel.
			for (int i = 0; i < room.getLables().size(); i++) {
				TextView txt = new TextView(context);
				txt.setBackgroundResource(R.drawable.abc_button_grey1);
				txt.setTextColor(context.getResources().getColor(R.color.kq_text_light_gray));
				txt.setTextSize(10);
				txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				txt.setText(((LabelModel) room.getLables().get(i)).getName());
				TextView trans = new TextView(context);
				// The spacer's width is 20 raw pixels, because ViewGroup.LayoutParams takes pixel
				// sizes.
				trans.setLayoutParams(new ViewGroup.LayoutParams(20, ViewGroup.LayoutParams.WRAP_CONTENT));
				trans.setBackgroundResource(R.drawable.trans_bg);
				ll_lables.addView(txt);
				ll_lables.addView(trans);

			}
		}

		return view;
	}

	/**
	 * 加入房间弹出窗
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();
			// Handles the two dialog buttons by id. Confirm sends the application and dismisses
			// the dialog at once, without waiting for the reply; the toast appears later from the
			// callback.
			switch (v.getId()) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;
			case R.id.btn_sure:
				doPullDate(false, typeinfo, "2085", new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						baseModel = (BaseModel) result;
						if (baseModel.getResult_code().equals("0")) {
							Toast.makeText(context, "加入申请已发送", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					// Request failures and errors are ignored, so the user sees no message in
					// those cases.
					@Override
					public void onFail(Object result) {

					}

					@Override
					public void onError() {

					}
				});
				DialogUtils.dismiss();
				break;

			}

		}
	}

	/**
	 * 不用输验证弹出窗
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new DemoHXSDKHelper();
			// Cancel only dismisses. Confirm sends "2085" and dismisses the dialog right away; the
			// reply is handled in the callback.
			switch (v.getId()) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;
			case R.id.btn_sure:
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				doPullDate(false, typeinfo, "2085", new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						baseModel = (BaseModel) result;
						if (baseModel.getResult_code().equals("0")) {
							// Both branches log the same event name to the first analytics service
							// and differ only in the second.
							if (index == 1) {
								// 友盟
								MobclickAgent.onEvent(context, "home_roomdone");
								TCAgent.onEvent(context, "home_roomdone");
							} else if (index == 2) {
								// 友盟
								MobclickAgent.onEvent(context, "home_roomdone");
								TCAgent.onEvent(context, "home_clubdone");
							}
							
							Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
							// After a successful join, opens the room screen for roommodel's id
							// with request code 2, so the result returns to this activity's
							// onActivityResult.
							Intent intent = new Intent(context, FrontRoomActivity.class);
							intent.putExtra("u_room_id", roommodel.getId());
							context.startActivityForResult(intent, 2);
						} else {
							Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
				
				DialogUtils.dismiss();
				break;
			}
		}
	}

	/**
	 * Looks up the views both layouts share, then the type-specific ones. The branch uses
	 * roommodel's type, so it must match the layout getView just inflated, or findViewById returns
	 * views that are not in it.
	 */
	private void initView(View view) {
		txt_room_name = (TextView) view.findViewById(R.id.txt_room_name);
		txt_num = (TextView) view.findViewById(R.id.txt_num);
		ll_buootn = (LinearLayout) view.findViewById(R.id.ll_buootn);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		img_icon = (ImageView) view.findViewById(R.id.img_icon);
		room_name = (TextView) view.findViewById(R.id.room_name);
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main);

		if (roommodel.getType().equals("2")) {
			team_icom = (ImageView) view.findViewById(R.id.team_icom);
			txt_place = (TextView) view.findViewById(R.id.txt_place);
			txt_procured = (TextView) view.findViewById(R.id.txt_procured);
			team_name = (TextView) view.findViewById(R.id.team_name);
		} else {
			ll_lables = (LinearLayout) view.findViewById(R.id.ll_lables);

		}
	}

	/**
	 * Builds the shared request fields plus u_room_id for action "2085" and runs the request. The
	 * action must be numeric, since makeUrl takes it parsed as an int.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		if (action.equals("2085")) {
			// roomId is refreshed only when the current model has an id. Otherwise the value from
			// an earlier request, or null on the first one, is sent.
			if (roommodel != null && roommodel.getId() != null) {
				roomId = roommodel.getId();
			}
			pair.add(new BasicNameValuePair("u_room_id", roomId));
		}
		WebRequestUtil web = new WebRequestUtil(context);
		web.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

}
