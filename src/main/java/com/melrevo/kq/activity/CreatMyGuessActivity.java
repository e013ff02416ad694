/*
 * Loads what is needed to launch a prediction on one match. onCreate checks the match extra and
 * works out the room id and the source code. load posts action 2159 for the match id, and a good
 * reply becomes a NewGuessView placed in the fragment container. Every failed reply is shown as
 * text in tv_empty instead.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.NewGuessView;
import cn.brivoto.kq.domain.Constants;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.NewLaunchModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发起预测 on one match (extra "match"), for a room when "roomId" is given: the match's odds and
 * stake limits come from 2159, and the prediction form (NewGuessView) submits it with 2045 and
 * closes this screen with result 10.
 */
public class CreatMyGuessActivity extends AgentActivity {
	private String roomId;
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_creat_guess);
		roomId = getIntent().getStringExtra("roomId");
		// A missing room id becomes "", so the source check and NewGuessView never get null.
		if (roomId == null) roomId = "";
		// analytics source of NewGuessView: 0 home, 1 a match's page, 2 a room
		from = !roomId.equals("") ? 2 : getIntent().getIntExtra("style", 0) == 2 ? 1 : 0;
		// Without a match there is nothing to predict, so the screen closes after the toast, and
		// return keeps load from running.
		MatchInfoModel match = (MatchInfoModel) getIntent().getSerializableExtra("match");
		if (match == null) {
			Toast.makeText(this, "请选择比赛", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Prefers ma_match_id and falls back to id only when it is null; with ma_match_id null and
		// id "88", match 88 is requested.
		load(match.getMa_match_id() != null ? match.getMa_match_id() : match.getId());
	}

	public void back(View view) {
		finish();
	}

	private void load(String matchId) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2159"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", Constants.APP_VERSION));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("match_id", matchId));
		Type typeinfo = new TypeToken<NewLaunchModel>() {
		}.getType();
		new WebRequestUtil(this).execute(true, AppConfig.getInstance().makeUrl(2159), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						NewLaunchModel model = (NewLaunchModel) result;
						// tv_empty serves as the message area for both failure cases.
						TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
						if (!model.getResult_code().equals("0")) {
							tv_empty.setText(model.getMessage());
						} else if (model.getWager() == null || model.getMatch() == null) {
							tv_empty.setText("这场比赛暂不能发起预测");
						} else {
							// tv_empty is hidden only when the form is added; from tells
							// NewGuessView where the user came from.
							tv_empty.setVisibility(View.GONE);
							((FrameLayout) findViewById(R.id.fragment_container))
									.addView(new NewGuessView(CreatMyGuessActivity.this, roomId).getView(model, from));
						}
					}

					// On onFail tv_empty keeps its layout text.
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
						Toast.makeText(CreatMyGuessActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
