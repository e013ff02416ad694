/*
 * Pages a user's plays with action 2176 into plays, which PlayAdapter turns into NewPlayView
 * cards. A refresh resets page to 1 and clears the list. Load more raises page and steps back
 * after an empty page, onFail or onError. Each reply's user_score is kept and given to every card
 * built after it.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.NewPlayView;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.NewRoomModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 赛事动态 of a user ("userId"): the plays (PK, 时时猜, 预测, 观点) the user launched or joined, newest
 * first, paged (action 2176), each a play card that opens its detail and takes part while open.
 * Brags are not shown, as in the other feeds.
 */
public class TrendsActivity extends AgentActivity {
	/**
	 * The action is kept as a string for app_action and parsed to an int for makeUrl, so both
	 * always use the same number.
	 */
	private static final String ACTION = "2176";
	private String userId;
	private XListView list;
	private TextView tv_empty;
	private int page = 1;
	/**
	 * Stays "0" until a reply carries a score; a null score keeps the previous value.
	 */
	private String userScore = "0";
	private List<NewRoomItemModel> plays = new ArrayList<NewRoomItemModel>();
	private PlayAdapter adapter = new PlayAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_trends);
		userId = getIntent().getStringExtra("userId");
		// Without a userId extra the feed is the player's own.
		if (userId == null) userId = AppConfig.getInstance().getPlayerId() + "";
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		list = (XListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				load(true);
			}

			@Override
			public void onLoadMore() {
				page++;
				load(false);
			}
		});
		load(true);
	}

	public void back(View view) {
		finish();
	}

	private void load(final boolean isRefresh) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", ACTION));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// u_viewer carries the viewed user's id, while u_uid stays the player's.
		pair.add(new BasicNameValuePair("u_viewer", userId));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		Type typeinfo = new TypeToken<NewRoomModel>() {
		}.getType();
		// The first argument is false for every page, refresh included.
		new WebRequestUtil(this).execute(false, AppConfig.getInstance().makeUrl(Integer.parseInt(ACTION)), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						onFinishLoad();
						NewRoomModel model = (NewRoomModel) result;
						if (!model.getResult_code().equals("0")) {
							Toast.makeText(TrendsActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						if (model.getUser_score() != null) userScore = model.getUser_score();
						// A missing list counts as empty, so a refresh still clears the list and
						// shows tv_empty.
						List<NewRoomItemModel> got = model.getRecords_playCollect() == null
								? new ArrayList<NewRoomItemModel>() : model.getRecords_playCollect();
						if (isRefresh) plays.clear();
						// An empty load-more page steps page back; an empty page 4 leaves page at
						// 3 so the next pull asks for 4 again.
						if (!isRefresh && got.size() == 0) {
							Toast.makeText(TrendsActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							if (page > 1) page--;
						}
						for (NewRoomItemModel item : got) {
							// Only the category "brag" is skipped, and a null category is kept; a
							// page of 10 with 2 brags adds 8 cards.
							if (!"brag".equals(item.getCategory())) plays.add(item);
						}
						adapter.notifyDataSetChanged();
						tv_empty.setVisibility(plays.size() > 0 ? View.GONE : View.VISIBLE);
					}

					// onFail and onError both undo a load more's page++ so a retry asks for the
					// same page.
					@Override
					public void onFail(Object result) {
						onFinishLoad();
						if (!isRefresh && page > 1) page--;
					}

					@Override
					public void onError() {
						onFinishLoad();
						if (!isRefresh && page > 1) page--;
					}
				});
	}

	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	/** One play card per row; cards hold their own buttons, so each row is built afresh. */
	private class PlayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return plays.size();
		}

		@Override
		public Object getItem(int position) {
			return plays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new card is built on every call and the recycled view is ignored; userScore is
			// read at bind time, so a later reply's score reaches cards drawn after it.
			return new NewPlayView(TrendsActivity.this, userScore, "0").getView(plays.get(position), "1");
		}
	}
}
