/*
 * Binds a list of competition entries to recycled list rows and lets the user toggle attention on
 * each match. The owner passes the data in through setItem, after which getView fills each row
 * from the entry's match, its two teams and its records. Match state decides which of the clock,
 * live marker, score block and attention button are shown. Tapping the attention button sends an
 * action code through doPullDate; a reply with result_code "0" flips the entry's attention_state
 * and re-binds the list so the row shows the other icon and listener.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.CompetitionView;
import cn.brivoto.kq.model.CompetitionModel;
import cn.brivoto.kq.model.CompetitionrecordsModel;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GrandAdapter extends BaseAdapter {
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call, so it is only
	 * meaningful during one bind.
	 */
	ViewHolder viewHolder = null;
	private Activity context;
	List<CompetitionModel> list;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params;
	String activity_id;

	private Timer timer;

	public GrandAdapter(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// Counts the list set by setItem; getCount relies on setItem having been called with a
		// list first.
		return list.size();
	}

	/**
	 * A null argument is ignored and the previous list is kept; otherwise the caller's list object
	 * itself is stored, so later changes to it show up on the next refresh.
	 */
	public void setItem(List<CompetitionModel> competitioList) {
		if (competitioList != null) {
			this.list = competitioList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Any lookup error, such as an out-of-range position, is caught and printed, so the method
	 * returns null instead of throwing.
	 */
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public long getItemId(int position) {
		return position;
	}

	private Animation animation;

	@Override
	public View getView(final int postion, View view, ViewGroup parent) {

		if (view == null) {
			// A fresh row gets a holder stored under the R.id.ViewHolder tag key, so a recycled
			// row can find its child views again without repeated lookups.
			view = inflater.inflate(R.layout.abc_fragment_competition_itme,
					null);
			viewHolder = new ViewHolder(view);
			view.setTag(R.id.ViewHolder, viewHolder);
			// 按钮动画
			animation = AnimationUtils.loadAnimation(context,
					R.anim.applaud_animation);

		} else {
			// A recycled row still shows an earlier entry, so every view below is set again for
			// both states of each flag.
			viewHolder = (ViewHolder) view.getTag(R.id.ViewHolder);
		}
		// Every error during binding, including a time that does not match the pattern or a state
		// that is not a number, is caught and printed; the row is then returned with whatever was
		// bound before the failure.
		try {
			MatchTeamInfoModel team1 = list.get(postion).getMatch().getTeam1();
			MatchTeamInfoModel team2 = list.get(postion).getMatch().getTeam2();
			List<CompetitionrecordsModel> records = list.get(postion)
					.getRecords();
			// 队名
			viewHolder.team_name1.setText(team1.getName());
			viewHolder.team_name2.setText(team2.getName());
			// 队徽
			viewHolder.team_icon1.setTag(R.id.iconUrl, team1.getIcon());
			viewHolder.team_icon2.setTag(R.id.iconUrl, team2.getIcon());

			ImagerLoader imagerLoader = new ImagerLoader();
			imagerLoader.LoadImage(team1.getIcon(), viewHolder.team_icon1);
			imagerLoader.LoadImage(team2.getIcon(), viewHolder.team_icon2);
			// 截取时间
			String startTime = list.get(postion).getMatch().getTime();// 时间
			// 周
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The match time must have the form yyyy-MM-dd HH:mm:ss; the weekday, the month/day
			// label and the clock text are all read from this one Calendar.
			Date date = simpleDateFormat.parse(startTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

			viewHolder.ll_date_time.setVisibility(View.VISIBLE);
			// Calendar.MONTH counts from 0, hence the +1; the weekday character comes from
			// getMWeek.
			viewHolder.date_time.setText((calendar.get(Calendar.MONTH) + 1)
					+ "/" + calendar.get(Calendar.DATE) + " 星期" + getMWeek(mWay));
			viewHolder.all_title.setVisibility(View.VISIBLE);
			viewHolder.all_title.setText(list.get(postion).getMatch().getName());

			// The channel line shows the fixed finished label for state 1 and the match channel
			// for every other state, always in the same gray.
			if (Integer.parseInt(list.get(postion).getMatch().getState()) == 2) {
				viewHolder.channel.setText(list.get(postion).getMatch()
						.getChannel());
				viewHolder.channel.setTextColor(Color.parseColor("#B1B1B1"));
			} else if (Integer.parseInt(list.get(postion).getMatch().getState()) == 1) {
				viewHolder.channel.setText("已完场");
				viewHolder.channel.setTextColor(Color.parseColor("#B1B1B1"));
			} else {
				viewHolder.channel.setText(list.get(postion).getMatch()
						.getChannel());
				viewHolder.channel.setTextColor(Color.parseColor("#B1B1B1"));
			}
			// State 0 shows the clock and the attention button and hides the score; state 2 also
			// shows img_live and the scores; state 1 shows the scores without img_live. Other
			// values leave these views as the recycled row had them.
			if (Integer.parseInt(list.get(postion).getMatch().getState()) == 0) {
				viewHolder.img_live.setVisibility(View.GONE);
				viewHolder.time.setVisibility(View.VISIBLE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				// The clock is padded by hand to two digits, for example 9:05 gives "09:05", 9:30
				// gives "09:30", 14:05 gives "14:05", and the last branch turns 0:00 into "00:00"
				// and prints 14:30 as is.
				if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
					viewHolder.time.setText("0" + hour + ":" + "0" + min);
				} else if (hour <= 9 && hour > 0 && min > 9) {
					viewHolder.time.setText("0" + hour + ":" + min);
				} else if (hour > 9 && min <= 9 && min > 0) {
					viewHolder.time.setText(hour + ":" + "0" + min);
				} else {
					viewHolder.time.setText((hour == 0 ? hour + "0" : hour)
							+ ":" + (min == 0 ? min + "0" : min));
				}
				viewHolder.img_collect.setVisibility(View.VISIBLE);
				viewHolder.lay_score.setVisibility(View.GONE);
			} else if (Integer.parseInt(list.get(postion).getMatch().getState()) == 2) {
				viewHolder.img_live.setVisibility(View.VISIBLE);
				viewHolder.lay_score.setVisibility(View.VISIBLE);

				viewHolder.time.setVisibility(View.VISIBLE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
					viewHolder.time.setText("0" + hour + ":" + "0" + min);
				} else if (hour <= 9 && hour > 0 && min > 9) {
					viewHolder.time.setText("0" + hour + ":" + min);
				} else if (hour > 9 && min <= 9 && min > 0) {
					viewHolder.time.setText(hour + ":" + "0" + min);
				} else {
					viewHolder.time.setText((hour == 0 ? hour + "0" : hour)
							+ ":" + (min == 0 ? min + "0" : min));
				}
				viewHolder.img_collect.setVisibility(View.GONE);
				viewHolder.txt_score.setText(team1.getScore());
				viewHolder.txt_score1.setText(team2.getScore());
			} else if (Integer.parseInt(list.get(postion).getMatch().getState()) == 1) {
				viewHolder.img_live.setVisibility(View.GONE);
				viewHolder.time.setVisibility(View.VISIBLE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
					viewHolder.time.setText("0" + hour + ":" + "0" + min);
				} else if (hour <= 9 && hour > 0 && min > 9) {
					viewHolder.time.setText("0" + hour + ":" + min);
				} else if (hour > 9 && min <= 9 && min > 0) {
					viewHolder.time.setText(hour + ":" + "0" + min);
				} else {
					viewHolder.time.setText((hour == 0 ? hour + "0" : hour)
							+ ":" + (min == 0 ? min + "0" : min));
				}
				viewHolder.img_collect.setVisibility(View.GONE);
				viewHolder.lay_score.setVisibility(View.VISIBLE);
				viewHolder.txt_score.setText(team1.getScore());
				viewHolder.txt_score1.setText(team2.getScore());
			}
			// Old record views are cleared first so that a recycled row does not keep rows added
			// for a different entry.
			viewHolder.ll_activity.removeAllViews();
			if (records != null) {
				for (int i = 0; i < records.size(); i++) {
					// Each record gets its own CompetitionView, whose getView result is appended
					// to ll_activity in list order.
					CompetitionView competitionView = new CompetitionView(
							context);
					viewHolder.ll_activity.addView(competitionView
							.getView(records.get(i)));
				}
			}
			String attention_state = list.get(postion).getMatch()
					.getAttention_state();
			// Attention state "1" shows the selected clock icon and wires the button to action
			// 2060; any other value shows the normal icon and wires it to action 2031, which also
			// sends ma_match_id and channel 3.
			if (attention_state.equals("1")) {
				viewHolder.img_collect.setBackgroundResource(R.drawable.icon_clock_selected);
				viewHolder.img_collect.setClickable(true);
				viewHolder.img_collect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						// 友盟统计关注按钮
						MobclickAgent.onEvent(context, "match_clock1");
						TCAgent.onEvent(context, "match_clock1");
						try {
							// The listener reads list.get(postion) at click time, so it uses
							// whatever entry sits at that position when tapped.
							doPullDate("2060", list
									.get(postion).getMatch().getId(), null, 0,
									null, new MCHttpCallBack() {
										@Override
										public void onError(MCHttpResp resp) {
											super.onError(resp);
											CPorgressDialog
													.hideProgressDialog();
										}

										@Override
										public void onSuccess(MCHttpResp resp) {
											super.onSuccess(resp);
											try {
												// Only result_code "0" counts as success; otherwise
												// the server's message text is shown. Toast duration
												// 0 is LENGTH_SHORT.
												if (resp.getJson()
														.getString(
																"result_code")
														.equals("0")) {
													Toast.makeText(context,
															"取消关注成功", 0).show();
													// Changing the model and then calling
													// notifyDataSetChanged makes the next bind pick the
													// other icon and listener; the clicked view's
													// background is also set at once.
													list.get(postion)
															.getMatch()
															.setAttention_state(
																	"0");
													notifyDataSetChanged();
													view.setBackgroundResource(R.drawable.img_uncollect);
												} else {
													Toast.makeText(
															context,
															resp.getJson()
																	.getString(
																			"message"),
															0).show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				viewHolder.img_collect.setBackgroundResource(R.drawable.icon_clock_normal);
				viewHolder.img_collect.setClickable(true);
				viewHolder.img_collect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						// 友盟统计关注按钮
						MobclickAgent.onEvent(context, "match_clock1");
						TCAgent.onEvent(context, "match_clock1");
						try {
							// Besides the clock event, a follow tap logs a separate
							// match_attention event to both analytics services.
							MobclickAgent.onEvent(context, "match_attention");
							TCAgent.onEvent(context, "match_attention");
							doPullDate(
									"2031",
									list.get(postion).getMatch().getId(),
									list.get(postion).getMatch()
											.getMa_match_id(), 3, null,
									new MCHttpCallBack() {
										@Override
										public void onError(MCHttpResp resp) {
											super.onError(resp);
											CPorgressDialog
													.hideProgressDialog();
										}

										@Override
										public void onSuccess(MCHttpResp resp) {
											super.onSuccess(resp);
											CPorgressDialog
													.hideProgressDialog();
											try {
												if (resp.getJson()
														.getString(
																"result_code")
														.equals("0")) {
													Toast.makeText(context,
															"关注比赛成功", 0).show();
													// Success marks the entry as followed with "1", so
													// the following bind wires this button to the 2060
													// branch.
													list.get(postion)
															.getMatch()
															.setAttention_state(
																	"1");
													notifyDataSetChanged();
													view.setBackgroundResource(R.drawable.img_collect);
												} else {
													Toast.makeText(
															context,
															resp.getJson()
																	.getString(
																			"message"),
															0).show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); the string form is mapped to the
	 * Chinese weekday character, and any other value gives an empty string.
	 */
	private String getMWeek(String week) {
		String mWay = "";
		if ("1".equals(week)) {
			mWay = "日";
		} else if ("2".equals(week)) {
			mWay = "一";
		} else if ("3".equals(week)) {
			mWay = "二";
		} else if ("4".equals(week)) {
			mWay = "三";
		} else if ("5".equals(week)) {
			mWay = "四";
		} else if ("6".equals(week)) {
			mWay = "五";
		} else if ("7".equals(week)) {
			mWay = "六";
		}
		return mWay;
	}

	/**
	 * Builds the form body for one action and posts it. Every request carries the action code,
	 * platform "0", the player id and the match id; the extra fields depend on the action code.
	 */
	private void doPullDate(String actionType, String matchId,
			String ma_match_id, int channelId, String uTeamIndex,
			MCHttpCallBack listen) {
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("app_action", actionType));
		data.add(new BasicNameValuePair("app_platform", "0"));
		data.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		data.add(new BasicNameValuePair("u_match_id", matchId));
		// Action 2003 adds the team index; 2031 adds the app version, channel id, an intent URI
		// for TeamActivityActivity and a custom_content string built from the match ids and
		// channelId; 2060 adds only the app version.
		if (actionType.equals("2003")) {
			data.add(new BasicNameValuePair("u_team_index", uTeamIndex));
		} else if (actionType.equals("2031")) {
			data.add(new BasicNameValuePair("app_version", UpdataUtil
					.getAppVersion(context) + ""));
			data.add(new BasicNameValuePair("channelid", AppConfig.getInstance()
					.getChannelId()));
			Intent notifyintent = new Intent(context,
					TeamActivityActivity.class);
			data.add(new BasicNameValuePair("pkg_content", notifyintent.toURI()
					+ ""));
			data.add(new BasicNameValuePair("custom_content",
					"\"match_id=\":\"" + matchId + "\",\"ma_match_id\":\""
							+ ma_match_id + "\",\"chatType\":\"" + channelId
							+ "\""));
		} else if (actionType.equals("2060")) {
			data.add(new BasicNameValuePair("app_version", UpdataUtil
					.getAppVersion(context) + ""));
		}
		// The action code also selects the URL, so it must be a numeric string or Integer.parseInt
		// throws before any request is made.
		new WebRequestUtil(context).execute(false,
				AppConfig.getInstance().makeUrl(Integer.parseInt(actionType)),
				data, listen);
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dpValue) {
		// Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
		// results to the nearest pixel: 10 dp at density 1.5 gives 15.5, then 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Caches the child views of one row layout; every field is looked up once in the constructor
	 * from the inflated row.
	 */
	class ViewHolder {
		TextView team_name1, team_name2;
		ImageView team_icon1, team_icon2;
		TextView img_live;
		TextView img_collect;
		TextView date_time;
		TextView time;
		TextView txt_score, txt_score1;
		TextView joins;
		TextView channel;
		LinearLayout lay_score;
		LinearLayout ll_date_time;
		TextView all_title;
		LinearLayout ll_activity;

		/**
		 * findViewById returns null for an id missing from the layout, and the resulting error
		 * would only surface inside getView's catch block.
		 */
		public ViewHolder(View view) {
			team_name1 = (TextView) view.findViewById(R.id.team_name1);
			team_icon1 = (ImageView) view.findViewById(R.id.team_icon1);
			team_name2 = (TextView) view.findViewById(R.id.team_name2);
			team_icon2 = (ImageView) view.findViewById(R.id.team_icon2);
			img_live = (TextView) view.findViewById(R.id.img_live);
			img_collect = (TextView) view.findViewById(R.id.img_collect);
			date_time = (TextView) view.findViewById(R.id.date_time);

			txt_score = (TextView) view.findViewById(R.id.txt_score);
			txt_score1 = (TextView) view.findViewById(R.id.txt_score1);
			joins = (TextView) view.findViewById(R.id.joins);
			time = (TextView) view.findViewById(R.id.time);
			channel = (TextView) view.findViewById(R.id.channel);
			lay_score = (LinearLayout) view.findViewById(R.id.lay_score);

			ll_date_time = (LinearLayout) view.findViewById(R.id.ll_date_time);
			all_title = (TextView) view.findViewById(R.id.all_title);
			ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
		}
	}
}
