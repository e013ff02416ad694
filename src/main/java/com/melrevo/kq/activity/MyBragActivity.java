/*
 * Builds a two-page swipe view for the profile in the "userId" extra, with BragView on page 0 and
 * MyBragView on page 1. Both pages get the same userId and the "type" extra, and type also picks
 * the title text. Header label taps jump between pages, and MyOnPageChangeListener recolors the
 * labels and cursor strips on each change, tracked in currIndex.
 */
package com.melrevo.kq.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.BragView;
import cn.brivoto.kq.activity.view.MyBragView;
import cn.brivoto.kq.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBragActivity extends AgentActivity {
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView important, all;
	private TextView title;
	private ImageView cursor_important, cusor_all;// 动画图片
	private int offset = 0;// 动画图片偏移量
	/**
	 * Starts at 0 to match setCurrentItem(0), so the first swipe to page 1 is seen as a change.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private String type;
	private String userId = "";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_brag);
		userId = getIntent().getStringExtra("userId");
		// Read before init so InitViewPager can pass type to both page views.
		type = getIntent().getStringExtra("type");
		context = this;
		init();
		// The title is set after init because init looks up the title view. "1" gives 吹牛, "2"
		// gives 时时猜, and any other value gives 预测.
		if (type.equals("1")) {
			title.setText("吹牛");
		} else if (type.equals("2")) {
			title.setText("时时猜");
		} else {
			title.setText("预测");
		}
	}

	private void init() {
		important = (TextView) findViewById(R.id.important);
		all = (TextView) findViewById(R.id.all);
		title = (TextView) findViewById(R.id.title);
		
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
		getLayoutInflater();
		// Page order fixes the tab mapping: index 0 belongs to the important label and index 1 to
		// the all label, which MyOnClickListener and onPageSelected both rely on.
		listViews.add(new BragView(MyBragActivity.this, userId,type).getView());
		listViews.add(new MyBragView(MyBragActivity.this, userId,type).getView());

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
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
			// setCurrentItem fires onPageSelected when the page changes, so a tap recolors the
			// header the same way a swipe does.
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
			// Colors change only on a real switch between 0 and 1, judged against currIndex before
			// it is overwritten below. For example, going from 1 to 0 makes cursor_important and
			// the important label orange and resets the other pair.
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
}
