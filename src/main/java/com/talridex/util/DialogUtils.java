/*
 * Builds and shows the app's custom dialogs over one host Activity: launch menus that open
 * creation screens, a bottom sheet for posting a score and comment, a match picker filled from a
 * server call, stake-entry sheets, and simple pickers and prompts. Each show method inflates a
 * layout, creates an AlertDialog, shows it, then sets the window's size, gravity and content, and
 * stores it in the single static dialog field that dismiss() and the click handlers close.
 * doPullDate sends the two server requests, reading form fields and the type field that
 * showGuandianDialog and showMacthDialog set before calling it. Launch-menu close actions wait 500
 * ms on a worker thread and then message handler, which hides the animated rows and dismisses.
 */
package com.talridex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.NewMatchPopView;
import cn.brivoto.kq.domain.Constants;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchitmeModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;
import com.melrevo.kq.activity.AboutMatchActivity;
import com.melrevo.kq.activity.ChooseCreateRommMethodActivity;
import com.melrevo.kq.activity.CreatMyFastBragActivity;
import com.melrevo.kq.activity.CreatMyGuessActivity;
import com.melrevo.kq.activity.CreatPKActivity;
import com.melrevo.kq.activity.FrontRoomActivity;
import com.melrevo.kq.activity.WebsiteActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One instance is bound to one Activity, but all instances share the static dialog, so opening a
 * dialog from any instance replaces the one that dismiss() will close.
 */
public class DialogUtils {

	/**
	 * Used to inflate layouts, start activities for results and read resources; some click
	 * handlers also cast it to TeamActivityActivity or FrontRoomActivity, so those dialogs need
	 * that host type.
	 */
	private Activity context;
	/**
	 * Holds only the most recently shown dialog of any instance; it is null until a show method
	 * has run.
	 */
	private static Dialog dialog;
	/**
	 * Set by the three launch-menu methods so the handler can hide both rows after the slide-out
	 * animation.
	 */
	private LinearLayout ll_launch1;
	private LinearLayout ll_launch2;
	/**
	 * Written by showGuandianDialog and sent as match_id by the request that publishes the score.
	 */
	private String matchId;
	/**
	 * Last match-list response from showMacthDialog; its records become the rows of the picker.
	 */
	private MatchitmeModel model;
	/**
	 * Last response to the publish request; its result_code decides between refreshing the host
	 * and showing the server message.
	 */
	private BaseModel baseModel;
	/**
	 * These three fields are filled by showGuandianDialog, and doPullDate reads their text for the
	 * publish request, so that request needs showGuandianDialog to have run on this instance.
	 */
	private EditText team1_score;
	private EditText team2_score;
	/**
	 * Shared by showGuess and newGuess; getGuessEdit reads whichever of them ran last.
	 */
	private EditText guessEdit;
	private EditText info;

	/**
	 * Sent as room_id with the publish request, alongside matchId.
	 */
	private String roomId;
	/**
	 * Set by showMacthDialog and read by doPullDate as this.type; a method parameter of the same
	 * name shadows it inside doPullDate and showGuandianDialog.
	 */
	private String type;

	/**
	 * Loads the icon image in showNoticeDialog.
	 */
	private ImagerLoader loader = new ImagerLoader(true);

	private static final int[] ITEM_DRAWABLES = { R.drawable.btn_launch_pk,
			R.drawable.btn_launch_qunzu, R.drawable.btn_launch_yuce,
			R.drawable.btn_launch_chuiniu, R.drawable.btn_launch_daxiaoqiu };
	/**
	 * Created with the no-argument constructor, so it delivers messages on the looper of the
	 * thread that built this DialogUtils, normally the UI thread; worker threads use it to close
	 * the launch menus.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 1 is handled; it is the one code the close actions send, and it
			// hides both rows before dismissing so they do not reappear at their start position
			// after the out animation.
			if (msg.what == 1) {
				ll_launch1.setVisibility(View.GONE);
				ll_launch2.setVisibility(View.GONE);
				dialog.dismiss();
			}
		}
	};

	// 构造函数
	public DialogUtils(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * Builds the form parameters every request carries, adds the ones specific to the command
	 * string, and passes them to WebRequestUtil together with the response type for parsing and
	 * the caller's listener. The URL comes from AppConfig.makeUrl with the command parsed as an
	 * int.
	 */
	private void doPullDate(boolean isLazyLoad, Type type, String cmdNumber,
			WebRequestUtilListener<Object> webRequestUtilListener) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("app_action", cmdNumber));
		paramList.add(new BasicNameValuePair("app_platform", "0"));
		paramList.add(new BasicNameValuePair("app_version", Constants.APP_VERSION));
		// Appending an empty string turns the numeric player id into the String that
		// BasicNameValuePair needs.
		paramList.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		// This branch reads the current text of the three form fields, so the values sent are
		// those on screen when Publish is tapped; empty fields are sent as empty strings.
		if (cmdNumber.equals("2153")) {
			paramList.add(new BasicNameValuePair("match_id", matchId));
			paramList.add(new BasicNameValuePair("score1", team1_score
					.getText().toString()));
			paramList.add(new BasicNameValuePair("score2", team2_score
					.getText().toString()));
			paramList.add(new BasicNameValuePair("view", info.getText()
					.toString()));
			paramList.add(new BasicNameValuePair("room_id", roomId));
		} else if (cmdNumber.equals("2163")) {
			// this.type is needed here because the parameter named type is a reflection Type. The
			// value is inverted: field "0" sends u_type "1", and any other value, "1" included,
			// sends "0"; a null field throws, so showMacthDialog must set it first.
			if (this.type.equals("0")) {
				paramList.add(new BasicNameValuePair("u_type", "1"));
			} else {
				paramList.add(new BasicNameValuePair("u_type", "0"));
			}

		}

		// A cmdNumber that is not an integer string throws NumberFormatException before any
		// request is made; both callers in this class pass numeric strings.
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(cmdNumber)), type,
				paramList, webRequestUtilListener);
	}

	/**
	 * Closes the last dialog shown by any instance; needs some show method to have run first,
	 * because the field starts null.
	 */
	public static void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Shows a bottom sheet for publishing a predicted score and a comment for a match.
	 * hasPublished 0 shows the score row and 1 hides it; the type argument picks the host class to
	 * refresh after a successful post.
	 */
	@SuppressLint("InlinedApi")
	public void showGuandianDialog(OnClickListener listener,
			final int hasPublished, String matchId, String roomId, String type) {
		this.matchId = matchId;
		this.roomId = roomId;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_guandian_pop, null);
		// The window is sized and given its content only after show(), since AlertDialog installs
		// its own layout when first shown and would otherwise replace setContentView.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		// Touching outside the window cancels the dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Spans the full display width; the height stays whatever the layout needs.
		params.width = wm.getDefaultDisplay().getWidth();

		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setContentView(layout);
		// Clearing these flags lets the dialog window take focus and attach the soft keyboard, so
		// the edit fields can be typed into.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the keyboard to open as soon as the sheet appears.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		RelativeLayout rl_guess_score = (RelativeLayout) dialog
				.findViewById(R.id.rl_guess_score);
		// Values other than 0 and 1 leave the row with the visibility set in the layout.
		if (hasPublished == 0) {
			rl_guess_score.setVisibility(View.VISIBLE);
		} else if (hasPublished == 1) {
			rl_guess_score.setVisibility(View.GONE);
		}

		team1_score = (EditText) dialog.findViewById(R.id.et_team1_score);

		team2_score = (EditText) dialog.findViewById(R.id.et_team2_score);
		info = (EditText) dialog.findViewById(R.id.ed_info);
		// One watcher serves all three fields and moves focus forward as text is entered.
		team1_score.addTextChangedListener(tw);
		team2_score.addTextChangedListener(tw);
		info.addTextChangedListener(tw);
		// Focus starts on the first score field so the keyboard types there first.
		team1_score.requestFocus();
		team2_score.clearFocus();
		info.clearFocus();
		Button bt_publish = (Button) dialog.findViewById(R.id.bt_publish);
		// Each tap sends a new request with the text that is in the fields at that moment; nothing
		// stops repeated taps.
		bt_publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				doPullDate(false, typeinfo, "2153",
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {
								baseModel = (BaseModel) result;
								// "0" means success; any other code shows the server message and
								// leaves the sheet open so the user can edit and retry.
								if (baseModel.getResult_code().equals("0")) {
									// The analytics event name follows hasPublished: 0 logs
									// match_score, 1 logs match_point, other values log nothing.
									if (hasPublished == 0) {
										MobclickAgent.onEvent(context,
												"match_score");
										TCAgent.onEvent(context, "match_score");
									} else if (hasPublished == 1) {
										MobclickAgent.onEvent(context,
												"match_point");
										TCAgent.onEvent(context, "match_point");
									}

									Toast.makeText(context, "发布成功",
											Toast.LENGTH_SHORT).show();

									// The host screen is told the score was published and reloads
									// its list only when the first score field has text; a post
									// with only a comment just closes the sheet.
									if (team1_score.getText().toString() != null) {
										if (!team1_score.getText().toString()
												.equals("")) {
											// This type is the method argument captured by the
											// callback, not the field: "1" treats the Activity as
											// TeamActivityActivity and any other value as
											// FrontRoomActivity, so a different host type throws
											// ClassCastException.
											if (type.equals("1")) {
												((TeamActivityActivity) context)
														.setPublishState(1);
												((TeamActivityActivity) context)
														.initGuandian();
											} else {
												((FrontRoomActivity) context)
														.setPublishState(1);
												((FrontRoomActivity) context)
														.initGuandian();
											}

										}

									}

									// Dismiss happens only on success; both failure callbacks
									// below do nothing, so the sheet stays open with no message.
									dialog.dismiss();
								} else {
									Toast.makeText(context,
											baseModel.getMessage(),
											Toast.LENGTH_SHORT).show();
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
		});
	}

	/**
	 * Advances focus after each edit that leaves at least one character: the first score field
	 * moves to the second, and the second moves to the comment. For example typing "2" in the
	 * first field jumps to the second, then typing "1" jumps to the comment; edits in the comment
	 * field change no focus. Deleting a character also advances if text remains.
	 */
	TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() >= 1) {
				if (team1_score.isFocused()) {
					team1_score.clearFocus();
					team2_score.requestFocus();
					info.clearFocus();
				} else if (team2_score.isFocused()) {
					team1_score.clearFocus();
					team2_score.clearFocus();
					info.requestFocus();
				}
			}

		}
	};

	/**
	 * Match state read by showMatchLunchDialog; the empty default fails every check there, so PK
	 * and prediction are refused until setMatchState is called.
	 */
	private String state = "";

	public void setMatchState(String state) {
		this.state = state;
	}

	/**
	 * Full-screen launch menu for a match page, which needs a TeamActivityActivity host. Each
	 * action runs only when isCustomer returns false; otherwise a tap does nothing and the menu
	 * stays open.
	 */
	public void showMatchLunchDialog(OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.abc_match_launch_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();
		// Width and height both take the display size, so the translucent backdrop covers the
		// screen.
		params.height = wm.getDefaultDisplay().getHeight();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		RelativeLayout popmenu = (RelativeLayout) dialog
				.findViewById(R.id.popmenu);
		// 200 out of 255 makes the backdrop partly see-through.
		popmenu.getBackground().setAlpha(200);

		// The in animations play when the menu opens and the out and reverse-rotation ones when it
		// closes.
		final Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in);
		final Animation animationOut = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_out);

		// 加载图片的动画
		final Animation animationRotate = AnimationUtils.loadAnimation(context,
				R.anim.launch_rotate_animate);
		final Animation animationRotateBack = AnimationUtils.loadAnimation(
				context, R.anim.launch_rotate_back_animate);
		// 在这里我们需要把按钮拿出来进行事件注册

		final Button btn_pk = (Button) dialog.findViewById(R.id.btn_pk);
		final Button btn_guress = (Button) dialog.findViewById(R.id.btn_guress);
		final Button btn_shishicai = (Button) dialog
				.findViewById(R.id.btn_shishicai);

		final Button btn_point = (Button) dialog.findViewById(R.id.btn_point);

		final Button btn_cl = (Button) dialog.findViewById(R.id.btn_cl);

		// Stored in fields, not locals, so handler can hide these rows later.
		ll_launch1 = (LinearLayout) dialog.findViewById(R.id.ll_launch1);
		ll_launch2 = (LinearLayout) dialog.findViewById(R.id.ll_launch2);

		// Closes the menu before asking the host to open its publish sheet, so the static dialog
		// field can be reused for that sheet.
		btn_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					dialog.dismiss();
					((TeamActivityActivity) context).PublishGuandian(null);
				}

			}
		});
		btn_pk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					// With no match model the tap does nothing and the menu stays open.
					if (((TeamActivityActivity) context).getMatchModel() != null) {
						// Only state "0" opens the PK creator, with the match serialized under
						// "match", method 0, style 2 and request code 200 for the host's
						// onActivityResult; any other state shows a refusal toast. The menu closes
						// in both cases.
						if (state.equals("0")) {
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putSerializable(
									"match",
									((TeamActivityActivity) context)
											.getMatchModel());
							intent.putExtras(mBundle);
							intent.putExtra("method", 0);
							intent.putExtra("style", 2);
							intent.setClass(context, CreatPKActivity.class);
							context.startActivityForResult(intent, 200);
						} else {
							Toast.makeText(context, "比赛已经开始或者结束，无法发起pk",
									Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}

				}

			}
		});
		btn_guress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					if (((TeamActivityActivity) context).getMatchModel() != null) {
						// 发起预测
						if (state.equals("0")) {
							Intent intent = new Intent();
							intent.setClass(context,
									CreatMyGuessActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable(
									"match",
									((TeamActivityActivity) context)
											.getMatchModel());
							intent.putExtras(mBundle);
							intent.putExtra("roomId", "");
							intent.putExtra("style", 2);
							context.startActivityForResult(intent, 200);
						} else {
							Toast.makeText(context, "比赛已经开始或者结束，无法发起预测",
									Toast.LENGTH_SHORT).show();
						}

						dialog.dismiss();
					}

				}

			}
		});
		btn_shishicai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					// 发起时时彩
					if (state.equals("0") || state.equals("2")) {
						Intent intent = new Intent();
						intent.setClass(context, CreatMyFastBragActivity.class);
						intent.putExtra("roomId", "");
						intent.putExtra("matchId",
								((TeamActivityActivity) context).getMaMatchId());
						intent.putExtra("from", "guess");
						intent.putExtra("style", 2);
						context.startActivityForResult(intent, 200);
					} else {
						Toast.makeText(context, "比赛已经结束，无法发起时时猜",
								Toast.LENGTH_SHORT).show();
					}

					dialog.dismiss();
				}

			}
		});
		// The entrance animations start only after the views are found and the dialog is already
		// showing.
		btn_cl.startAnimation(animationRotate);
		ll_launch1.startAnimation(animation);
		ll_launch2.startAnimation(animation);

		// 点击事件
		btn_cl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画播放完毕后再消失

				btn_cl.startAnimation(animationRotateBack);
				ll_launch1.startAnimation(animationOut);
				ll_launch2.startAnimation(animationOut);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		// 点击事件
		popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画播放完毕后再消失

				btn_cl.startAnimation(animationRotateBack);
				ll_launch1.startAnimation(animationOut);
				ll_launch2.startAnimation(animationOut);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

	}

	/**
	 * Same launch menu for a room page, which needs a FrontRoomActivity host and passes roomId to
	 * every screen it opens. When the room's match is missing or past the allowed state, the
	 * actions open the match list screen instead of a creator.
	 */
	public void showRoomLunchDialog(OnClickListener listener,
			final String roomId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.abc_match_launch_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();
		params.height = wm.getDefaultDisplay().getHeight();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		RelativeLayout popmenu = (RelativeLayout) dialog
				.findViewById(R.id.popmenu);
		popmenu.getBackground().setAlpha(200);

		final Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in);
		final Animation animationOut = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_out);

		// 加载图片的动画
		final Animation animationRotate = AnimationUtils.loadAnimation(context,
				R.anim.launch_rotate_animate);
		final Animation animationRotateBack = AnimationUtils.loadAnimation(
				context, R.anim.launch_rotate_back_animate);
		// 在这里我们需要把按钮拿出来进行事件注册

		final Button btn_pk = (Button) dialog.findViewById(R.id.btn_pk);
		final Button btn_guress = (Button) dialog.findViewById(R.id.btn_guress);
		final Button btn_shishicai = (Button) dialog
				.findViewById(R.id.btn_shishicai);

		final Button btn_point = (Button) dialog.findViewById(R.id.btn_point);

		final Button btn_cl = (Button) dialog.findViewById(R.id.btn_cl);

		ll_launch1 = (LinearLayout) dialog.findViewById(R.id.ll_launch1);
		ll_launch2 = (LinearLayout) dialog.findViewById(R.id.ll_launch2);

		btn_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {
					// Closes the menu before the host opens its own publish sheet, which reuses
					// the static dialog field.
					dialog.dismiss();
					((FrontRoomActivity) context).PublishGuandian(null);
				}

			}
		});
		btn_pk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				Intent intent = new Intent();
				if (!hx.isCustomer(context)) {

					// An empty match id or any state but "0" opens the match list (type 4, method
					// 0) so a match can be chosen first. For example id "" or state "1" goes
					// there, while a set id with state "0" opens the PK creator directly.
					if (((FrontRoomActivity) context).getMatch().getId()
							.equals("")
							|| !(((FrontRoomActivity) context).getMatch()
									.getState().equals("0"))) {
						intent.setClass(context, AboutMatchActivity.class);
						intent.putExtra("roomId", roomId);
						intent.putExtra("method", 0);
						intent.putExtra("type", 4);
						intent.putExtra("style", 2);

						context.startActivityForResult(intent, 0);
					} else {

						Bundle mBundle = new Bundle();
						mBundle.putSerializable(
								"match",
								((FrontRoomActivity) context).getMatch());
						intent.putExtras(mBundle);
						intent.putExtra("method", 0);
						intent.putExtra("roomId", roomId);
						intent.putExtra("style", 2);
						intent.setClass(context, CreatPKActivity.class);
						context.startActivityForResult(intent, 200);
					}
					// Closes on both branches, but only when the isCustomer check passed.
					dialog.dismiss();
				}

			}
		});
		btn_guress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				Intent intent = new Intent();
				if (!hx.isCustomer(context)) {
					// 发起预测

					if (!((FrontRoomActivity) context).getMatch().getId()
							.equals("")
							&& (((FrontRoomActivity) context).getMatch()
									.getState().equals("0"))) {
						intent.setClass(context, CreatMyGuessActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable(
								"match",
								((FrontRoomActivity) context).getMatch());
						intent.putExtras(mBundle);
						intent.putExtra("roomId", roomId);
						intent.putExtra("style", 2);
						context.startActivityForResult(intent, 200);
					} else {
						intent.setClass(context, AboutMatchActivity.class);
						intent.putExtra("roomId", roomId);
						intent.putExtra("type", 2);
						intent.putExtra("style", 2);

						context.startActivityForResult(intent, 0);
					}

					dialog.dismiss();
				}

			}
		});
		btn_shishicai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				Intent intent = new Intent();
				if (!hx.isCustomer(context)) {

					// 发起时时彩
					if (((FrontRoomActivity) context).getMatch().getId()
							.equals("")
							|| ((FrontRoomActivity) context).getMatch()
									.getState().equals("1")) {
						intent.setClass(context, AboutMatchActivity.class);
						intent.putExtra("roomId", roomId);
						intent.putExtra("type", 7);
						intent.putExtra("style", 2);

						context.startActivityForResult(intent, 0);
					} else {

						intent.setClass(context, CreatMyFastBragActivity.class);
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", ((FrontRoomActivity) context)
								.getMatch().getMatchid());
						intent.putExtra("from", "guess");
						intent.putExtra("style", 2);

						context.startActivityForResult(intent, 200);
					}

					dialog.dismiss();
				}

			}
		});
		// The entrance animations and both close paths below work exactly as in
		// showMatchLunchDialog.
		btn_cl.startAnimation(animationRotate);
		ll_launch1.startAnimation(animation);
		ll_launch2.startAnimation(animation);

		// 点击事件
		btn_cl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画播放完毕后再消失

				btn_cl.startAnimation(animationRotateBack);
				ll_launch1.startAnimation(animationOut);
				ll_launch2.startAnimation(animationOut);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		// 点击事件
		popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画播放完毕后再消失

				btn_cl.startAnimation(animationRotateBack);
				ll_launch1.startAnimation(animationOut);
				ll_launch2.startAnimation(animationOut);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

	}

	/**
	 * Returns the status bar height in pixels, or 0 if any step fails, in which case the caller's
	 * dialog simply takes the full display height.
	 */
	private int getBarHeight() {
		int sbar = 0;
		try {
			// Reads the resource id of status_bar_height from the platform's internal dimen class
			// by reflection, then resolves that id against this app's resources.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			int x = Integer.parseInt(c.getField("status_bar_height").get(obj)
					.toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	/**
	 * Full-screen overlay whose whole background is the given drawable; one tap anywhere closes
	 * it.
	 */
	@SuppressLint("NewApi")
	public void showMacthDialog(int drawable) {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.new_yindao_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();
		// Subtracts the status bar so the image fits below it; for example a 1920 px display with
		// a 75 px bar gives a 1845 px tall window.
		params.height = wm.getDefaultDisplay().getHeight() - getBarHeight();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setContentView(layout);
		LinearLayout popmenu = (LinearLayout) dialog.findViewById(R.id.popmenu);
		popmenu.setBackgroundResource(drawable);
		popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Full-screen match picker: it requests the match list and adds one NewMatchPopView row per
	 * record, each bound to roomId. The type argument is saved first because doPullDate reads the
	 * field to set u_type.
	 */
	public void showMacthDialog(OnClickListener listener, final String roomId,
			String type) {
		this.type = type;
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.new_matchs_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();
		params.height = wm.getDefaultDisplay().getHeight();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		RelativeLayout popmenu = (RelativeLayout) dialog
				.findViewById(R.id.popmenu);
		final Button btn_cl = (Button) dialog.findViewById(R.id.btn_cl);
		popmenu.getBackground().setAlpha(200);
		// Waits 500 ms on a worker thread and then dismisses; unlike the launch menus it plays no
		// out animation and does not go through handler.
		popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							dialog.dismiss();

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		TextView txt_more = (TextView) dialog.findViewById(R.id.txt_more);
		final LinearLayout ll_match = (LinearLayout) dialog
				.findViewById(R.id.ll_match);

		// Tells WebRequestUtil to parse the response into a MatchitmeModel.
		Type typeinfo = new TypeToken<MatchitmeModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2163",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						model = (MatchitmeModel) result;
						if (model.getResult_code().equals("0")) {
							// Clears earlier rows first, so a response replaces the list rather
							// than adding to it; zero records leave it empty.
							ll_match.removeAllViews();
							for (int i = 0; i < model.getRecords().size(); i++) {
								NewMatchPopView view = new NewMatchPopView(
										context, roomId);
								// Each record is cast to MatchInfoModel, so every element of
								// getRecords must be one.
								ll_match.addView(view.getView((MatchInfoModel) model
										.getRecords().get(i)));
							}

						} else {
							Toast.makeText(context, model.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail(Object result) {

					}

					@Override
					public void onError() {

					}
				});

		// Opens the full match list with type 12 for this room and closes the picker.
		txt_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, AboutMatchActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("type", 12);
				context.startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});

		final Animation animationRotateBack = AnimationUtils.loadAnimation(
				context, R.anim.launch_rotate_back_animate);
		// Spins the close button back, then closes after the same 500 ms worker-thread delay as
		// the backdrop.
		btn_cl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				btn_cl.startAnimation(animationRotateBack);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							dialog.dismiss();

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

	}

	/**
	 * General launch menu with six actions and no host-type cast. Each action checks isCustomer,
	 * opens a screen with request code 0 and closes the menu; the entrance and close handling
	 * matches showMatchLunchDialog.
	 */
	public void showLunchDialog(OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.abc_launch_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();
		params.height = wm.getDefaultDisplay().getHeight();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		RelativeLayout popmenu = (RelativeLayout) dialog
				.findViewById(R.id.popmenu);
		popmenu.getBackground().setAlpha(200);

		final Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in);
		final Animation animationOut = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_out);

		// 加载图片的动画
		final Animation animationRotate = AnimationUtils.loadAnimation(context,
				R.anim.launch_rotate_animate);
		final Animation animationRotateBack = AnimationUtils.loadAnimation(
				context, R.anim.launch_rotate_back_animate);
		// 在这里我们需要把按钮拿出来进行事件注册

		final Button btn_pk = (Button) dialog.findViewById(R.id.btn_pk);
		final Button btn_chuiniu = (Button) dialog
				.findViewById(R.id.btn_chuiniu);

		final Button btn_qunzu = (Button) dialog.findViewById(R.id.btn_qunzu);

		final Button btn_guress = (Button) dialog.findViewById(R.id.btn_guress);
		final Button btn_shishicai = (Button) dialog
				.findViewById(R.id.btn_shishicai);
		final Button btn_daxiaoqiu = (Button) dialog
				.findViewById(R.id.btn_daxiaoqiu);
		final Button btn_cl = (Button) dialog.findViewById(R.id.btn_cl);

		ll_launch1 = (LinearLayout) dialog.findViewById(R.id.ll_launch1);
		ll_launch2 = (LinearLayout) dialog.findViewById(R.id.ll_launch2);

		// This and the daxiaoqiu button open the same match list with type 4 and style 1,
		// differing only in method: 0 here, 1 there.
		btn_pk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					Intent intent = new Intent(context,
							AboutMatchActivity.class);
					intent.putExtra("type", 4);
					intent.putExtra("method", 0);
					intent.putExtra("style", 1);

					context.startActivityForResult(intent, 0);
					dialog.dismiss();
				}

			}
		});

		btn_chuiniu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					Intent intent = new Intent(context,
							AboutMatchActivity.class);
					intent.putExtra("type", 11);

					context.startActivityForResult(intent, 0);
					dialog.dismiss();
				}

			}
		});

		// Logs a room_creat event to both analytics libraries before opening the room-creation
		// chooser.
		btn_qunzu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					MobclickAgent.onEvent(context, "room_creat");
					TCAgent.onEvent(context, "room_creat");
					context.startActivityForResult(new Intent(context,
							ChooseCreateRommMethodActivity.class), 0);
					dialog.dismiss();
				}

			}
		});

		// Opens the match list with type 2 and no room, the same route the room menu uses for
		// prediction without a match.
		btn_guress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					Intent intent = new Intent(context,
							AboutMatchActivity.class);
					intent.putExtra("roomId", "");
					intent.putExtra("type", 2);

					context.startActivityForResult(intent, 0);
					dialog.dismiss();
				}

			}
		});

		btn_shishicai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					Intent intent = new Intent(context,
							AboutMatchActivity.class);
					intent.putExtra("type", 10);

					context.startActivityForResult(intent, 0);
					dialog.dismiss();
				}

			}
		});

		btn_daxiaoqiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (!hx.isCustomer(context)) {

					Intent intent = new Intent(context,
							AboutMatchActivity.class);
					intent.putExtra("type", 4);
					intent.putExtra("method", 1);
					intent.putExtra("style", 1);
					context.startActivityForResult(intent, 0);
					dialog.dismiss();
				}

			}
		});

		btn_cl.startAnimation(animationRotate);
		ll_launch1.startAnimation(animation);
		ll_launch2.startAnimation(animation);

		// 点击事件
		btn_cl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画播放完毕后再消失

				btn_cl.startAnimation(animationRotateBack);
				ll_launch1.startAnimation(animationOut);
				ll_launch2.startAnimation(animationOut);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		// 点击事件
		popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动画播放完毕后再消失

				btn_cl.startAnimation(animationRotateBack);
				ll_launch1.startAnimation(animationOut);
				ll_launch2.startAnimation(animationOut);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

	}

	/**
	 * Notice dialog with an icon, title, body and footer at the default dialog size. The link row
	 * is shown only for a non-null, non-empty url; tapping it logs a tanchuang event and opens
	 * WebsiteActivity, leaving the notice open behind it.
	 */
	public void showNoticeDialog(String icon, String title, String content,
			final String url, String bottom) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_notice_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);

		// Looking up in layout finds the same views as dialog.findViewById, since layout is the
		// window's content.
		ImageView iv_icon = (ImageView) layout.findViewById(R.id.iv_icon);
		loader.LoadImage(icon, iv_icon);

		TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
		tv_title.setText(title);

		TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
		tv_content.setText(content);

		TextView tv_url = (TextView) layout.findViewById(R.id.tv_url);

		if (url != null && !url.equals("")) {
			tv_url.setVisibility(View.VISIBLE);
			tv_url.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "tanchuang");
					TCAgent.onEvent(context, "tanchuang");
					Intent intent = new Intent(context, WebsiteActivity.class);
					// The type extra is the String "6", not an int, so the receiver must read it
					// as a string.
					intent.putExtra("type", "6");
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			});
		} else {
			tv_url.setVisibility(View.GONE);
		}

		TextView tv_bottom_words = (TextView) layout
				.findViewById(R.id.tv_bottom_words);
		tv_bottom_words.setText(bottom);

	}

	/**
	 * Two-row picker whose rows both use the caller's listener, which must tell them apart by view
	 * id and close the dialog itself. isHeader true hides the ll_setheader row, leaving only
	 * ll_delete.
	 */
	public void showPhotoDialog(OnClickListener listener, boolean isHeader) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_photo_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);

		LinearLayout btnAll = (LinearLayout) layout
				.findViewById(R.id.ll_setheader);
		btnAll.setOnClickListener(listener);

		LinearLayout btnWoman = (LinearLayout) layout
				.findViewById(R.id.ll_delete);
		btnWoman.setOnClickListener(listener);

		if (isHeader) {
			btnAll.setVisibility(View.GONE);
		} else {
			btnAll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bottom sheet for entering a stake: it shows the maximum, the current payout and the user's
	 * points, and updates the payout as the stake changes. The caller's listener handles confirm
	 * and reads the amount through getGuessEdit.
	 */
	public void showGuess(OnClickListener listener, String max_team1_deposit,
			String deposit_score, String myscore, final String default1,
			String rate) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_activity_guess_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();

		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		TextView txt_main = (TextView) layout.findViewById(R.id.txt_main);
		final TextView txt_score = (TextView) layout.findViewById(R.id.txt_score);
		TextView txt_score1 = (TextView) layout.findViewById(R.id.txt_score1);
		Button btn = (Button) layout.findViewById(R.id.sure_TextView);

		guessEdit = (EditText) layout.findViewById(R.id.referenceBet_EditText);
		txt_main.setText("当前可投：" + max_team1_deposit + "积分");
		txt_score.setText(deposit_score);
		txt_score1.setText(myscore);
		btn.setOnClickListener(listener);
		// Set before the watcher is added, so the first payout shown is deposit_score as given and
		// not a value recomputed from default1.
		guessEdit.setText(default1);
		// The rate is kept in the view tag so the watcher can read it on every edit.
		guessEdit.setTag(rate);

		guessEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				String guessStr = guessEdit.getText().toString();
				if (guessStr != null && !guessStr.equals("")) {
					// Payout is rate times stake, truncated toward zero: rate "1.85" and stake
					// "100" give 185.0, shown as 185, and "0.9" times "15" gives 13.5, shown as
					// 13. Text that is not a number throws NumberFormatException.
					double d = Double.parseDouble((String) guessEdit.getTag())
							* Double.parseDouble(guessStr);
					int showGuess = (int) d;
					txt_score.setText(showGuess + "");
				} else {
					// An empty field shows a payout of 0 instead of parsing.
					txt_score.setText("0");
				}
			}
		});
	}

	/**
	 * Returns "" when neither stake sheet has been shown on this instance, otherwise the current
	 * text of the last one.
	 */
	public String getGuessEdit() {
		if (guessEdit != null) {
			return guessEdit.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Filter picker with three rows sharing the caller's listener. index 0 marks the ll_all row, 1
	 * the ll_man row and 2 the ll_woman row in orange with its check icon; any other index marks
	 * none.
	 */
	public void showArroundFilterDialog(OnClickListener listener, int index) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_arround_filter_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);

		LinearLayout btnAll = (LinearLayout) layout.findViewById(R.id.ll_all);
		btnAll.setOnClickListener(listener);

		LinearLayout btnWoman = (LinearLayout) layout
				.findViewById(R.id.ll_woman);
		btnWoman.setOnClickListener(listener);

		LinearLayout btnMan = (LinearLayout) layout.findViewById(R.id.ll_man);
		btnMan.setOnClickListener(listener);

		TextView tv_all = (TextView) layout.findViewById(R.id.tv_all);
		TextView tv_man = (TextView) layout.findViewById(R.id.tv_man);
		TextView tv_woman = (TextView) layout.findViewById(R.id.tv_woman);
		ImageView iv_all = (ImageView) layout.findViewById(R.id.iv_all);
		ImageView iv_man = (ImageView) layout.findViewById(R.id.iv_man);
		ImageView iv_woman = (ImageView) layout.findViewById(R.id.iv_woman);

		if (index == 0) {
			tv_all.setTextColor(context.getResources()
					.getColor(R.color.orange));
			iv_all.setVisibility(View.VISIBLE);
		} else if (index == 2) {
			tv_woman.setTextColor(context.getResources().getColor(
					R.color.orange));
			iv_woman.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			tv_man.setTextColor(context.getResources()
					.getColor(R.color.orange));
			iv_man.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Picker with a cancel row and two choice rows sharing the caller's listener. index "1" marks
	 * tv_man and "2" marks tv_woman; other strings mark nothing, and a null index throws.
	 */
	public void showSexDialog(OnClickListener listener, String index) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_man_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);

		LinearLayout btnAll = (LinearLayout) layout
				.findViewById(R.id.abc_btn_cancel);
		btnAll.setOnClickListener(listener);

		LinearLayout btnWoman = (LinearLayout) layout
				.findViewById(R.id.abc_btn_girl);
		btnWoman.setOnClickListener(listener);

		LinearLayout btnMan = (LinearLayout) layout
				.findViewById(R.id.abc_btn_man);
		btnMan.setOnClickListener(listener);

		TextView tv_man = (TextView) layout.findViewById(R.id.tv_man);
		TextView tv_woman = (TextView) layout.findViewById(R.id.tv_woman);
		ImageView iv_man = (ImageView) layout.findViewById(R.id.iv_man);
		ImageView iv_woman = (ImageView) layout.findViewById(R.id.iv_woman);

		if (index.equals("1")) {
			tv_man.setTextColor(context.getResources()
					.getColor(R.color.orange));
			iv_man.setVisibility(View.VISIBLE);
		} else if (index.equals("2")) {
			tv_woman.setTextColor(context.getResources().getColor(
					R.color.orange));
			iv_woman.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Two-button prompt; both buttons call the same listener, which must check the view id and
	 * call dismiss() itself, since neither button closes the dialog on its own. leftStr labels
	 * btn_cancel and rightStr btn_sure.
	 */
	public void showDialog(final OnClickListener listener, String title,
			String content, String leftStr, String rightStr) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_fragment_chat_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView dialog_msg = (TextView) layout.findViewById(R.id.dialog_msg);
		dialog_msg.setText(content);
		TextView dialog_title = (TextView) layout.findViewById(R.id.title);
		dialog_title.setText(title);

		Button btnOK = (Button) layout.findViewById(R.id.btn_sure);
		btnOK.setOnClickListener(listener);
		btnOK.setText(rightStr);

		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
		btnCancel.setText(leftStr);
		btnCancel.setOnClickListener(listener);
	}

	/**
	 * Three-button choice dialog; all buttons share the caller's listener, which tells them apart
	 * by id and closes the dialog.
	 */
	public void dialogShow(OnClickListener listener) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.abc_team_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button btnzhu = (Button) layout.findViewById(R.id.btn_zhu);
		btnzhu.setOnClickListener(listener);

		Button btnping = (Button) layout.findViewById(R.id.btn_ping);
		btnping.setOnClickListener(listener);

		Button btnke = (Button) layout.findViewById(R.id.btn_ke);
		btnke.setOnClickListener(listener);

	}

	/**
	 * Confirmation for joining with a stake: type "guess" selects the quick-guess prompt and any
	 * other value the PK prompt. The stake, expected winnings and available points are shown as
	 * given, each with its points label, and btn_add goes to the caller's listener.
	 */
	public void newShishicai(OnClickListener listener, String type,
			String touscroe, String winscroe, String myscroe) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.new_shishicai_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button btnzhu = (Button) layout.findViewById(R.id.btn_add);
		btnzhu.setOnClickListener(listener);
		TextView txt_type = (TextView) layout.findViewById(R.id.txt_type);
		if (type.equals("guess")) {
			txt_type.setText("参与本次时时猜需投注");
		} else {
			txt_type.setText("本次PK需投注");
		}
		TextView txt_touscroe = (TextView) layout
				.findViewById(R.id.txt_touscroe);
		txt_touscroe.setText(touscroe + "积分");

		TextView txt_winscroe = (TextView) layout.findViewById(R.id.txt_winscroe);
		txt_winscroe.setText("预计可获得" + winscroe + "积分");
		TextView txt_myscroe = (TextView) layout.findViewById(R.id.txt_myscroe);
		txt_myscroe.setText("当前可用积分：" + myscroe);

		layout.findViewById(R.id.abc_btn_friend).setBackgroundColor(
				context.getResources().getColor(R.color.white));
	}

	/**
	 * Stake sheet with a text field and minus and plus buttons that step by 50, never below 50 and
	 * never above max_team1_deposit. The payout label follows the same rate-times-stake rule as
	 * showGuess, and the caller's listener reads the amount through getGuessEdit.
	 */
	public void newGuess(OnClickListener listener, final String max_team1_deposit,
			String deposit_score, String myscore, String default1,
			String rate, String typename) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.new_guess_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setContentView(layout);
		layout.findViewById(R.id.abc_btn_friend).setBackgroundColor(
				context.getResources().getColor(R.color.white));

		Button btnzhu = (Button) layout.findViewById(R.id.btn_touzhu);
		btnzhu.setOnClickListener(listener);

		TextView txt_type = (TextView) layout.findViewById(R.id.txt_type);
		txt_type.setText("已选择“" + typename + "”");

		TextView txt_touscroe = (TextView) layout
				.findViewById(R.id.txt_touscroe);
		txt_touscroe.setText("最高可投" + max_team1_deposit + "积分");

		final TextView txt_winscroe = (TextView) layout.findViewById(R.id.txt_winscroe);
		txt_winscroe.setText("预计可获得" + deposit_score + "积分");
		TextView txt_myscroe = (TextView) layout.findViewById(R.id.txt_myscroe);
		txt_myscroe.setText("当前可用积分：" + myscore);

		guessEdit = (EditText) layout.findViewById(R.id.edit);
		// Set before the watcher is added, so the opening payout comes from deposit_score, not
		// from default1 times rate.
		guessEdit.setText(default1);
		guessEdit.setTag(rate);

		guessEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				String guessStr = guessEdit.getText().toString();
				if (guessStr != null && !guessStr.equals("")) {
					double d = Double.parseDouble((String) guessEdit.getTag())
							* Double.parseDouble(guessStr);
					int showGuess = (int) d;
					// For example rate "2" and stake "75" show a payout of 150.
					txt_winscroe.setText("预计可获得" + showGuess + "积分");
				} else {
					txt_winscroe.setText("预计可获得0积分");
				}
			}
		});

		final ImageView iv_reduce = (ImageView) layout
				.findViewById(R.id.iv_reduce);
		final ImageView iv_add = (ImageView) layout.findViewById(R.id.iv_add);

		iv_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field as an int, empty counting as 0, then subtracts 50. For example
				// 120 gives 70, which is above 50 and is set as is; 100 gives 50 and an empty
				// field gives -50, both of which set "50" and grey out the minus icon. Text that
				// is not an integer throws.
				int reduce = (guessEdit.getText().length() == 0 ? 0 : Integer.parseInt(guessEdit.getText().toString())) - 50;
				if (reduce <= 50) {
					guessEdit.setText("50");
					iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
					iv_add.setImageResource(R.drawable.ic_increase_normal);
				} else {
					guessEdit.setText(String.valueOf(reduce));
					iv_reduce.setImageResource(R.drawable.ic_reduce_normal);

				}
			}
		});

		iv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Adds 50 to the current value, empty counting as 0, and parses the maximum again
				// on every click.
				int add = (guessEdit.getText().length() == 0 ? 0 : Integer.parseInt(guessEdit.getText().toString())) + 50;
				// With max 300: 200 becomes 250 and is kept; 260 becomes 310, so 300 is set and
				// the plus icon goes grey. A max of 50 or less, for example 30, sets the field
				// straight to the max and greys out both icons.
				if (Integer.parseInt(max_team1_deposit) > 50) {
					if (add < Integer.parseInt(max_team1_deposit)) {
						guessEdit.setText(String.valueOf(add));
						iv_add.setImageResource(R.drawable.ic_increase_normal);
						iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
					} else {
						guessEdit.setText(max_team1_deposit);
						iv_add.setImageResource(R.drawable.ic_increase_notclick);
						iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
					}
				} else {
					guessEdit.setText(max_team1_deposit);
					iv_add.setImageResource(R.drawable.ic_increase_notclick);
					iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
				}
			}
		});
	}

}
