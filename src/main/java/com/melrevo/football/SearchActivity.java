/*
 * A search screen with three swipeable pages (friends, room, fans) under three tab titles, each
 * with a cursor strip. Tapping a title moves the pager to that page. Selecting a page colours its
 * title and cursor orange and resets the other two. The screen opens on the middle page.
 */
package com.melrevo.football;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.SearchFriendsView;
import cn.brivoto.kq.activity.view.SearchfansView;
import cn.brivoto.kq.activity.view.SearchroomView;
import cn.brivoto.kq.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AgentActivity {
	private static final String TAG = "demoTAG";
	private static final String CLASS_NAME = "[" + SearchActivity.class.getName() + "]";
	public static final int REQUEST_CODE_CREATE_HOURSE = 21;
	private int offset = 0;
	private int bmpW;
	/**
	 * Starts at 1 to match the pager's opening page and is updated on every page selection.
	 */
	private int currIndex = 1;
	private ViewPager pager;
	private List<View> listViews;
	private Activity context;
	private TextView match1, match2, match3;
	private ImageView cursor1, cursor2, cursor3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_search);
		init();
	}
	private void init() {
		match1 = (TextView) findViewById(R.id.match1);
		match2 = (TextView) findViewById(R.id.match2);
		match3 = (TextView) findViewById(R.id.match3);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		cursor3 = (ImageView) findViewById(R.id.cursor3);
		match1.setOnClickListener(new MyOnClickListener(0));
		match2.setOnClickListener(new MyOnClickListener(1));
		match3.setOnClickListener(new MyOnClickListener(2));
		pager = (ViewPager) findViewById(R.id.vpager);
		listViews = new ArrayList<View>();
		// The order added here fixes the page indices 0, 1 and 2 that the title listeners and
		// onPageSelected's cases rely on.
		listViews.add(new SearchFriendsView(this).getView());
		listViews.add(new SearchroomView(this).getView());
		listViews.add(new SearchfansView(this).getView());
		pager.setAdapter(new MyPagerAdapter(listViews));

		// The page listener is attached after this call, so the opening page's title colours come
		// from the layout, not from onPageSelected.
		pager.setCurrentItem(1);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void back(View view) {
		finish();
	}
	
	/**
	 * Each title gets its own instance holding a fixed page index, so a tap on match3 always jumps
	 * to page 2.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}

	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlight the selected tab title and its cursor
			switch (arg0) {
			case 0:
				match1.setTextColor(getResources().getColor(R.color.orange));
				match2.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				match3.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				cursor1.setBackgroundResource(R.color.orange);
				cursor2.setBackgroundResource(R.color.trans);
				cursor3.setBackgroundResource(R.color.trans);
				break;
			case 1:
				match1.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				match2.setTextColor(getResources().getColor(R.color.orange));
				match3.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				cursor1.setBackgroundResource(R.color.trans);
				cursor2.setBackgroundResource(R.color.orange);
				cursor3.setBackgroundResource(R.color.trans);
				break;
			case 2:
				match1.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				match2.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				match3.setTextColor(getResources().getColor(R.color.orange));
				cursor1.setBackgroundResource(R.color.trans);
				cursor2.setBackgroundResource(R.color.trans);
				cursor3.setBackgroundResource(R.color.orange);
			}
			currIndex = arg0;
		}
	}
	/**
	 * Tags info logs with the fully qualified class name in brackets, for example
	 * "[com.melrevo.football.SearchActivity] msg".
	 */
	public static void logi(String msg) {
		Log.i(TAG, CLASS_NAME + " " + msg);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
