/*
 * Shows a two-page swipe view for the profile whose id arrives as the "userId" extra: page 0 holds
 * MyFansView's view and page 1 holds MyFriendsView's. Tapping the important or all header label
 * jumps to page 0 or 1, and MyOnPageChangeListener recolors both labels and their cursor strips by
 * comparing the new page with currIndex. After the layout is built, initData sends action 2141
 * through doPullDate. When the result code is "0", it writes the attention and fan counts into the
 * two labels.
 */
package com.melrevo.kq.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MyFansView;
import cn.brivoto.kq.activity.view.MyFriendsView;
import cn.brivoto.kq.adapter.MyPagerAdapter;
import cn.brivoto.kq.model.UserInfo;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyAddfrendsActivity extends AgentActivity{
	/**
	 * Static, so it holds the pager of whichever instance ran InitViewPager last; the tab click
	 * listeners read it when a label is tapped.
	 */
	public static ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView important, all;
	private TextView title;
	private ImageView cursor_important, cusor_all;// 动画图片
	private int offset = 0;// 动画图片偏移量
	/**
	 * Starts at 0 to match setCurrentItem(0), so the first swipe to page 1 counts as a change and
	 * recolors the header.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private String type;
	private String userId = "";
	private UserInfo user = new UserInfo();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_addfrends);
		// Read before init, because InitViewPager hands userId to both page views and doPullDate
		// later sends it as u_viewer.
		userId = getIntent().getStringExtra("userId");
		context = this;
		init();
		// Runs after init because its success callback writes into the important and all labels
		// that init looks up.
		initData();
	}

	private void init() {
		important = (TextView) findViewById(R.id.important);
		all = (TextView) findViewById(R.id.all);
		title = (TextView) findViewById(R.id.title);
		
		findViewById(R.id.linearLayout1).setBackgroundColor(getResources().getColor(R.color.white));
		
		important.setOnClickListener(new MyOnClickListener(0));
		all.setOnClickListener(new MyOnClickListener(1));
		InitViewPager();
		InitImageView();
	}

	private void InitImageView() {
		cursor_important = (ImageView) findViewById(R.id.cursor_important);
		cusor_all = (ImageView) findViewById(R.id.cursor_all);
	}

	public void back(View v) {
		finish();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		listViews.add(new MyFansView(MyAddfrendsActivity.this, userId)
				.getView());
		listViews.add(new MyFriendsView(MyAddfrendsActivity.this, userId)
				.getView());

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initData() {
		// The anonymous TypeToken subclass captures UserInfo as a runtime Type that travels with
		// the request, and onSucces casts the result back to UserInfo.
		java.lang.reflect.Type typeinfo = new TypeToken<UserInfo>() {
		}.getType();
		doPullDate(false, typeinfo, "2141",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						user = (UserInfo) result;

						if (user.getResult_code().equals("0")) {
							important.setText("好友（"
									+ user.getAttention_count() + "）");
							all.setText("粉丝（" + user.getFun_count() + "）");
						} else {
							Toast.makeText(context, user.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					// Failure and error leave the labels with their layout text and show no
					// message.
					@Override
					public void onFail(Object result) {

					}

					@Override
					public void onError() {

					}
				});
	}

	/**
	 * 头部菜单的点击事件
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * ViewPager 改变监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Recolors only on a real switch between 0 and 1. Going from 0 to 1 turns cusor_all
			// and the all label orange and resets the other pair, going from 1 to 0 does the
			// reverse, and reselecting the current page changes nothing.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					cursor_important.setBackgroundResource(R.color.orange);
					cusor_all.setBackgroundResource(R.color.trans);
					important
							.setTextColor(context.getResources().getColor(
									R.color.orange));
					all.setTextColor(context.getResources().getColor(
							R.color.text_color));
				}
				break;
			case 1:
				if (currIndex == 0) {
					cursor_important.setBackgroundResource(R.color.trans);
					cusor_all.setBackgroundResource(R.color.orange);
					important.setTextColor(context.getResources().getColor(
							R.color.text_color));
					all.setTextColor(context.getResources().getColor(
							R.color.orange));
				}
				break;
			}
			currIndex = arg0;// 当前页卡
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void doPullDate(boolean isLazyLoad,
			java.lang.reflect.Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// Each request carries app_action, app_platform 0, the logged-in player id as u_uid, the
		// app version, and the viewed profile as u_viewer.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_viewer", userId));
		// The action string also selects the URL: "2141" is parsed to 2141 for makeUrl, so a
		// non-numeric action would throw NumberFormatException before any request is sent.
		new WebRequestUtil(MyAddfrendsActivity.this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}
}
