/*
 * Lists the rooms of the profile in the "userId" extra in a paged pull-to-refresh XListView, with
 * a FanclubView header for owned rooms and AdapterFanclub rows for joined ones. A refresh sets
 * page to 1 and replaces the joined list, while a load-more raises page first and appends the new
 * rows. Every reply, good or bad, stops the list's spinners through onFinishLoad. When a load-more
 * yields nothing or fails, page is lowered again so the next attempt asks for the same page. Only
 * the player's own profile shows the add-room button, and tapping a joined room opens
 * HourseCardActivity with that record.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.FanclubView;
import cn.brivoto.kq.adapter.AdapterFanclub;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyBallActivity extends AgentActivity {
	private FanclubView fanclub;
	private AdapterFanclub adapter;
	private LinearLayout abc_search1;
	private Button btn_see;
	public XListView lv_match;
	/**
	 * A 1-based page number sent as u_page. It moves before the request and is rolled back after
	 * an empty or failed load-more, but never below 1.
	 */
	private int page;// 页
	private String userId;
	private RelativeLayout imger_add;

	RoomModel model = new RoomModel();
	/**
	 * Backs the adapter rows, and item clicks index into this list, so it has to match what the
	 * adapter was last given.
	 */
	List<RoomitemModel> join_records = new ArrayList<RoomitemModel>();// 加入的球房列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_fanclub);
		userId = getIntent().getStringExtra("userId");

		initView();

		initData();
	}

	/**
	 * The first load counts as a refresh, but unlike a pull refresh it passes isLazyLoad true to
	 * WebRequestUtil.
	 */
	public void initData() {
		page = 1;
		doShowNearby(true, true);
	}

	/**
	 * 显示球房列表
	 */
	public void doShowNearby(boolean isRefresh, boolean isLazyLoad) {
		java.lang.reflect.Type typeinfo = new TypeToken<RoomModel>() {
		}.getType();

		doPullDate(
				isLazyLoad,
				typeinfo,
				"2108",
				page,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						model = (RoomModel) result;

						// Called before the result code is checked, so the spinners also stop on
						// error replies.
						onFinishLoad();
						if (model.getResult_code().equals("0")) {

							// When a refresh returns both lists empty, only the user's own profile
							// shows the abc_search1 prompt. Other viewers see neither the list nor
							// the prompt.
							if (isRefresh && (model.getJoin_records().size() + model
									.getOwn_records().size()) <= 0) {
								if (userId.equals(AppConfig.getInstance()
										.getPlayerId()
										+ "")) {
									lv_match.setVisibility(View.GONE);
									abc_search1.setVisibility(View.VISIBLE);
								} else {
									lv_match.setVisibility(View.GONE);
									abc_search1.setVisibility(View.GONE);
								}
							} else {
								// The header is redrawn on every refresh, but on a load-more only
								// when that page brings owned rooms, so an empty later page keeps
								// the header as it was.
								abc_search1.setVisibility(View.GONE);
								// 刷新球房及好友 球房数
								if (isRefresh || model.getOwn_records().size() > 0)
									fanclub.getView(model.getOwn_records());
								// 球房列表
								List<RoomitemModel> join = model
										.getJoin_records();

								// A null joined list leaves both join_records and the adapter
								// untouched.
								if (join != null) {
									if (!isRefresh) {
										for (int i = 0; i < join.size(); i++) {
											join_records.add(join.get(i));
										}
										// join is not null here, so num is this page's row count.
										// Example: page 3 returns 0 rows, the toast shows and page
										// drops to 2, so the next pull asks for page 3 again.
										int num = (join == null ? 0
												: join.size());
										if (num > 0) {
											adapter.setItem(join_records, 1);
										} else {
											Toast.makeText(MyBallActivity.this,
													"没有更多数据了.",
													Toast.LENGTH_SHORT).show();
											if (page > 1) {
												page--;
											}
										}
									} else {
										// A refresh adopts the response's list itself as
										// join_records instead of adding into the old list.
										join_records = join;
										adapter.setItem(join_records, 1);
									}
								}
							}
						} else {
							Toast.makeText(MyBallActivity.this,
									model.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad();
						// Only a load-more is undone here, since a refresh always asks for page 1.
						if (!isRefresh && page > 1) {
							page--;
						}
					}

					@Override
					public void onError() {
						onFinishLoad();
						if (!isRefresh && page > 1) {
							page--;
						}
					}
				});
	}

	private void doPullDate(boolean isLazyLoad,
			java.lang.reflect.Type typeinfo, String action, int page,
			WebRequestUtilListener<Object> listener) {
		// Sends the same fields as the friends screen plus u_page, but the viewed profile goes
		// under the key viewer. Action "2108" is also parsed to 2108 to pick the URL.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));// 分页
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("viewer", userId));

		new WebRequestUtil(MyBallActivity.this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	/**
	 * Stops both indicators because either a pull refresh or a load-more may have started the
	 * request, then stamps the refresh time from DateUtil.
	 */
	private void onFinishLoad() {
		lv_match.stopRefresh();
		lv_match.stopLoadMore();
		lv_match.setRefreshTime(DateUtil.date2String());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_see = (Button) findViewById(R.id.btn_see);
		imger_add = (RelativeLayout) findViewById(R.id.imger_add);
		abc_search1 = (LinearLayout) findViewById(R.id.abc_search1);
		lv_match = (XListView) findViewById(R.id.brag_ListView);

		// 如果是自己才显示，添加新球房
		if (userId.equals(AppConfig.getInstance().getPlayerId() + "")) {
			imger_add.setVisibility(View.VISIBLE);
		}

		fanclub = new FanclubView(MyBallActivity.this);
		adapter = new AdapterFanclub(MyBallActivity.this, "");

		lv_match.setAdapter(adapter);
		lv_match.addHeaderView(fanclub.getView());
		lv_match.setPullLoadEnable(true);
		lv_match.setPullRefreshEnable(true);

		lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
				// Rooms open only when isCustomer reports false for this activity.
				if (!hxSDKHelper.isCustomer(MyBallActivity.this)) {
					// 前两项为列表头部
					if (position - 2 >= 0) {

						// Example: position 2 is the first joined room, join_records index 0, and
						// position 3 gives index 1.
						Intent intent = new Intent(MyBallActivity.this,
								HourseCardActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("roomInfo",
								join_records.get(position - 2));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		lv_match.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				doShowNearby(true, false);
			}

			@Override
			public void onLoadMore() {
				// Page is raised before the request, and doShowNearby lowers it again if the page
				// comes back empty or fails.
				page++;
				doShowNearby(false, false); // 从网络获取数据
			}
		});

		btn_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyBallActivity.this,
						HourseFansActivity.class).putExtra("type", 1));
			}
		});
		imger_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyBallActivity.this,
						ChooseCreateRommMethodActivity.class),0);
			}
		});
	}

	public void back(View v) {
		finish();
	}

}
