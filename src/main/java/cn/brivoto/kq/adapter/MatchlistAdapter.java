/*
 * Lists match dates, one row per MatchlistModel: each row shows the date text and fills a
 * container with one MatchtimeView per record of that date. setItem supplies the list together
 * with roomId, type and method, and getView passes those three values on to every MatchtimeView it
 * builds. The class also has a request builder, doPullDate, and small helpers for weekday names
 * and dp-to-pixel conversion.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchtimeView;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchitmeModel;
import cn.brivoto.kq.model.MatchlistModel;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MatchlistAdapter extends BaseAdapter {
	private Activity context;
	private List<MatchlistModel> list = new ArrayList<MatchlistModel>();

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private List<String> group = new ArrayList<String>();
	/**
	 * One holder field is shared by all rows; getView reassigns it on each call, so it only refers
	 * to the row being bound at that moment.
	 */
	ViewHolder holder = null;
	private String roomId = "";
	private int type;
	private int method;
	
	List<MatchInfoModel> record;

	public MatchlistAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference instead of copying it, then redraws.
	 */
	public void setItem(List<MatchlistModel> info, String roomId, int type, int method){
		this.list = info;
		this.type = type;
		this.roomId = roomId;
		this.method = method;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		positions = position;
		if (convertView == null) {

			/**
			 * 初始化 holder
			 */
			convertView = LayoutInflater.from(context).inflate(
					R.layout.abc_date_item, null);
			holder = new ViewHolder();
			holder.ll_date_time = (LinearLayout) convertView.findViewById(R.id.ll_date_time);

			holder.date_time = (TextView) convertView.findViewById(R.id.date_time);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
			holder.date_time.setVisibility(View.VISIBLE);
			holder.date_time.setText(list.get(position).getTime());
			List<MatchitmeModel> info = list.get(position).getRecords();
			// A recycled row still holds the MatchtimeViews of its earlier date, so they are
			// cleared first; without this, records from different dates would pile up in one row.
			holder.ll_date_time.removeAllViews();
			for (int i = 0; i< info.size();i++){
				// This local named list is a MatchtimeView, not the adapter's list field. The last
				// record of the date is built with true, all others with false.
				MatchtimeView list = new MatchtimeView(context);
				
				if (i == info.size()-1)
					holder.ll_date_time.addView(list.getView(info.get(i), roomId, type, method, true));
				else 
					holder.ll_date_time.addView(list.getView(info.get(i), roomId, type, method, false));
			}
		return convertView;
	}
	
	/**
	 * Maps "1" to 日 (Sunday) through "7" to 六 (Saturday); any other value, including null, gives
	 * an empty string.
	 */
	private String getMWeek(String id) {
		String mWay = "";
		if ("1".equals(id)) {
			mWay = "日";
		} else if ("2".equals(id)) {
			mWay = "一";
		} else if ("3".equals(id)) {
			mWay = "二";
		} else if ("4".equals(id)) {
			mWay = "三";
		} else if ("5".equals(id)) {
			mWay = "四";
		} else if ("6".equals(id)) {
			mWay = "五";
		} else if ("7".equals(id)) {
			mWay = "六";
		}
		return mWay;
	}
	/**
	 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	private void doPullDate(String action, String match_Id, String ma_match_id,
			int ischat, String teamIndex, final MCHttpCallBack listen) {
		// Every action sends the same four common fields, and the extras depend on the action
		// string: "2003" adds the team index; "2031" adds the app version, channel id, the URI of
		// an intent for TeamActivityActivity and a custom_content string built from match_Id,
		// ma_match_id and ischat; "2060" adds only the app version. Other actions send just the
		// common fields.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("u_match_id", match_Id));
		if (action.equals("2003")) {
			pair.add(new BasicNameValuePair("u_team_index", teamIndex));
		} else if (action.equals("2031")) {
			pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)+""));
			pair.add(new BasicNameValuePair("channelid", AppConfig
					.getInstance().getChannelId()));
			Intent intent = new Intent(context, TeamActivityActivity.class);
			pair.add(new BasicNameValuePair("pkg_content", intent.toURI()));
			pair.add(new BasicNameValuePair("custom_content", "\"match_id="
					+ ":" + "\"" + match_Id + "\"" + ",\"ma_match_id\":\""
					+ ma_match_id + "\"" + "," + "\"chatType\":\"" + ischat
					+ "\""));
		} else if (action.equals("2060")){
			pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)+""));
		}
		
		// The action is parsed to an int to choose the URL from makeUrl, so it must be numeric;
		// the reply goes to the given MCHttpCallBack.
		new WebRequestUtil(context).execute(false, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), pair, 
				listen);
	}

	class ViewHolder {
		LinearLayout ll_date_time;
		TextView date_time;
		private TextView match_name;
		RelativeLayout rel;
		LinearLayout lay_score;
		LinearLayout lin_paihangbang;
	}

	class Holder {
		TextView date_time;
	}
	private int positions;
	
	class Holder3 {
		private TextView team_name1, team_name2;
		private TextView match_name;
		private TextView time;
		private TextView txt_score;
		ImageView team_icon1, team_icon2, img_collect, img_live;
		RelativeLayout rel;
		LinearLayout lin;
		LinearLayout lay_score;
		LinearLayout lin_paihangbang;
		TextView txt_quiz,txt_onthelist;
		private TextView channel;
		TextView joins;
	}
}
