/*
 * Shows a competition's standings. onCreate sets a first title from club_name and calls load,
 * which posts action 2095 with the match id and the club name. A good reply may replace the title
 * with the cup name. It then builds a MatchRankingView from the scoreboard into ll_ranking, or
 * shows tv_empty when there are no rows.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchRankingView;
import cn.brivoto.kq.model.MatchHistoryModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分榜 of a competition: the standings (2095's scoreboard) of the competition of the match
 * "match_id", or of the competition named "club_name" when no match is given. The title is the
 * competition's name.
 */
public class MypaihangActivity extends AgentActivity {
	private LinearLayout ll_ranking;
	private TextView title, tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_paihang);
		title = (TextView) findViewById(R.id.title);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ll_ranking = (LinearLayout) findViewById(R.id.ll_ranking);
		String clubName = getIntent().getStringExtra("club_name");
		// The title is set at once when a club name is given, so it shows while loading; otherwise
		// the layout's title stays until the reply.
		if (clubName != null && !clubName.equals("")) title.setText(clubName);
		load(getIntent().getStringExtra("match_id"), clubName);
	}

	public void back(View view) {
		finish();
	}

	private void load(String matchId, String clubName) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2095"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", "1"));
		// The same match id is sent as both id and ma_match_id; absent values go as "" rather than
		// being left out.
		pair.add(new BasicNameValuePair("id", matchId == null ? "" : matchId));
		pair.add(new BasicNameValuePair("ma_match_id", matchId == null ? "" : matchId));
		pair.add(new BasicNameValuePair("club_name", clubName == null ? "" : clubName));
		Type typeinfo = new TypeToken<MatchHistoryModel>() {
		}.getType();
		new WebRequestUtil(this).execute(true, AppConfig.getInstance().makeUrl(2095), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						MatchHistoryModel model = (MatchHistoryModel) result;
						// A non-zero code shows the server message and leaves the screen
						// unchanged.
						if (!model.getResult_code().equals("0")) {
							Toast.makeText(MypaihangActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						// The cup name replaces the title only when it is non-empty; an empty
						// cup_name keeps the club name.
						if (model.getCup_name() != null && !model.getCup_name().equals("")) title.setText(model.getCup_name());
						if (model.getScoreboard() != null && model.getScoreboard().size() > 0) {
							tv_empty.setVisibility(View.GONE);
							// The container is cleared first so it holds exactly one table.
							ll_ranking.removeAllViews();
							ll_ranking.addView(new MatchRankingView(MypaihangActivity.this).getView(model.getScoreboard()));
						} else {
							tv_empty.setVisibility(View.VISIBLE);
						}
					}

					// A failed reply is ignored without a message.
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
						Toast.makeText(MypaihangActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
