/*
 * Shows the signed-in player's paged list of play and bet records, plus their score, fetched from
 * server action 2158. Pull-to-refresh resets the page to 1 and replaces the list. Load-more bumps
 * the page and appends what comes back. Every success, fail and error callback stops the list's
 * loading indicators, and on load-more a failure or an empty page winds the page number back.
 * Tapping a record opens PlayDetailsActivity, and tapping the score row opens FriendsActivity.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.FriendsActivity;
import cn.brivoto.kq.adapter.AdapterNewsTouzhu;
import cn.brivoto.kq.model.NewsCommentItemModel;
import cn.brivoto.kq.model.NewsCommentModel;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.PlayDetailsActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewTouzhuActivity extends BaseActivity {
	/** 请求码 群详情 */
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	private XListView					comment_ListView;
	private NewsCommentModel model;
	private AdapterNewsTouzhu				adapter;// 列表的Adapter
	/**
	 * Next page to request, 1-based; load-more increments it before the request and steps it back
	 * when that page comes back empty or fails.
	 */
	private int page = 1;
	/**
	 * Holds null until a refresh returns records or a load-more creates it; item clicks are
	 * ignored while it is null.
	 */
	private List<NewsCommentItemModel> records_playBet;
	private LinearLayout ll_score;
	public TextView txt_sorce;
	private TextView tv_empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_news_touzhu);
		init();
		initData();
	}
	@Override
	public void back(View view) {
		finish();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ll_score = (LinearLayout) findViewById(R.id.ll_score);
		txt_sorce = (TextView) findViewById(R.id.txt_sorce);
		comment_ListView = (XListView) findViewById(R.id.comment_ListView);
		adapter = new AdapterNewsTouzhu(this);
		comment_ListView.setAdapter(adapter);
		comment_ListView.setPullLoadEnable(true);
		comment_ListView.setPullRefreshEnable(true);
		comment_ListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				doShowNearby(true, false);
			}

			@Override
			public void onLoadMore() {
				page++;
				doShowNearby(false, false);
			}
		});
		
		comment_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(records_playBet!=null){
				int style = 0;
				// The record index is one less than the list position. The category picks the
				// style: "pk" is 0, "guess" is 1, "wager" is 2, and any other category keeps 0.
				if(records_playBet.get(position-1).getCategory().equals("pk")){
					style = 0;
				}else if(records_playBet.get(position-1).getCategory().equals("guess")){
					style = 1;
				}else if(records_playBet.get(position-1).getCategory().equals("wager")){
					style = 2;
				}
				Intent intent = new Intent();
				intent.setClass(NewTouzhuActivity.this, PlayDetailsActivity.class);
				intent.putExtra("style", style);
				intent.putExtra("id",records_playBet.get(position-1).getCategoryid());
				startActivity(intent);
				}
			}
		});
		
		// Logs the same event name to both analytics agents and sets the shared static
		// HXPreferenceUtils.num before navigating; nothing opens when isCustomer returns true.
		ll_score.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewTouzhuActivity.this, "wo_jifen");
				TCAgent.onEvent(NewTouzhuActivity.this, "wo_jifen");
				HXPreferenceUtils.num="积分";
				Intent intent = new Intent();
				DemoHXSDKHelper demoHXSDKHelper = new DemoHXSDKHelper();
				boolean customer = demoHXSDKHelper.isCustomer(NewTouzhuActivity.this);
				if(!customer){
					intent.setClass(NewTouzhuActivity.this, FriendsActivity.class);
					intent.putExtra("userId", AppConfig.getInstance().getPlayerId()+"");
					// Before a load has returned, no score is passed and the score page loads its own.
					if(model != null)
						intent.putExtra("score", String.valueOf(model.getUser_score()));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Runs once from onCreate as a refresh, and it is the only caller that passes true for
	 * isLazyLoad.
	 */
	public void initData() {
		page = 1;
		doShowNearby(true, true);
	}

	// 加载数据请求页面
	public void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		Type typeinfo = new TypeToken<NewsCommentModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, "2158", page,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						model = (NewsCommentModel) result;
						// Runs before the result code is checked, so the pull indicators stop even
						// when the server reports an error.
						onFinishLoad();
						if (model.getResult_code().equals("0")) {
							txt_sorce.setText(model.getUser_score());
							List<NewsCommentItemModel> news_records = model.getRecords_playBet();
							if (news_records != null) {
								// On load-more with no records, the page steps back so the next
								// pull asks for the same page again. For example, if loading page
								// 3 returns nothing, page drops back to 2 and the next load-more
								// requests 3 again.
								if (!isRefresh) {
									// 首次加载为空或失败时列表尚未创建
									if (records_playBet == null) {
										records_playBet = new ArrayList<NewsCommentItemModel>();
									}
									for (int i = 0; i < news_records.size(); i++) {
										records_playBet.add(news_records.get(i));
									}
									int count=news_records==null?0:news_records.size();
									// 如果查到东西.
									if (count > 0) {
										adapter.setItem(records_playBet);
									} else {
										// 没数据的时候.
										Toast.makeText(NewTouzhuActivity.this,
												"没有更多数据了.", Toast.LENGTH_SHORT).show();
										// 返回前一页数
										if (page > 1)
											page--;
									}
								} else {
									// 清理并且添加列表
									if (news_records.size() > 0) {
										tv_empty.setVisibility(View.GONE);
										comment_ListView.setVisibility(View.VISIBLE);
										records_playBet = news_records;
										// 清理并且添加
										adapter.setItem(records_playBet);
									} else {
										tv_empty.setVisibility(View.VISIBLE);
										comment_ListView.setVisibility(View.GONE);
									}
								}
							}
						}else{
								// A non-"0" result code is treated like a failure: on load-more
								// the page is wound back, then the server's message is shown.
								if (!isRefresh && page > 1)
									page--;
								Toast.makeText(NewTouzhuActivity.this,
										model.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
					}

					@Override
					public void onFail(Object result) {
						if (!isRefresh && page > 1)
							page--;
						onFinishLoad();
					}

					@Override
					public void onError() {
						if (!isRefresh && page > 1)
							page--;
						onFinishLoad();
					}
				});
	}

	/**
	 * Shared by all three callbacks; stamps the list header with the current time as the last
	 * refresh time.
	 */
	private void onFinishLoad() {
		comment_ListView.stopRefresh();
		comment_ListView.stopLoadMore();
		comment_ListView.setRefreshTime(DateUtil.date2String());
	}

	/**
	 * Builds the form parameters common to these list requests: action, platform "0", the player
	 * id, the 1-based page and the app version. The URL comes from the action number, so the
	 * action string must parse as an integer.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}
}
