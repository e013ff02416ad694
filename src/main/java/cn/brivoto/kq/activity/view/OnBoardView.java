/*
 * Loads and shows a match's live text page. getView finds the containers, registers this class for
 * pull-down refresh and starts the first load. initData posts action 2184 with the match ids and
 * maps the answer to MatchOnBoardModel. On success show rebuilds the live lines, the statistics
 * and the line-up from scratch. Every callback ends the refresh header through onFinishLoad,
 * whatever the outcome.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchOnBoardModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文字直播 page of a match (action 2184): the live text, the team statistics bars and the line-ups.
 * Pulling down reloads it.
 */
public class OnBoardView implements PullToRefreshView.OnHeaderRefreshListener {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * state is only read to choose the empty-page text.
	 */
	private String match_id, ma_match_id, state;
	private PullToRefreshView mPullToRefreshView;
	private LinearLayout ll_main, ll_match_counts, ll_players;
	private TextView no_data;

	public OnBoardView(Activity context, String match_id, String ma_match_id, String state) {
		this.context = context;
		this.match_id = match_id;
		this.ma_match_id = ma_match_id;
		this.state = state;
		inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.abc_match_words, null);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// Sets a starting "last updated" label before any load has finished.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
		ll_match_counts = (LinearLayout) view.findViewById(R.id.ll_match_counts);
		ll_players = (LinearLayout) view.findViewById(R.id.ll_players);
		no_data = (TextView) view.findViewById(R.id.no_data);
		// The first load passes true for isLazyLoad, while a pull-down passes false.
		initData(true);
		return view;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		initData(false);
	}

	private void initData(boolean isLazyLoad) {
		Type typeinfo = new TypeToken<MatchOnBoardModel>() {
		}.getType();
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2184"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("id", match_id));
		pair.add(new BasicNameValuePair("ma_match_id", ma_match_id));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(2184), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						// The header is released before the result is checked, so it stops even if
						// show throws.
						onFinishLoad();
						MatchOnBoardModel model = (MatchOnBoardModel) result;
						if (model.getResult_code().equals("0")) {
							show(model);
						} else {
							Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad();
					}

					@Override
					public void onError() {
						onFinishLoad();
					}
				});
	}

	private void show(MatchOnBoardModel model) {
		// All three containers are cleared first, so a reload replaces the rows instead of adding
		// to them.
		ll_main.removeAllViews();
		ll_match_counts.removeAllViews();
		ll_players.removeAllViews();
		// One MatchLiveView builds every line, so its icon request is sent once.
		MatchLiveView live = new MatchLiveView(context);
		for (int i = 0; model.getRecords() != null && i < model.getRecords().size(); i++) {
			// A record that fails to render is skipped, and the rest are still shown.
			try {
				ll_main.addView(live.getView(model.getRecords().get(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The empty text also appears when every record failed to render.
		if (ll_main.getChildCount() == 0) {
			no_data.setVisibility(View.VISIBLE);
			// State "0": the match has not started yet.
			no_data.setText("0".equals(state) ? "比赛还未开始" : "暂无文字直播");
		} else {
			no_data.setVisibility(View.GONE);
		}
		// One builder is reused for all statistic rows.
		MatchCountItemView count = new MatchCountItemView(context);
		for (int i = 0; model.getStatistics() != null && i < model.getStatistics().size(); i++) {
			ll_match_counts.addView(count.getView(model.getStatistics().get(i)));
		}
		((View) ll_match_counts.getParent()).setVisibility(ll_match_counts.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		// The line-up is built only when the graphics, both teams' records and the match are all
		// present.
		if (model.getGraphics() != null && model.getTeam1_records() != null && model.getTeam2_records() != null
				&& model.getMatch() != null) {
			ll_players.addView(new LineUpView(context).getView(model));
		}
	}

	private void onFinishLoad() {
		// Stops the pull header and stamps it with the current local time.
		mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
	}
}
