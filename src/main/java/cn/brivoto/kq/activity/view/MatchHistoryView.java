/*
 * Inflates one row of a match history list and fills in the date, match name, team names and score
 * from a MatchHistoryItem. The class also holds several helpers. Two build form-encoded requests
 * for numbered server actions through WebRequestUtil, and one maps a JSON item's type string to
 * one of three view types. Others turn a status code into a label and append image views to a
 * layout. The request helpers read the player id from AppConfig and report results through an
 * MCHttpCallBack.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchHistoryItem;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchHistoryView {
	private LayoutInflater inflater;
	private Activity context;
	public ImageView zan;
	public ImageView zan_count;
	private LinearLayout ll_zan;
	private String like_state;
	private String j_recordId;
	private LinearLayout lay_zan;
	private JSONArray like_users = new JSONArray();
	private String activitys_id;
	/**
	 * The three values that getItemViewType returns.
	 */
	private static final int TYPE_ONE = 0;
	private static final int TYPE_TWO = 1;
	private static final int TYPE_THREE = 2;
	private ImagerLoader loader = new ImagerLoader();
	public MatchHistoryView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * 获取需要显示的列表界面的View，设置需要显示的内容
	 * 
	 * @param matchs
	 * @return View
	 */
	@SuppressLint("NewApi")
	public View getView(MatchHistoryItem matchs) throws JSONException {
		View view = inflater.inflate(R.layout.abc_match_history_item, null);
		TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_team1_name = (TextView) view.findViewById(R.id.tv_team1_name);
		TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
		TextView tv_team2_name = (TextView) view.findViewById(R.id.tv_team2_name);
		
		// All setText calls share one try block, so if the time is null or lacks a part, the
		// exception is only printed and the name, teams and score keep whatever the layout holds.
		try {
			// match_time is read as a date, a space, then the rest, with the date written
			// year-month-day; a value of the form YYYY-MM-DD hh:mm is shown as MM/DD on one line
			// and YYYY on the next.
			String year = matchs.getMatch_time().split(" ")[0].split("-")[0];
			String month = matchs.getMatch_time().split(" ")[0].split("-")[1];
			String day = matchs.getMatch_time().split(" ")[0].split("-")[2];
			tv_data.setText(month+"/"+day+"\n"+year);
			tv_name.setText(matchs.getMatch_name());
			tv_team1_name.setText(matchs.getTeam1_name());
			tv_score.setText(matchs.getScore());
			tv_team2_name.setText(matchs.getTeam2_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private String iconUrl = "";
	private String idUrl = "";

	// 获取个人信息
	private void getUserInfo() {
		doPullDate1(true, "2030", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				try {
					String resultCode = resp.getJson().getString("result_code");
					if ("0".equals(resultCode)) {
						iconUrl = resp.getJson().getString("icon");
					} else
						Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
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

	/**
	 * Sends the action code, platform 0 and the player id as form fields; the action string also
	 * selects the URL, so it must parse as an integer or parseInt throws before any request is
	 * made.
	 */
	private void doPullDate1(boolean isRefresh, String action, MCHttpCallBack listen) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		new WebRequestUtil(context).execute(isRefresh,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
	}

	@SuppressWarnings("deprecation")
	public int getItemViewType(JSONObject jsonObject) {
		// TYPE_ONE is also the result when the "type" key is missing or reading it throws.
		int type = TYPE_ONE;
		try {
			// Only the exact strings "0" and "1" choose the first two types; every other value
			// falls through to TYPE_THREE.
			if (jsonObject.getString("type").equals("0") ) {
				type = TYPE_ONE;
			}else if(jsonObject.getString("type").equals("1")){
				type = TYPE_TWO;
			}	
			else {
				type = TYPE_THREE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;

	}

	private void doPullDate(boolean isRefresh, String action, MCHttpCallBack listen) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// Sends the same fields as doPullDate1, plus the content id held in j_recordId.
		pair.add(new BasicNameValuePair("u_content_id", j_recordId));
		new WebRequestUtil(context).execute(isRefresh,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
	}

	private String getStatus(String status) {
		String result = "";
		// Codes "0", "1" and "2" map to labels for not started, in progress and finished; any
		// other code yields an empty string, and a null status throws.
		if (status.equals("0")) {
			result = "未开始";
		} else if (status.equals("1")) {
			result = "进行中";
		} else if (status.equals("2")) {
			result = "已结束";
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private void addPhoto(int i, LinearLayout lay_add_photo, JSONArray jsonarray) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		imageView.setLayoutParams(lp);
		// An index past the end of the array still adds an empty ImageView, so the layout gains
		// one view on every call; the loader here is a new local one, not the field.
		if (i < jsonarray.length()) {
			try {
				ImagerLoader loader = new ImagerLoader();
				loader.LoadImage(jsonarray.getJSONObject(i).getString("url"), imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		lay_add_photo.addView(imageView);
	}

}
