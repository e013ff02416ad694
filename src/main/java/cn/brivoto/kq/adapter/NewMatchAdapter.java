/*
 * Binds a list of MatchInfoModel to schedule rows. setItem swaps in the caller's list and the
 * screen type, then refreshes. getView reuses or inflates a row, parses the match start time for
 * the date header and kick-off, and fills status, score, teams and icons. For type 1 it wires the
 * clock icon to doPullDate, whose callback writes the new attention_state back into the same model
 * object. The list is therefore the shared state that later binds read back.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchInfoModel;

import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 赛程列表: a date header on the first match of each day (isShowDate), then the match row. Only
 * type 1 (browsing the schedule) shows the follow clock, which follows (2031) or unfollows (2060)
 * the match.
 */
public class NewMatchAdapter extends BaseAdapter {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1: SUNDAY is 1, so it maps to index 0, and SATURDAY, 7,
	 * maps to 6.
	 */
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * Starts empty, so getCount is 0 before the first setItem. setItem stores the caller's list
	 * itself, not a copy.
	 */
	private List<MatchInfoModel> list = new ArrayList<MatchInfoModel>();
	/**
	 * Needed for the inflater, toasts, analytics events, the request helper and the Intent built
	 * in doPullDate.
	 */
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Only 1 shows the follow clock. The default is 0, and only setItem changes it.
	 */
	private int type;
	/**
	 * A single loader serves every row's two team icons.
	 */
	private ImagerLoader loader = new ImagerLoader();

	public NewMatchAdapter(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * A null list is ignored completely, so the old list and the old type both stay.
	 */
	public void setItem(List<MatchInfoModel> list, int type) {
		if (list != null) {
			this.list = list;
			this.type = type;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row still shows the previous match, so every branch below sets text, colour and
		// visibility again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_match_row_item, null);
		}
		// getTeam1() and getTeam2() are dereferenced without checks below, so both must be
		// non-null.
		final MatchInfoModel match = list.get(position);
		TextView txt_data = (TextView) convertView.findViewById(R.id.txt_data);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView txt_score = (TextView) convertView.findViewById(R.id.txt_score);
		// The Calendar starts at the current time. If parsing fails, the header and kick-off show
		// now instead of the match time.
		Calendar c = Calendar.getInstance();
		try {
			// The time must have the form "yyyy-MM-dd HH:mm:ss" in the default time zone. A value
			// without seconds, or a null, throws and is caught below.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(match.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header text is filled even when the header is hidden, which is harmless.
		convertView.findViewById(R.id.ll_date_time).setVisibility(match.isShowDate() ? View.VISIBLE : View.GONE);
		// MONTH is zero-based, so a value of 0 prints as 1月.
		txt_data.setText((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
				+ WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
		((TextView) convertView.findViewById(R.id.match_name)).setText(match.getName());
		((TextView) convertView.findViewById(R.id.team_name1)).setText(match.getTeam1().getName());
		((TextView) convertView.findViewById(R.id.team_name2)).setText(match.getTeam2().getName());
		loader.LoadImage(match.getTeam1().getIcon(), (ImageView) convertView.findViewById(R.id.team_icon1));
		loader.LoadImage(match.getTeam2().getIcon(), (ImageView) convertView.findViewById(R.id.team_icon2));
		// State "2" is live (minute in green), "1" finished, anything else not yet started.
		if ("2".equals(match.getState())) {
			// The elapsed minute gets an apostrophe, so timeing "67" shows 67'.
			time.setText(match.getTimeing() + "'");
			time.setTextColor(Color.parseColor("#49BE39"));
			// The scores are joined as text, so "2" and "1" give 2:1.
			txt_score.setText(match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
		} else if ("1".equals(match.getState())) {
			time.setText("已完场");
			time.setTextColor(Color.parseColor("#888888"));
			txt_score.setText(match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
		} else {
			// Not-started matches show kick-off as zero-padded 24-hour time, so hour 9 and minute
			// 5 give 09:05.
			time.setText(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
			time.setTextColor(Color.parseColor("#888888"));
			txt_score.setText("vs");
		}
		// hat_video "0" means the match has no video.
		convertView.findViewById(R.id.img_live).setVisibility(
				match.getHat_video() == null || match.getHat_video().equals("0") || match.getHat_video().equals("") ? View.GONE : View.VISIBLE);
		final ImageView img_collect = (ImageView) convertView.findViewById(R.id.img_collect);
		// The clock is shown only on the type 1 screen and never for finished matches. Live and
		// not-started matches can still be followed.
		if (type == 1 && !"1".equals(match.getState())) {
			img_collect.setVisibility(View.VISIBLE);
			// Attention state "1" means already followed.
			img_collect.setImageResource("1".equals(match.getAttention_state())
					? R.drawable.icon_clock_selected : R.drawable.icon_clock_normal);
			// Each bind sets a new listener, which replaces the previous one on a reused row.
			img_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both analytics events fire on every tap, before the request and whatever its
					// outcome.
					MobclickAgent.onEvent(context, "match_clock1");
					TCAgent.onEvent(context, "match_clock1");
					// The choice is made from the model at tap time. Anything but "1", including
					// null, means the tap follows.
					final boolean follow = !"1".equals(match.getAttention_state());
					doPullDate(follow ? "2031" : "2060", match, new MCHttpCallBack() {
						@Override
						public void onSuccess(MCHttpResp resp) {
							// The parent callback runs first.
							super.onSuccess(resp);
							try {
								// Only result_code "0" changes the model and the icon. Any other
								// code keeps the state and shows the server's message.
								if (resp.getJson().getString("result_code").equals("0")) {
									Toast.makeText(context, follow ? "关注比赛成功" : "取消关注成功", Toast.LENGTH_SHORT).show();
									// Writing back into the shared model lets the next getView for
									// this position draw the new icon.
									match.setAttention_state(follow ? "1" : "0");
									img_collect.setImageResource(follow ? R.drawable.icon_clock_selected : R.drawable.icon_clock_normal);
								} else {
									Toast.makeText(context, resp.getJson().getString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// Missing keys or bad JSON are only printed. No toast appears and
								// the state is unchanged.
								e.printStackTrace();
							}
						}
					});
				}
			});
		} else {
			img_collect.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 2031 follows the match and carries what a match push opens (the match screen and its ids);
	 * 2060 unfollows it.
	 */
	private void doPullDate(String action, MatchInfoModel match, MCHttpCallBack listen) {
		// Every request carries the action, platform "0", player id, app version and match id.
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		// The player id is concatenated to text.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_match_id", match.getId()));
		// The follow request adds channel, push target and payload. The unfollow request sends
		// only the common fields.
		if (action.equals("2031")) {
			pair.add(new BasicNameValuePair("channelid", AppConfig.getInstance().getChannelId()));
			// Intent.toURI turns the explicit TeamActivityActivity component into a string that
			// can later be parsed back into an Intent.
			pair.add(new BasicNameValuePair("pkg_content", new Intent(context, TeamActivityActivity.class).toURI()));
			// The JSON is built by hand. For ids "12" and "34" it gives
			// {"match_id":"12","ma_match_id":"34","chatType":"3"}.
			pair.add(new BasicNameValuePair("custom_content", "{\"match_id\":\"" + match.getId()
					+ "\",\"ma_match_id\":\"" + match.getMa_match_id() + "\",\"chatType\":\"3\"}"));
		}
		// action must be numeric for parseInt. getView passes only "2031" or "2060", so makeUrl
		// receives 2031 or 2060.
		new WebRequestUtil(context).execute(false, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
	}
}
