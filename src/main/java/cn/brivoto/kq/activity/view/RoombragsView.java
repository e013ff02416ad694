/*
 * Builds one list row for a brag or guessing activity and handles taps on it. getView inflates the
 * row and fills in the name, info, avatar, source icon and a formatted creation time. It picks a
 * status label from the item's user id, state and accepted flag. Tapping the label area calls
 * go2GuessDetails, which fetches details with action 2121 and then either shows a join dialog or
 * opens BragDetailActivity. The dialog buttons go to PopupWinBtnOnclick, which posts action 2122
 * and marks the label as joined. The view fields and model hold the row getView built last, and
 * the callbacks read and update those fields.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.BragDetailsModel;
import cn.brivoto.kq.model.MatchActivityItemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.BragDialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.BragDetailActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoombragsView {

	private LayoutInflater inflater;
	private Activity context;
	private TextView user_name;
	private TextView body;
	private TextView time;
	private TextView tv_info;
	private ImagerLoader loader = new ImagerLoader();
	private ImageView img_from;
	private ImageView user_icon;
	private TextView tv_label;
	private TextView tv_label1;
	private LinearLayout ll_main;
	/**
	 * Holds the last reply to a join request from the dialog buttons; only its result code and
	 * message are read.
	 */
	private BaseModel baseModel;
	/**
	 * Replaced by each details reply in go2GuessDetails, then handed to the dialog or passed to
	 * BragDetailActivity as the detailModel extra.
	 */
	private BragDetailsModel bragDetailsModel = new BragDetailsModel();
	/**
	 * Item of the row last built by getView; go2GuessDetails and both request builders read its
	 * id, info and match name.
	 */
	private MatchActivityItemModel model = new MatchActivityItemModel();
	/**
	 * Created once per instance with the activity; it shows the join choices and is dismissed
	 * after a successful join.
	 */
	BragDialogUtils dialog;

	/**
	 * The activity supplies the inflater for rows, the context for toasts, colors and intents, and
	 * the owner of the dialog.
	 */
	public RoombragsView(Activity activity) {
		context = activity;
		inflater = activity.getLayoutInflater();
		dialog = new BragDialogUtils(activity);
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(MatchActivityItemModel activitys) {
		model = activitys;
		// Inflated with no parent, so no parent layout params apply here; the caller attaches the
		// returned view.
		View view = inflater.inflate(R.layout.abc_roombrags_item, null);
		ll_main = (LinearLayout) view.findViewById(R.id.ll_label);
		// The row container starts non-focusable; only the open, not-yet-accepted case below makes
		// it focusable again.
		ll_main.setFocusable(false);
		ll_main.setFocusableInTouchMode(false);

		user_name = (TextView) view.findViewById(R.id.abc_sys_msg__listview__tv_title);
		body = (TextView) view.findViewById(R.id.abc_sys_msg__listview__tv_body);
		time = (TextView) view.findViewById(R.id.abc_sys_msg__listview__tv_time);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_label = (TextView) view.findViewById(R.id.tv_label);
		tv_label1 = (TextView) view.findViewById(R.id.tv_label1);
		user_icon = (ImageView) view.findViewById(R.id.abc_sys_msg__listview__iv_avatar);
		img_from = (ImageView) view.findViewById(R.id.img_from);
		tv_info.setText(activitys.getInfo());
		user_name.setText(activitys.getUser_name());
		
		// The player id is turned into a string so it can be compared with the item's string user
		// id; an item posted by the current player is labelled as joined whatever its state.
		if(activitys.getUser_id().equals(new StringBuilder().append(AppConfig.getInstance().getPlayerId()).toString())){
			tv_label.setVisibility(View.VISIBLE);
			tv_label.setText("已参与");
			tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
			ll_main.setFocusable(false);
			ll_main.setFocusableInTouchMode(false);
		}else{
			// 根据出来的竞猜信息判断是否参与竞猜
			if (!activitys.getState().equals("2") && activitys.getAccepted().equals("0")) {
				// Reached when state is not "2" and accepted is "0": the only case that invites a
				// tap, shown in orange.
				tv_label.setVisibility(View.VISIBLE);
				tv_label.setText("点击参与");
				tv_label.setTextColor(context.getResources().getColor(R.color.orange));
				ll_main.setFocusable(true);
			} else if (!activitys.getState().equals("2") && activitys.getAccepted().equals("1")) {
				// State is not "2" but accepted is "1": the player has already joined.
				tv_label.setVisibility(View.VISIBLE);
				tv_label.setText("已参与");
				tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				ll_main.setFocusable(false);
				ll_main.setFocusableInTouchMode(false);
			} else {
				// Every other combination, including state "2" whatever accepted holds, counts as
				// ended.
				tv_label.setVisibility(View.VISIBLE);
				tv_label.setText("已结束");
				tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				ll_main.setFocusable(false);
				ll_main.setFocusableInTouchMode(false);
			}
		}
		// 时分不足10显示0
		String startTime = model.getCreate_time();
		// The creation time must match this pattern; both the parser and the Calendar below use
		// the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(startTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// HOUR_OF_DAY gives 0 to 23, and MONTH is zero-based, hence the +1 in every branch.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// The branches pad single-digit hours and minutes by hand; a time of 08:05 takes this
		// first branch and prints the month, 月, the day, 日, then "08:05", while 14:30 falls
		// through to the last branch and prints "14:30".
		if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
			time.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + "0" + hour + ":"
					+ "0" + min);
		} else if (hour <= 9 && hour > 0 && min > 9) {
			time.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + "0" + hour + ":"
					+ min);
		} else if (hour > 9 && min <= 9 && min > 0) {
			time.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + hour + ":"
					+ "0" + min);
		} else {
			// A zero hour or minute becomes "00" here, because "0" is appended to the value 0.
			time.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日"
					+ (hour == 0 ? hour + "0" : hour) + ":" + (min == 0 ? min + "0" : min));
		}
		// Each tap fetches fresh details, so whether the dialog or the detail screen opens depends
		// on the server's answer, not on the label shown.
		ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go2GuessDetails(); 
			}
		});

		loader.LoadImage(activitys.getUser_icon(), user_icon);
		// Only the exact source "brag" gets the brag icon and text; any other value is shown as
		// the other game.
		if (activitys.getFrom().equals("brag")) {
			img_from.setImageResource(R.drawable.img_game_chuiniu);
			body.setText("发起了一条吹牛");
		} else {
			img_from.setImageResource(R.drawable.img_game_shishicai);
			body.setText("发起了一条时时猜");
		}

		return view;
	}

	/**
	 * 去竞猜详情页面
	 */
	@SuppressWarnings("unchecked")
	private void go2GuessDetails() {

		// The type is sent along with the request to WebRequestUtil, and onSucces casts the result
		// to the same model.
		@SuppressWarnings({ "rawtypes", "deprecation" })
		Type typeinfo = new TypeToken<BragDetailsModel>() {
		}.getType();
		// Action 2121 with the row's id fetches the brag details.
		doPullDate(model.getId(), false, typeinfo, "2121", 0, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				bragDetailsModel = (BragDetailsModel) result;
				// A result code of "0" means success; any other code shows the server's message as
				// a toast.
				if (bragDetailsModel.getResult_code().equals("0")) {
					// A user whose type is not "1" and who has not accepted yet (isaccept "0")
					// gets the join dialog; every other successful case goes straight to the
					// detail screen.
					if (!bragDetailsModel.getUserinfo().getUsertype().equals("1")) {
						if (bragDetailsModel.getIsaccept().equals("0")) {
							dialog.showDialog(model.getId(), model.getInfo(), new PopupWinBtnOnclick(), bragDetailsModel);
						} else {
							// The detail screen receives the full fetched model plus the brag id,
							// the current player's id and the match name as its title.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("detailModel", bragDetailsModel);
							intent.putExtras(bundle);
							intent.setClass(context, BragDetailActivity.class);
							intent.putExtra("id", model.getId());
							intent.putExtra("userId", new StringBuilder().append(AppConfig.getInstance().getPlayerId()).toString());
							intent.putExtra("title", model.getMatch_name());
							context.startActivity(intent);
						}
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("detailModel", bragDetailsModel);
						intent.putExtras(bundle);
						intent.setClass(context, BragDetailActivity.class);
						intent.putExtra("id", model.getId());
						intent.putExtra("userId", new StringBuilder().append(AppConfig.getInstance().getPlayerId()).toString());
						intent.putExtra("title", model.getMatch_name());
						context.startActivity(intent);
					}
				} else {
					Toast.makeText(context, bragDetailsModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Object result) {

			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * 网络连接
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, int type,
			WebRequestUtilListener<Object> pullDateListener) {
		// Builds the join request sent by the dialog buttons; the brag id comes from model, not
		// from a parameter.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", "" + AppConfig.getInstance().getPlayerId()));
		pair.add(new BasicNameValuePair("rg_id", model.getId()));
		// type selects the answer: 0 (join button) sends belive=no with an empty support, while 1
		// or 2 (yes and no buttons) go in support with belive empty.
		if (type == 0) {
			pair.add(new BasicNameValuePair("belive", "no"));
			pair.add(new BasicNameValuePair("support", ""));
		} else {
			pair.add(new BasicNameValuePair("support", "" + type));
			pair.add(new BasicNameValuePair("belive", ""));
		}
		WebRequestUtil util = new WebRequestUtil(context);
		// The action string is also parsed as an int to build the URL, so it must hold digits only
		// or parseInt throws.
		util.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, pullDateListener);
	}

	// 获取吹牛信息
	private void doPullDate(String bgId, boolean isLazyLoad, Type typeinfo, String action, int type,
			WebRequestUtilListener<Object> pullDateListener) {
		// Sends the same common fields as the other overload, but the brag id is passed in and no
		// answer fields are added; go2GuessDetails uses it for action 2121.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", "" + AppConfig.getInstance().getPlayerId()));
		pair.add(new BasicNameValuePair("rg_id", bgId));
		WebRequestUtil util = new WebRequestUtil(context);
		util.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, pullDateListener);
	}

	// 点击参与 是 否按钮
	@SuppressWarnings("unchecked")
	private class PopupWinBtnOnclick implements View.OnClickListener {

		@SuppressWarnings({ "rawtypes", "deprecation" })
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked button's id; ids not listed are ignored.
			int id = v.getId();
			// All three buttons expect a BaseModel reply, of which only the result code and
			// message are read.
			Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();
			switch (id) {

			case R.id.btn_join:
				// The event is sent to both analytics SDKs before the request goes out.
				MobclickAgent.onEvent(context, "match_chui1");
				TCAgent.onEvent(context, "match_chui1");
				// The join button sends type 0.
				doPullDate(false, typeinfo, "2122", 0, new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						baseModel = (BaseModel) result;
						if (baseModel.getResult_code().equals("0")) {
							Toast.makeText(context, "挑战成功", Toast.LENGTH_SHORT).show();
							// On success only the label text and color change; the row's click
							// listener still fetches details on the next tap.
							tv_label.setText("已参与");
							tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
							dialog.dismiss();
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
				break;
			// The yes and no buttons share the event name match_cai1 and differ only in the type
			// sent, 1 or 2.
			case R.id.btn_yes:
				MobclickAgent.onEvent(context, "match_cai1");
				TCAgent.onEvent(context, "match_cai1");
				doPullDate(false, typeinfo, "2122", 1, new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						baseModel = (BaseModel) result;
						if (baseModel.getResult_code().equals("0")) {
							Toast.makeText(context, "参与成功", Toast.LENGTH_SHORT).show();
							tv_label.setText("已参与");
							tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
							dialog.dismiss();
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
				break;
			case R.id.btn_no:
				MobclickAgent.onEvent(context, "match_cai1");
				TCAgent.onEvent(context, "match_cai1");
				doPullDate(false, typeinfo, "2122", 2, new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						baseModel = (BaseModel) result;
						if (baseModel.getResult_code().equals("0")) {
							Toast.makeText(context, "参与成功", Toast.LENGTH_SHORT).show();
							tv_label.setText("已参与");
							tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
							dialog.dismiss();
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
				break;
			default:
				break;
			}
		}
	}
}
