/*
 * Shows a server-fed list of play items as NewPlayView rows inside a pull-to-refresh container.
 * onCreate sets up the views through init, then doFirstShowNearby sets page to 1 and calls
 * initData. initData sends action "2148" with that page through doPullDate, and its callback
 * parses a NewRoomModel, replaces or extends the shared list, and draws rows with initViews. Each
 * callback path stops the header or footer spinner through onFinishLoad. The refresh bar opens a
 * match dialog for users that DemoHXSDKHelper does not report as customers.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.NewPlayView;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.NewRoomModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GuessActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
	PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView mPullToRefreshView;
	private NewRoomModel model = new NewRoomModel();
	/**
	 * Items behind the rows: a refresh load replaces this list, any other load appends to it.
	 */
	private List<NewRoomItemModel> list = new ArrayList<NewRoomItemModel>();
	private LinearLayout lin_play;
	/**
	 * One-based page sent as u_page; a non-refresh load that returns nothing steps it back by one,
	 * but not below 1.
	 */
	private int page;
	public RelativeLayout refresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_guess);
		init();
		doFirstShowNearby();
	}
	
	@Override
	public void back(View v)
	{
		finish();
	}
	
	/**
	 * 首次进入加载第一页
	 */
	public void doFirstShowNearby() {
		page = 1;
		initData(true,false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	private void init() {

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Seeds the header's last-updated label with the current time in the device's locale
		// format.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mPullToRefreshView.setBackgroundColor(getResources().getColor(R.color.white));
		
		lin_play = (LinearLayout) findViewById(R.id.lin_play);
		
		refresh = (RelativeLayout) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
				// Only non-customers get the match dialog; customers' clicks do nothing.
				boolean isCustomer = hxSDKHelper.isCustomer(GuessActivity.this);
				if (!isCustomer) {
					DialogUtils dialogUtils = new DialogUtils(GuessActivity.this);
					dialogUtils.showMacthDialog(null,"","1");
				} 
			}
		});
	}
	
	/**
	 * isRefresh decides whether results replace the list and which spinner is stopped; isLazyLoad
	 * is passed unchanged to WebRequestUtil.execute.
	 */
	private void initData(final boolean isRefresh, boolean isLazyLoad){
		// The TypeToken captures NewRoomModel so the response is parsed into that type, which
		// makes the cast in onSucces hold.
		Type typeinfo = new TypeToken<NewRoomModel>(){}.getType();
		doPullDate(isLazyLoad, typeinfo,"2148", page+"", new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				model = (NewRoomModel) result;
				// Only a result code of "0" counts as success; any other code shows the server's
				// message instead.
				if(model.getResult_code().equals("0"))
				{
					onFinishLoad(isRefresh);
					List<NewRoomItemModel> add_list = model.getRecords_playCollect();
					if (!isRefresh) {
						if (add_list != null)
							for (int i = 0; i < add_list.size(); i++)
								list.add(add_list.get(i));

						// A null item list counts as zero items. For example, with page at 3 and
						// nothing returned, the toast shows and page becomes 2; at page 1 it stays
						// 1.
						int itemsCount = add_list == null ? 0 : add_list.size();
						if (itemsCount > 0) {
							initViews();
						} else {
							Toast.makeText(GuessActivity.this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
							if (page > 1) {
								page--;
							}
						}
					} else {
						// A null result becomes an empty list, so initViews never iterates a null
						// list.
						list = add_list != null ? add_list : new ArrayList<NewRoomItemModel>();
						initViews();
					}
				}else{
					onFinishLoad(isRefresh);
					Toast.makeText(GuessActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFail(Object result) {
				onFinishLoad(isRefresh);
			}

			@Override
			public void onError() {
				onFinishLoad(isRefresh);
			}
		});
	}
	
	/**
	 * Appends to lin_play, after any rows already in it, one row per list item whose category is
	 * not "brag".
	 */
	private void initViews()
	{

		for(int i=0;i<list.size();i++)
		{
			if(!list.get(i).getCategory().equals("brag"))
			{
				NewPlayView new_Play = new NewPlayView(GuessActivity.this,list.get(i).getUser_score(),"0");
				lin_play.addView(new_Play.getView(list.get(i),"1"));
			}
		}
	}
	
	/**
	 * Posts the form fields action, platform "0", app version, player id and page; the URL comes
	 * from app_action parsed as an int, so a non-numeric action throws NumberFormatException.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo ,String app_action,String u_page, WebRequestUtilListener<Object> pWebRequestListener) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("app_action", app_action));
		values.add(new BasicNameValuePair("app_platform", "0"));
		values.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		values.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		values.add(new BasicNameValuePair("u_page", u_page+""));
		WebRequestUtil webRequestUtil = new WebRequestUtil(GuessActivity.this);
		webRequestUtil.execute(isLazyLoad,AppConfig.getInstance().makeUrl(
				Integer.parseInt(app_action)), typeinfo, values, pWebRequestListener);
	}
	
	/**
	 * A refresh load stops the header spinner and stamps it with the current time; any other load
	 * stops the footer spinner.
	 */
	private void onFinishLoad(boolean isRefresh)
	{
		if (isRefresh) {
			mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
}
