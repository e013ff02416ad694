/*
 * Builds one row view for a recommended match from a MatchInfoModel: it inflates the item layout,
 * binds team names, logos, score and a time label that depends on the match state, and wires two
 * click targets. getView calls init first so the widget fields point at the new row, and every
 * call overwrites them, so the listeners work through the captured match and the clicked view
 * rather than the fields. Tapping the follow icon sends a request through doPullDate and, when
 * result_code is "0", flips the model's attention_state and the icon drawable. Tapping the row
 * opens TeamActivityActivity with the match ids.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchTeamInfoModel;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Recommend_matchView {
	/**
	 * Widget references for the row most recently built; init replaces them on each getView call.
	 */
	private TextView txt_score, time, match_name, txt_number;
	private ImageView team_icon1, img_live, img_collect, team_icon2;
	private TextView team_name1, team_name2;
	private LinearLayout lay_score, ll_date_time, lin_match;
	/**
	 * Kept as an Activity because it inflates layouts, shows toasts, logs analytics events and
	 * starts the detail screen for a result.
	 */
	private Activity context;
	private LayoutInflater inflater;

	public Recommend_matchView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(final MatchInfoModel match) {
		// Inflated without a parent, so the caller attaches the returned view to its container.
		View view = inflater.inflate(R.layout.abc_fragment_match_item, null);
		// Must run before any widget field is used below, since it binds those fields to this new
		// row.
		init(view);
		final MatchTeamInfoModel team1 = match.getTeam1();
		final MatchTeamInfoModel team2 = match.getTeam2();
		team_name1.setText(team1.getName());
		team_name2.setText(team2.getName());
		team_icon1.setTag(R.id.iconUrl, team1.getIcon());
		team_icon2.setTag(R.id.iconUrl, team2.getIcon());
		ImagerLoader loader = new ImagerLoader();
		loader.LoadImage(team1.getIcon(), team_icon1);
		loader.LoadImage(team2.getIcon(), team_icon2);
		String startTime = match.getTime();
		// The start time must match this pattern; a parse failure is only printed.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(startTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		match_name.setText(match.getName());
		// The state string is parsed as an int: 2 shows the getTimeing value with an apostrophe,
		// e.g. "35'", 1 shows fixed text, and any other value shows the start month-day and time.
		if (Integer.parseInt(match.getState()) == 2) {
			time.setText(match.getTimeing() + "'");
			time.setTextColor(Color.parseColor("#49BE39"));
			match_name.setTextColor(Color.parseColor("#49BE39"));
		} else if (Integer.parseInt(match.getState()) == 1) {
			time.setText("已完场");
			time.setTextColor(Color.parseColor("#888888"));
			match_name.setTextColor(Color.parseColor("#888888"));
		} else {
			time.setVisibility(View.VISIBLE);
			time.setTextColor(Color.parseColor("#888888"));
			match_name.setTextColor(Color.parseColor("#888888"));
			// The four branches below pad hour and minute to two digits each: hour 7, minute 5
			// gives "07:05"; hour 9, minute 30 gives "09:30"; hour 14, minute 3 gives "14:03". The
			// month gets +1 because Calendar months start at 0, and the day is not padded.
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			if (hour <= 9 && min <= 9) {
				time.setText((calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DATE) + " " + "0" + hour + ":"
						+ "0" + min);
			} else if (hour <= 9 && min > 9) {
				time.setText((calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DATE) + " " + "0" + hour + ":"
						+ min);
			} else if (hour > 9 && min <= 9) {
				time.setText((calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DATE) + " " + hour + ":" + "0"
						+ min);
			} else {
				time.setText((calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DATE)
						+ " "
						+ (hour == 0 ? hour + "0" : hour)
						+ ":"
						+ (min == 0 ? min + "0" : min));
			}
		}

		match_name.setVisibility(View.VISIBLE);
		txt_number.setVisibility(View.GONE);
		// States 0, 1 and 2 hide the live and follow icons; 0 shows "vs", while 1 and 2 show the
		// two scores, e.g. "2:1". Any other state leaves the score text and icon visibility as the
		// layout defines them.
		if (Integer.parseInt(match.getState()) == 0) {
			img_live.setVisibility(View.GONE);
			img_collect.setVisibility(View.GONE);
			lay_score.setVisibility(View.VISIBLE);
			txt_score.setText("vs");
		} else if (Integer.parseInt(match.getState()) == 2) {
			img_live.setVisibility(View.GONE);
			lay_score.setVisibility(View.VISIBLE);
			img_collect.setVisibility(View.GONE);
			txt_score.setText(team1.getScore() + ":" + team2.getScore());
		} else if (Integer.parseInt(match.getState()) == 1) {
			img_live.setVisibility(View.GONE);
			img_collect.setVisibility(View.GONE);
			lay_score.setVisibility(View.VISIBLE);
			txt_score.setText(team1.getScore() + ":" + team2.getScore());
		}
		// The three listener setups differ only in the initial drawable and in whether a
		// successful response hides the progress dialog: "1" starts highlighted, any other
		// non-empty value starts normal, and an empty value starts highlighted.
		if (!match.getAttention_state().equals("")) {
			if (match.getAttention_state().equals("1")) {
				img_collect.setBackgroundResource(R.drawable.btn_collection_hignlight);
				img_collect.setClickable(true);
				img_collect.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						MobclickAgent.onEvent(context, "match_clock1");
						TCAgent.onEvent(context, "match_clock1");
						// Recomputed from the model at click time: follow is true only for a
						// non-empty value other than "1". So "0" sends "2031", while "1" or ""
						// sends "2060".
						final boolean follow = !match.getAttention_state().equals("1")
								&& !match.getAttention_state().equals("");
						try {
							if (follow) {
								MobclickAgent.onEvent(context, "match_attention");
								TCAgent.onEvent(context, "match_attention");
							}
							// Always passes chatType 3 and a null team index; doPullDate reads the
							// team index only for action "2003".
							doPullDate(
									follow ? "2031" : "2060",
									match.getId(), match.getMa_match_id(), 3, null,
									new MCHttpCallBack() {
										@Override
										public void onSuccess(
												MCHttpResp response) {
											super.onSuccess(response);
											try {

												// On result_code "0" it shows a toast, writes the
												// new state back, and swaps the drawable on the
												// tapped view. Any other code shows the server's
												// "message". JSON errors are caught and printed.
												if (response.getJson()
														.getString(
																"result_code")
														.equals("0")) {
													Toast.makeText(
															context,
															follow ? "关注比赛成功" : "取消关注成功",
															Toast.LENGTH_SHORT)
															.show();
													// Writing the state back makes the next tap choose
													// the opposite action.
													match.setAttention_state(follow ? "1" : "0");
													view.setBackgroundResource(follow ? R.drawable.btn_collection_hignlight
															: R.drawable.btn_collection_normal);
												} else {
													Toast.makeText(
															context,
															response.getJson()
																	.getString(
																			"message"),
															Toast.LENGTH_SHORT)
															.show();
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onError(MCHttpResp response) {
											super.onError(response);
											CPorgressDialog
													.hideProgressDialog();
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				img_collect.setBackgroundResource(R.drawable.btn_collection_normal);
				img_collect.setClickable(true);

				img_collect.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						MobclickAgent.onEvent(context, "match_clock1");
						TCAgent.onEvent(context, "match_clock1");
						final boolean follow = !match.getAttention_state().equals("1")
								&& !match.getAttention_state().equals("");
						try {
							if (follow) {
								MobclickAgent.onEvent(context, "match_attention");
								TCAgent.onEvent(context, "match_attention");
							}
							doPullDate(
									follow ? "2031" : "2060",
									match.getId(), match.getMa_match_id(), 3,
									null, new MCHttpCallBack() {
										@Override
										public void onSuccess(
												MCHttpResp response) {
											super.onSuccess(response);
											// This variant also hides the progress dialog on
											// success, not only on error.
											CPorgressDialog
													.hideProgressDialog();
											try {

												if (response.getJson()
														.getString(
																"result_code")
														.equals("0")) {
													Toast.makeText(
															context,
															follow ? "关注比赛成功" : "取消关注成功",
															Toast.LENGTH_SHORT)
															.show();
													match.setAttention_state(follow ? "1" : "0");
													view.setBackgroundResource(follow ? R.drawable.btn_collection_hignlight
															: R.drawable.btn_collection_normal);
												} else {
													Toast.makeText(
															context,
															response.getJson()
																	.getString(
																			"message"),
															Toast.LENGTH_SHORT)
															.show();
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onError(MCHttpResp response) {
											super.onError(response);
											CPorgressDialog
													.hideProgressDialog();
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		} else {
			// An empty state shows the highlighted icon, but because follow is false for "", the
			// first tap sends "2060".
			img_collect.setBackgroundResource(R.drawable.btn_collection_hignlight);
			img_collect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					MobclickAgent.onEvent(context, "match_clock1");
					TCAgent.onEvent(context, "match_clock1");
					final boolean follow = !match.getAttention_state().equals("1")
							&& !match.getAttention_state().equals("");
					try {
						if (follow) {
							MobclickAgent.onEvent(context, "match_attention");
							TCAgent.onEvent(context, "match_attention");
						}
						doPullDate(
								follow ? "2031" : "2060",
								match.getId(), match.getMa_match_id(), 3, null,
								new MCHttpCallBack() {
									@SuppressLint("NewApi")
									@Override
									public void onSuccess(MCHttpResp response) {
										super.onSuccess(response);
										CPorgressDialog.hideProgressDialog();
										try {

											if (response.getJson()
													.getString("result_code")
													.equals("0")) {
												Toast.makeText(context,
														follow ? "关注比赛成功" : "取消关注成功",
														Toast.LENGTH_SHORT)
														.show();
												match.setAttention_state(follow ? "1" : "0");
												view.setBackgroundResource(follow ? R.drawable.btn_collection_hignlight
														: R.drawable.btn_collection_normal);
											} else {
												Toast.makeText(
														context,
														response.getJson()
																.getString(
																		"message"),
														Toast.LENGTH_SHORT)
														.show();
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(MCHttpResp response) {
										super.onError(response);
										CPorgressDialog.hideProgressDialog();
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		// The ids are parsed to ints, so a non-numeric id throws NumberFormatException here. The
		// detail screen is started with request code 0, chatType 3 and type 1.
		lin_match.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "recomd_match");
				TCAgent.onEvent(context, "recomd_match");
				Intent intent = new Intent();
				intent.setClass(context, TeamActivityActivity.class);
				intent.putExtra("match_id", Integer.parseInt(match.getId()));
				intent.putExtra("ma_match_id",
						Integer.parseInt(match.getMa_match_id()));
				intent.putExtra("chatType", 3);
				intent.putExtra("type", 1);
				context.startActivityForResult(intent, 0);
			}
		});

		return view;
	}

	@SuppressWarnings("deprecation")
	private void init(View view) {
		team_name1 = (TextView) view.findViewById(R.id.team_name1);
		team_icon1 = (ImageView) view.findViewById(R.id.team_icon1);
		team_name2 = (TextView) view.findViewById(R.id.team_name2);
		team_icon2 = (ImageView) view.findViewById(R.id.team_icon2);
		img_live = (ImageView) view.findViewById(R.id.img_live);
		img_collect = (ImageView) view.findViewById(R.id.img_collect);
		match_name = (TextView) view.findViewById(R.id.match_name);
		txt_score = (TextView) view.findViewById(R.id.txt_score);
		time = (TextView) view.findViewById(R.id.time);
		lay_score = (LinearLayout) view.findViewById(R.id.lay_score);
		ll_date_time = (LinearLayout) view.findViewById(R.id.ll_date_time);
		txt_number = (TextView) view.findViewById(R.id.txt_number);
		// The separate date/time container is hidden for every row; the start time is shown in the
		// time label instead.
		ll_date_time.setVisibility(View.GONE);
		lin_match = (LinearLayout) view.findViewById(R.id.lin_match);
	}

	/**
	 * 网络查询请求
	 */
	private void doPullDate(String action, String matchId, String ma_match_id,
			int chatType, String teamIndex, MCHttpCallBack listen) {
		// Every request carries the action, platform "0", the player id and the match id. "2003"
		// adds the team index. "2031" adds the app version, channel id, an intent URI for
		// TeamActivityActivity and custom_content. "2060" adds only the app version.
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_match_id", matchId));
		if (action.equals("2003")) {
			pair.add(new BasicNameValuePair("u_team_index", teamIndex));
		} else if (action.equals("2031")) {
			pair.add(new BasicNameValuePair("app_version", UpdataUtil
					.getAppVersion(context)
					+ ""));
			pair.add(new BasicNameValuePair("channelid", AppConfig.getInstance()
					.getChannelId()));
			pair.add(new BasicNameValuePair("pkg_content", new Intent(context,
					TeamActivityActivity.class).toURI()));
			// Built by string concatenation: match 12, ma_match 34 and chatType 3 give
			// "match_id=":"12","ma_match_id":"34","chatType":"3".
			pair.add(new BasicNameValuePair(
					"custom_content",
					"\"match_id=\":\"" + matchId + "\",\"ma_match_id\":\""
							+ ma_match_id + "\"," + "\"chatType\":\""
							+ chatType + "\""));
		} else if (action.equals("2060")) {
			pair.add(new BasicNameValuePair("app_version", UpdataUtil
					.getAppVersion(context)
					+ ""));
		}
		WebRequestUtil request = new WebRequestUtil(context);
		// The action is also parsed as an int to pick the URL, so it must be numeric.
		request.execute(
				false,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				pair, listen);
	}
}
