/*
 * Shows a match screen with two pages in a ViewPager, a video page and an on-board page, plus two
 * text tabs and two cursor images that highlight the selected tab. onCreate reads the intent
 * extras before building the views because the pages and the starting tab depend on them. Tab
 * clicks move the pager, and page changes recolor the tabs and cursors, with currIndex tracking
 * the page on screen.
 */
package com.melrevo.football;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchVideoView;
import cn.brivoto.kq.activity.view.OnBoardView;
import cn.brivoto.kq.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchOnBoardActivity extends AgentActivity {
	private TextView video;
	private TextView words;
	/**
	 * An instance field, so it goes with this activity and its tabs act on its own pager.
	 */
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor_important;// 动画图片
	private ImageView cusor_all;
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Holds 0 for the video page and 1 for the on-board page, so onPageSelected recolors only when
	 * the page really changes.
	 */
	private int currIndex = 0;// 当前页卡编号
	private String match_id;
	private String ma_match_id;
	private String hat_video;
	private String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.abc_match_onboard);
			// Must run before init, since InitViewPager passes these extras to the page views and
			// reads hat_video to pick the first tab.
			initHandle();
				init();
	}
		private void initHandle() {
			match_id = getIntent().getStringExtra("match_id");
			ma_match_id = getIntent().getStringExtra("ma_match_id");
			hat_video = getIntent().getStringExtra("hat_video");
			state = getIntent().getStringExtra("state");
		}

		private void init() {
			video = (TextView)findViewById(R.id.video);
			words = (TextView)findViewById(R.id.words);
			// Index 0 opens the video page and 1 the on-board page, matching the order the pages
			// are added to listViews.
			video.setOnClickListener(new MyOnClickListener(0));
			words.setOnClickListener(new MyOnClickListener(1));
			// Looks up the cursor images before the pager is built, because InitViewPager may
			// recolor them at once.
			InitImageView();
			InitViewPager();
		}

		public void back (View view){
			finish();
		}
		private void InitImageView() {
			cursor_important = (ImageView) findViewById(R.id.cursor_important);
			cusor_all = (ImageView) findViewById(R.id.cursor_all);
		}

		private void InitViewPager() {
			mPager = (ViewPager) findViewById(R.id.vPager);
			listViews = new ArrayList<View>();
			getLayoutInflater();
			listViews.add(new MatchVideoView(MatchOnBoardActivity.this,match_id,ma_match_id).getView());
			listViews.add(new OnBoardView(MatchOnBoardActivity.this,match_id,ma_match_id,state).getView());
			mPager.setAdapter(new MyPagerAdapter(listViews));
			// A hat_video of "0" opens on the on-board page. currIndex and the colors are set by
			// hand here because the page listener is attached only afterwards, so this jump fires
			// no callback.
			if(hat_video.equals("0")){
				mPager.setCurrentItem(1);
				currIndex = 1;
				cursor_important.setBackgroundResource(R.color.trans);
				cusor_all.setBackgroundResource(R.color.orange);
				video.setTextColor(getResources().getColor(R.color.text_color));
				words.setTextColor(getResources().getColor(R.color.orange));
			}else{
				mPager.setCurrentItem(0);
			}
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}

		public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;

			public MyOnClickListener(int i) {
				index = i;
			}

			public void onClick(View v) {
				mPager.setCurrentItem(index);
			}
		};

		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

			/**
			 * Example: going from page 0 to 1 with currIndex 0 turns the second cursor and words
			 * orange and resets the video tab, while reselecting the current page changes nothing.
			 */
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						cursor_important.setBackgroundResource(R.color.orange);
						cusor_all.setBackgroundResource(R.color.trans);
						video.setTextColor(getResources().getColor(R.color.orange));
						words.setTextColor(getResources().getColor(R.color.text_color));
					}
					break;
				case 1:
					if (currIndex == 0) {
						cursor_important.setBackgroundResource(R.color.trans);
						cusor_all.setBackgroundResource(R.color.orange);
						video.setTextColor(getResources().getColor(R.color.text_color));
						words.setTextColor(getResources().getColor(R.color.orange));
					}
					break;
				}
				// Updated after the switch so the checks above compare against the previous page.
				currIndex = arg0;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
	}
}
