/*
 * Shows one wager's prediction as a single-row list. onCreate wires the adapter to the list and
 * calls load with the intent's id. load posts action 2155, and a successful reply fills the header
 * text and hands the wager and the user's score to the adapter. A failed reply (onFail) ends with
 * nothing shown.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterGuess;
import cn.brivoto.kq.model.GuessItemModel;
import cn.brivoto.kq.model.NewRoomItemModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 预测 (a prediction of a list, extra "id" = its wager id): loads it with 2155 and shows it as a
 * betting row (AdapterGuess): the user picks home win, draw or away win and stakes points (2047).
 */
public class ChooseMyGuessActivity extends AgentActivity {
	private AdapterGuess adapter;
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_choose_guess);
		tv_info = (TextView) findViewById(R.id.tv_info);
		adapter = new AdapterGuess(this);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// The id extra is not checked and goes as is into u_wager_id.
		load(getIntent().getStringExtra("id"));
	}

	public void back(View view) {
		finish();
	}

	private void load(String id) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2155"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_wager_id", id));
		pair.add(new BasicNameValuePair("type", "0"));
		pair.add(new BasicNameValuePair("u_page", "1"));
		// The anonymous TypeToken subclass keeps the model type, so the reply is parsed into a
		// NewRoomItemModel, which onSucces then casts back.
		Type typeinfo = new TypeToken<NewRoomItemModel>() {
		}.getType();
		new WebRequestUtil(this).execute(true, AppConfig.getInstance().makeUrl(2155), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						NewRoomItemModel model = (NewRoomItemModel) result;
						// A non-zero result code and a missing wager both stop here with only the
						// server's message, so the list stays empty.
						if (!model.getResult_code().equals("0") || model.getWager() == null) {
							Toast.makeText(ChooseMyGuessActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						// The participant count is the size of records_user, or 0 when it is
						// absent; three records give "已有3人参与，选择你看好的结果投注".
						int joined = model.getRecords_user() == null ? 0 : model.getRecords_user().size();
						// Writing "1".equals(...) sends a null state to the open branch instead of
						// throwing.
						if ("1".equals(model.getState())) {
							tv_info.setText("预测已结束，共" + joined + "人参与");
						} else {
							tv_info.setText("已有" + joined + "人参与，选择你看好的结果投注");
						}
						// The adapter takes a list, so the single wager is wrapped in a
						// one-element list.
						List<GuessItemModel> list = new ArrayList<GuessItemModel>();
						list.add(model.getWager());
						adapter.setItem(list, model.getUser_score());
					}

					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
						Toast.makeText(ChooseMyGuessActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
