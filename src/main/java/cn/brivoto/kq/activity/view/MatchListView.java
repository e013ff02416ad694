/*
 * Builds one list row per football match and wires its two touch actions. getView inflates a fresh
 * row, binds team names and icons, a state label, the kickoff time or score, and a live-video
 * marker. Tapping the row runs one of nine navigation or result actions chosen by the type given
 * to the constructor. Tapping the clock icon follows or unfollows the match through doPullDate.
 * The widget fields, matchview and attention_state are shared by every row this instance builds,
 * and the click handlers read them when they fire, so they act on the row most recently built.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.melrevo.kq.activity.CreatMyFastBragActivity;
import com.melrevo.kq.activity.CreatMyGuessActivity;
import com.melrevo.kq.activity.CreatPKActivity;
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

public class MatchListView {
	private LayoutInflater inflater;
	private Activity context;// 上下文对象
	TextView txt_onthelist;
	int type;// 点击条目后的处理方式
	LinearLayout lin, lay_score;
	ImageView img_live, img_collect, img_pai, img_live1;// 是否有视频转播
	TextView txt_number;
	private TextView team_name1, team_name2, channel, txt_score, time;
	/**
	 * "1" when the user follows the match, "0" otherwise; set from the model in getView and
	 * flipped by the follow request callbacks.
	 */
	private String attention_state = "0";
	private Button btn_quiz;
	ImageView team_icon1, team_icon2;
	/**
	 * Forwarded unchanged as the "method" extra when a type 4 row is tapped.
	 */
	private int method;
	List<MatchInfoModel> list;
	MatchTeamInfoModel team1;
	MatchTeamInfoModel team2;

	/**
	 * Most recently inflated row; invalidated after a follow change so it redraws.
	 */
	View matchview = null;

	/**
	 * The context must be an Activity because taps call startActivityForResult, setResult and
	 * finish on it.
	 */
	public MatchListView(Activity context, String roomId, int type, int method) {
		this.context = context;
		this.type = type;
		this.roomId = roomId;
		this.method = method;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Sent as the "roomId" extra for row types 2, 3 and 5 to 9.
	 */
	private String roomId = "";

	/**
	 * Each call inflates a new row with no parent and rebinds all widget fields to it, so callers
	 * need one call per match.
	 */
	public View getView(final MatchInfoModel matchInfoModel) {
		matchview = inflater.inflate(R.layout.abc_match_item, null);
		initView(matchview);
		Date date = null;

		// The match time must parse with this pattern; a ParseException is only logged and leaves
		// date null for the Calendar step below.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		team1 = matchInfoModel.getTeam1();
		team2 = matchInfoModel.getTeam2();
		team_name1.setText(team1.getName());
		team_name2.setText(team2.getName());
		team_icon1.setTag(R.id.iconUrl, team1.getIcon());
		team_icon2.setTag(R.id.iconUrl, team2.getIcon());
		ImagerLoader loader = new ImagerLoader();
		loader.LoadImage(team1.getIcon(), team_icon1);
		loader.LoadImage(team2.getIcon(), team_icon2);
		String startTime = matchInfoModel.getTime();

		try {
			date = formatter.parse(startTime);
		} catch (ParseException e1) {

			e1.printStackTrace();
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		// 进行中
		if (Integer.parseInt(matchInfoModel.getState()) == 2) {
			channel.setText("进行中");
			channel.setTextColor(Color.parseColor("#49BE39"));
		} else if (Integer.parseInt(matchInfoModel.getState()) == 1)
		// 完场
		{
			channel.setText("已完场");
			channel.setTextColor(Color.parseColor("#8A8A8A"));
		}
		// 是否直播
		if (matchInfoModel.getHat_video().equals("0")) {
			img_live.setVisibility(View.GONE);
		} else {
			img_live.setVisibility(View.VISIBLE);
		}
		// 未开始
		if (Integer.parseInt(matchInfoModel.getState()) == 0) {
			time.setVisibility(View.VISIBLE);
			int hour = c1.get(Calendar.HOUR_OF_DAY)/* 小时 */;
			int min = c1.get(Calendar.MINUTE)/* 分 */;
			// Pads hour and minute to two digits; 9:05 gives "09:05" in the first branch, 9:30
			// gives "09:30", 14:05 gives "14:05", and 20:45 falls to the last branch as "20:45".
			if (hour <= 9 && hour >= 0 && (min <= 9 && min >= 0)) {
				time.setText("0" + hour + ":0" + min);
			} else if (hour <= 9 && hour >= 0 && min > 9) {
				time.setText("0" + hour + ":" + min);
			} else if (hour > 9 && (min <= 9 && min >= 0)) {
				time.setText(hour + ":" + "0" + min);
			} else {
				time.setText(hour + (hour == 0 ? "0" : "") + ":" + min
						+ (min == 0 ? "0" : ""));
			}
			img_collect.setVisibility(View.VISIBLE);
			lay_score.setVisibility(View.GONE);
		}
		// 进行中
		else if (Integer.parseInt(matchInfoModel.getState()) == 2) {
			// In progress: show the live score as "team1:team2", for example "2:1", and hide the
			// clock since the match can no longer be followed before kickoff.
			lay_score.setVisibility(View.VISIBLE);
			img_collect.setVisibility(View.GONE);
			txt_score
					.setText(team1.getScore() + ":" + team2.getScore());
		}
		// 完场
		else if (Integer.parseInt(matchInfoModel.getState()) == 1) {
			// Finished: the time view is hidden, but its text is still filled in the same way as
			// above, and the final score is shown.
			time.setVisibility(View.GONE);

			int hour = c1.get(Calendar.HOUR_OF_DAY)/* 小时 */;
			int min = c1.get(Calendar.MINUTE)/* 分 */;
			if (hour <= 9 && hour >= 0 && (min <= 9 && min >= 0)) {
				time.setText("0" + hour + ":0" + min);
			} else if (hour <= 9 && hour >= 0 && min > 9) {
				time.setText("0" + hour + ":" + min);
			} else if (hour > 9 && (min <= 9 && min >= 0)) {
				time.setText(hour + ":" + "0" + min);
			} else {
				time.setText(hour + (hour == 0 ? "0" : "") + ":" + min
						+ (min == 0 ? "0" : ""));
			}
			img_collect.setVisibility(View.GONE);
			lay_score.setVisibility(View.VISIBLE);
			txt_score
					.setText(team1.getScore() + ":" + team2.getScore());
		}
		// The row tap depends on type. 1 opens TeamActivityActivity with integer ids (request 22).
		// 2 opens guess creation (request 2). 4 opens PK creation (request 4). 6 and 7 open
		// CreatMyFastBragActivity with "from" set to brag or guess (request 3). 3, 5, 8 and 9
		// return result code 30 and finish. Any other type does nothing.
		lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (type == 1) {
						Intent intent = new Intent();
						intent.setClass(context, TeamActivityActivity.class);
						// Integer.parseInt throws on non-numeric ids; the catch below only logs
						// it, so the tap silently does nothing.
						intent.putExtra("match_id",
								Integer.parseInt(matchInfoModel.getId()));
						intent.putExtra("ma_match_id",
								Integer.parseInt(matchInfoModel.getMa_match_id()));
						intent.putExtra("chatType", 3);
						context.startActivityForResult(intent, 22);
					} else if (type == 2) {
						Intent intent = new Intent();
						intent.setClass(context, CreatMyGuessActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match", matchInfoModel);
						intent.putExtras(mBundle);
						intent.putExtra("roomId", roomId);
						context.startActivityForResult(intent, 2);
					} else if (type == 3) {
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match", matchInfoModel);
						mIntent.putExtras(mBundle);
						mIntent.putExtra("roomId", roomId);
						// Types 3, 5, 8 and 9 all return code 30, so the caller tells them apart
						// by extras: 3 and 5 carry the serialized "match", and 8 and 9 carry
						// "matchId" and "from".
						context.setResult(30, mIntent);
						context.finish();
					} else if (type == 4) {// pk
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match", matchInfoModel);
						intent.putExtras(mBundle);
						intent.putExtra("method", method);
						intent.setClass(context, CreatPKActivity.class);
						context.startActivityForResult(intent, 4);
					} else if (type == 5) {

						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match", matchInfoModel);
						mIntent.putExtras(mBundle);
						mIntent.putExtra("roomId", roomId);
						context.setResult(30, mIntent);
						context.finish();
					} else if (type == 6) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", matchInfoModel.getMa_match_id());
						intent.putExtra("from", "brag");
						intent.setClass(context, CreatMyFastBragActivity.class);
						context.startActivityForResult(intent, 3);
					} else if (type == 7) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", matchInfoModel.getMa_match_id());
						intent.putExtra("from", "guess");
						intent.setClass(context, CreatMyFastBragActivity.class);
						context.startActivityForResult(intent, 3);
					} else if (type == 8) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", matchInfoModel.getMa_match_id());
						intent.putExtra("from", "brag");
						context.setResult(30, intent);
						context.finish();
					} else if (type == 9) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", matchInfoModel.getMa_match_id());
						intent.putExtra("from", "guess");
						context.setResult(30, intent);
						context.finish();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// The initial icon and attention_state come from the model; the clock is clickable in both
		// states.
		if (matchInfoModel.getAttention_state().equals("1")) {
			attention_state = "1";
			img_collect.setClickable(true);
			img_collect.setBackgroundResource(R.drawable.icon_clock_selected);
		} else {
			attention_state = "0";
			img_collect.setClickable(true);
			img_collect.setBackgroundResource(R.drawable.icon_clock_normal);
		}
		// Records the tap with both analytics agents, then sends action 2060 to unfollow if
		// attention_state is "1", or action 2031 to follow otherwise. On result_code "0" the
		// model, the field and the icon are all updated; any other code shows the server's
		// "message".
		img_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				MobclickAgent.onEvent(context, "match_clock1");
				TCAgent.onEvent(context, "match_clock1");

				try {
					if (attention_state.equals("1")) {
						// Unfollow passes no ma_match_id or team index and chat type 0; doPullDate
						// adds only app_version for action 2060, so those values are not sent.
						doPullDate("2060", matchInfoModel.getId(), null, 0, null,
								new MCHttpCallBack() {

									@Override
									public void onSuccess(MCHttpResp resp) {
										super.onSuccess(resp);
										try {
											if (resp.getJson()
													.getString("result_code")
													.equals("0")) {
												// Duration 0 is Toast.LENGTH_SHORT.
												Toast.makeText(context, "取消关注成功",
														0).show();
												// The model is updated too, so a row rebuilt from it
												// later shows the new state.
												matchInfoModel.setAttention_state("0");
												attention_state = "0";
												matchview.invalidate();
												img_collect
														.setBackgroundResource(R.drawable.img_uncollect);
											} else {
												Toast.makeText(
														context,
														resp.getJson().getString(
																"message"), 0)
														.show();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(MCHttpResp resp) {
										super.onError(resp);
										CPorgressDialog.hideProgressDialog();
									}
								});
					} else {
						// Follow sends chat type 3, the same chatType value a type 1 row tap
						// passes to TeamActivityActivity.
						doPullDate("2031", matchInfoModel.getId(), matchInfoModel.getMa_match_id(), 3,
								null, new MCHttpCallBack() {

									@Override
									public void onSuccess(MCHttpResp resp) {
										super.onSuccess(resp);
										CPorgressDialog.hideProgressDialog();
										try {
											if (resp.getJson()
													.getString("result_code")
													.equals("0")) {
												Toast.makeText(context, "关注比赛成功",
														0).show();
												matchInfoModel.setAttention_state("1");
												attention_state = "1";
												matchview.invalidate();
												img_collect
														.setBackgroundResource(R.drawable.img_collect);
											} else {
												Toast.makeText(
														context,
														resp.getJson().getString(
																"message"), 0)
														.show();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(MCHttpResp resp) {
										super.onError(resp);
										CPorgressDialog.hideProgressDialog();
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return matchview;
	}

	private void initView(View view) {
		team_name1 = (TextView) view.findViewById(R.id.team_name1);
		team_icon1 = (ImageView) view.findViewById(R.id.team_icon1);
		team_name2 = (TextView) view.findViewById(R.id.team_name2);
		team_icon2 = (ImageView) view.findViewById(R.id.team_icon2);

		img_live = (ImageView) view.findViewById(R.id.img_live);
		img_collect = (ImageView) view.findViewById(R.id.img_collect);

		lin = (LinearLayout) view.findViewById(R.id.lin);

		txt_score = (TextView) view.findViewById(R.id.txt_score);
		time = (TextView) view.findViewById(R.id.time);
		channel = (TextView) view.findViewById(R.id.channel);
		txt_onthelist = (TextView) view.findViewById(R.id.txt_onthelist);
		lay_score = (LinearLayout) view.findViewById(R.id.lay_score);
	}

	/**
	 * Every request carries app_action, app_platform "0", u_uid and u_match_id. Action 2003 adds
	 * u_team_index; 2031 adds app_version, channelid, an intent URI for TeamActivityActivity and
	 * custom_content; 2060 adds app_version. The action must be numeric because makeUrl receives
	 * it parsed as an int.
	 */
	private void doPullDate(String action, String j_match_id, String ma_match_id,
			int j_chat_type, String j_team_index, MCHttpCallBack listen) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_match_id", j_match_id));
		if (action.equals("2003")) {
			pair.add(new BasicNameValuePair("u_team_index", j_team_index));
		} else if (action.equals("2031")) {
			pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)
					+ ""));
			pair.add(new BasicNameValuePair("channelid", AppConfig
					.getInstance().getChannelId()));
			pair.add(new BasicNameValuePair("pkg_content", new Intent(context,
					TeamActivityActivity.class).toURI()));
			// With match 12, ma_match_id 34 and chat type 3 this yields
			// "match_id=":"12","ma_match_id":"34","chatType":"3": key/value pairs without
			// enclosing braces.
			pair.add(new BasicNameValuePair("custom_content",
					"\"match_id=\":\"" + j_match_id + "\",\"ma_match_id\":\""+ma_match_id+"\",\"chatType\":\""
							+ j_chat_type + "\""));
		} else if (action.equals("2060")) {
			pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)
					+ ""));
		}
		new WebRequestUtil(context).execute(false, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), pair, listen);
	}

}
