/*
 * Builds the rows of a live-commentary list for a match: each event shows its minute, text with
 * smiley spans, an icon for its event type, and a divider that is hidden on the last entry. The
 * constructor at once requests action 2030 and stores the returned icon URL in iconUrl.
 * getItemViewType maps an event's JSON type to one of three view-type codes. Two request helpers
 * share the same base parameters, and addPhoto appends an image from a JSON list to a layout.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchThingModel;
import cn.brivoto.kq.utils.SmileUtils;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchLiveView {

	private Activity context;
	private LayoutInflater inflater;
	private LinearLayout ll_zan;
	private String like_state;
	private String activitys_id;
	private String j_recordId;
	private LinearLayout lay_zan;
	/**
	 * Public so code holding this instance can reach these views directly.
	 */
	public ImageView zan;
	public ImageView zan_count;
	private JSONArray like_users = new JSONArray();
	private ImagerLoader loader = new ImagerLoader();
	private String iconUrl = "";
	private String idUrl = "";

	/**
	 * Starts the asynchronous user-info request as soon as the view helper is created; iconUrl
	 * stays "" until it succeeds.
	 */
	public MatchLiveView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
		getUserInfo();
	}

	@SuppressLint("NewApi")
	public View getView(MatchThingModel matchs) throws JSONException {
		final View view = inflater.inflate(R.layout.abc_match_live_item, null);

		TextView match_match_desc = (TextView) view
				.findViewById(R.id.match_match_desc);
		TextView match_match_time = (TextView) view
				.findViewById(R.id.match_match_time);
		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.yuan);
		ImageView live_type_icon = (ImageView) view
				.findViewById(R.id.live_type_icon);
		View v = view.findViewById(R.id.view);

		try {

			// A backtick is appended as the minute mark, so "35" shows as "35`".
			match_match_time.setText(matchs.getTime()+"`");

			Spannable span = SmileUtils.getSmiledText(context,
					matchs.getText());
			match_match_desc.setText(span, TextView.BufferType.SPANNABLE);

			// Only "1" hides the divider below the entry; any other value shows it.
			if (matchs.getLastphrase().equals("1")) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}

			String type = matchs.getType();
			// Types "0" to "4" pick normal, goal, substitution, yellow-card and red-card icons;
			// any other value leaves the layout's default background.
			if (type.equals("0")) {
				live_type_icon.setBackgroundResource(R.drawable.icon_live_normal);
			} else if (type.equals("1")) {
				live_type_icon.setBackgroundResource(R.drawable.icon_live_goal);
			} else if (type.equals("2")) {
				live_type_icon.setBackgroundResource(R.drawable.icon_live_change);
			} else if (type.equals("3")) {
				live_type_icon.setBackgroundResource(R.drawable.icon_live_yellowcard);
			} else if (type.equals("4")) {
				live_type_icon.setBackgroundResource(R.drawable.icon_live_redcard);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * 获取登录用户的头像
	 */
	private void getUserInfo() {
		// On result_code "0" the returned "icon" is stored; any other code shows a fixed toast,
		// and errors only hide the progress dialog.
		doPullDate1(true, "2030", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				String str;
				try {
					str = resp.getJson().getString("result_code");
					if ("0".equals(str)) {
						iconUrl = resp.getJson().getString("icon");
					} else {
						Toast.makeText(context, "取消点赞失败", 0).show();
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

	/**
	 * Sends only the base parameters: action, platform "0" and the player id.
	 */
	private void doPullDate1(boolean isRefresh, String action,
			MCHttpCallBack listen) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));

		new WebRequestUtil(context).execute(isRefresh, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), pair, listen);
	}
	private static final int TYPE_ONE = 0;
	private static final int TYPE_TWO = 1;
	private static final int TYPE_THREE = 2;

	/**
	 * "0" maps to 0, "1" maps to 1, and any other value maps to 2; a missing "type" key is logged
	 * and yields 0.
	 */
	public int getItemViewType(JSONObject matchs) {
		int p = 0;
		try {
			if (matchs.getString("type").equals("0")) {
				p = TYPE_ONE;
			} else if (matchs.getString("type").equals("1")) {
				p = TYPE_TWO;
			} else {
				p = TYPE_THREE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return p;
	}

	/**
	 * Same base parameters as doPullDate1, plus u_content_id taken from j_recordId.
	 */
	private void doPullDate(boolean isRefresh, String action,
			MCHttpCallBack listen) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_content_id", j_recordId));
		new WebRequestUtil(context).execute(isRefresh, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), pair, listen);
	}

	/**
	 * Maps "0", "1" and "2" to labels and any other string to ""; a null status throws.
	 */
	private String getStatus(String status) {
		return status.equals("0") ? "未开始" : status.equals("1") ? "进行中"
				: status.equals("2") ? "已结束" : "";
	}

	/**
	 * The photo uses wrap_content in both directions (-2) and a 5-pixel left margin. It is added
	 * to the layout even when position is outside imgs, and then stays empty.
	 */
	private void addPhoto(int position, LinearLayout layout, JSONArray imgs) {
		ImageView photo = new ImageView(context);
		photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.setMargins(5, 0, 0, 0);
		photo.setLayoutParams(lp);
		if (position < imgs.length()) {
			try {
				ImagerLoader loader = new ImagerLoader();
				loader.LoadImage(imgs.getJSONObject(position)
						.getString("url"), photo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		layout.addView(photo);
	}

}
