/*
 * Lists the player's system messages. onCreate attaches an empty AdapterSysNews, then sends a
 * single 2190 request. A reply with code "0" and a record list fills the adapter and shows or
 * hides the empty notice. The screen neither reloads nor pages after that first request.
 */
package com.melrevo.football;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MessageModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 系统消息: the signed-in player's system messages (2190), newest first. A room-join application
 * (type "7") is accepted or rejected from its row (AdapterSysNews, 2086).
 */
public class SysNewsActivity extends AgentActivity {
	private AdapterSysNews adapter;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_sys_news);
		list = (ListView) findViewById(R.id.list);
		adapter = new AdapterSysNews(this);
		list.setAdapter(adapter);
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2190"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// Only the first page is ever requested; nothing loads further pages.
		pair.add(new BasicNameValuePair("u_page", "1"));
		Type typeinfo = new TypeToken<MessageModel>() {
		}.getType();
		new WebRequestUtil(this).execute(true, AppConfig.getInstance().makeUrl(2190), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						MessageModel model = (MessageModel) result;
						// A reply with code "0" but no record list also falls into the else branch
						// and shows the server message.
						if (model.getResult_code().equals("0") && model.getRecords() != null) {
							adapter.setDatas(model.getRecords());
							// The empty notice shows only when the server returned an empty list.
							findViewById(R.id.tv_empty).setVisibility(model.getRecords().size() > 0 ? View.GONE : View.VISIBLE);
						} else {
							Toast.makeText(SysNewsActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					// On failure or a network error the list stays empty, and the empty notice
					// keeps the visibility set in the layout.
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
	}

	public void back(View view) {
		finish();
	}
}
