/*
 * Builds a two-page tab screen, with a guess view on page 0 and a size-ball view on page 1 inside
 * a ViewPager, plus header buttons for refresh, PK ranking and a filter popup. onCreateView wires
 * the header in init, calls the base class's initPop, then builds the pager, and shows a back
 * button only if the static isNeedBack flag is already set. Filter choices live in static fields,
 * so they outlive this fragment and are shared by every instance. Both pages are reloaded together
 * only when the popup's exit row is tapped or the ranking screen returns result code 4.
 */
package com.melrevo.kq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.GuessView;
import cn.brivoto.kq.activity.view.SizeballView;
import cn.brivoto.kq.adapter.MyPagerAdapter;

import com.talridex.util.DialogUtils;
import com.melrevo.football.PopupWindowPK;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends BaseFragment {
	RelativeLayout icon_screen;
	RelativeLayout icon_addpk;//PK排行入口
	public TextView found;
	public TextView news;
	/**
	 * An instance field, so each fragment's tabs act on its own pager.
	 */
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor1;// 动画图片
	private ImageView cursor2;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int position = 0;
	/**
	 * Status filter sent as "1", "2" or "3", set together with position 0, 1 or 2 by the popup;
	 * being static, the last choice survives closing and reopening the screen.
	 */
	public static String type = "1";
	/**
	 * Starts at the same value the popup's first league row sets, so a fresh popup marks that row.
	 */
	public static String tourment = "全部";
	public static String winpoint = "全部";
	/**
	 * Read only once, in onCreateView, so it must be set before the view is created for the back
	 * button to appear.
	 */
	public static boolean isNeedBack = false;//是否显示返回按钮
	/**
	 * Cleared every time the filter popup is opened.
	 */
	public static String matchId;
	private SizeballView size;
	public GuessView guess;
	private LinearLayout back;//返回按钮
	private PopupWindowPK pop;
	/**
	 * Passed to startActivityForResult by the ranking button and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_CREATE_PK = 22;
	public RelativeLayout refresh;
	/**
	 * Copied from the constructor argument; only the back button reads it, and only the value 1
	 * changes its behaviour.
	 */
	int style;
	
	public GameFragment(int type){
		style = type;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {							
		View v = inflater.inflate(R.layout.abc_activity_mypk, null);
		init(v);
		initPop(v, null);
		InitViewPager(v);
		if(isNeedBack){
			// Hides rl_personal and shows the back button in its place.
			v.findViewById(R.id.rl_personal).setVisibility(View.GONE);
			back = (LinearLayout) v.findViewById(R.id.back).findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// With style 1 the ViewPagerPKActivity screen is started first; with any other
					// style the back button only finishes the activity.
					if(style == 1){
						Intent intent = new Intent();
						//返回按钮跳转
						intent.setClass(getActivity(),
								ViewPagerPKActivity.class);
						getActivity().startActivity(intent);
					}
					getActivity().finish();
				}
			});
		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * 初始化ViewPager 并添加布局管理者进入ViewPager
	 */
	private void InitViewPager(View view) {
		cursor1 = (ImageView) view.findViewById(R.id.cursor_important);
        cursor2 = (ImageView) view.findViewById(R.id.cursor_all);
		mPager = (ViewPager) view.findViewById(R.id.vPager);
		found = (TextView) view.findViewById(R.id.important);
		news = (TextView) view.findViewById(R.id.all);
		
	    // Tab 0 is found and tab 1 is news, matching the order the views are added to listViews
	    // below.
	    found.setOnClickListener(new MyOnClickListener(0));
	    news.setOnClickListener(new MyOnClickListener(1));

	    guess = new GuessView(getActivity()); 
	    size = new SizeballView(getActivity());
	    listViews = new ArrayList<View>();
	    // The order of adds fixes the pager indices that MyOnClickListener and onPageSelected rely
	    // on: guess is 0, size is 1.
	    listViews.add(guess.getView());
	    listViews.add(size.getView());
	    
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// Set after setCurrentItem(0), so the initial selection does not run onPageSelected;
		// currIndex already starts at 0 to match.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	

	private void init(View v) {
		icon_screen = (RelativeLayout) v.findViewById(R.id.icon_screen);
		icon_addpk = (RelativeLayout) v.findViewById(R.id.icon_addpk);
		refresh = (RelativeLayout) v.findViewById(R.id.refresh);
		refresh = (RelativeLayout) v.findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper demo = new DemoHXSDKHelper();
				// The match dialog opens only when isCustomer returns false; otherwise the tap
				// does nothing.
				if(!demo.isCustomer(getActivity())){
					DialogUtils dialog = new DialogUtils(getActivity());
					dialog.showMacthDialog(null, "", "1");
				}
			}
		});		
		icon_addpk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged to both analytics agents before the customer check, so the event is
				// counted even when the ranking screen is not opened.
				MobclickAgent.onEvent(getActivity(), "pk_rank");
				TCAgent.onEvent(getActivity(), "pk_rank");
				DemoHXSDKHelper demo = new DemoHXSDKHelper();
				if(!demo.isCustomer(getActivity())){
					Intent intent = new Intent(getActivity(),PKrankingActivity.class);
					// Started through the fragment, so the result comes back to this fragment's
					// onActivityResult with REQUEST_CODE_CREATE_PK.
					startActivityForResult(intent,REQUEST_CODE_CREATE_PK);		
				}
			}
		});
		
		//筛选按钮添加监听 
		icon_screen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				matchId = "";//清除筛选的联赛Id
				// A new popup is made on each tap; the three setters restore the marks from the
				// last choices held in position, tourment and winpoint.
				pop = new PopupWindowPK(getActivity(), new PopupWinBtnOnclick());
				pop.setItem(position);
				pop.setItem1(tourment);
				pop.setItem2(winpoint);
				pop.showAsDropDown(view);
			}
			
		});
		
	}
	
	/**
	 * Reloads both the guess and size views; guess and size are created in InitViewPager, so this
	 * must not run before onCreateView.
	 */
	public void initData(){
		guess.initData(true,false);
		size.initData(true,false);
	}

	/* (non-Javadoc)
	 * @see cn.brivoto.kq.BaseFragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CREATE_PK:
			// Only result code 4 reloads both pages; any other code from the ranking screen is
			// ignored.
			if(resultCode == 4){
				initData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * ViewPager切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
 
		
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int arg0) {
			// Recolours only when the page actually changes from the other tab: moving 0 to 1
			// finds currIndex 0, turns news and cursor2 orange, greys found and clears cursor1,
			// then currIndex becomes 1 for the next comparison.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					found.setTextColor(getActivity().getResources().getColor(
							R.color.orange));
					news.setTextColor(getActivity().getResources().getColor(
							R.color.kq_text_light_gray));
					cursor1.setBackgroundResource(R.color.orange);
					cursor2.setBackgroundResource(R.color.trans);
				}
				break;
			case 1:
				if (currIndex == 0) {
					found.setTextColor(getActivity().getResources().getColor(
							R.color.kq_text_light_gray));
					news.setTextColor(getActivity().getResources().getColor(
							R.color.orange));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.orange);
				}
				break;
			}
			currIndex = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Jumping the pager fires onPageSelected, which does the recolouring, so the tab click
			// itself changes no colours.
			mPager.setCurrentItem(index);
		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts "pk" page tracking in both agents; onPause ends it, so each visible period is
		// counted once.
		MobclickAgent.onPageStart("pk");
		TCAgent.onPageStart(getActivity(), "pk");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("pk");
		TCAgent.onPageEnd(getActivity(), "pk");
	}
	
	/**
	 * PopupWinBtnOnclick:(筛选栏点击事件). 
	 *
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Filter rows only update the static fields and the popup's marks; data is reloaded
			// only by ll_exit, while rel closes the popup without reloading.
			int id = v.getId();
			switch (id) {
			case R.id.rel:
				pop.dismiss();
				break;
			case R.id.rel_all://全部
				// The status rows keep position equal to the type number minus one: "1" pairs with
				// 0, "2" with 1 and "3" with 2.
				type = "1";
				position = 0;
				pop.setItem(position);
				break;
			case R.id.rel_plate://未开盘
				type = "2";
				position = 1;
				pop.setItem(position);
				break;
			case R.id.rel_end://结束
				type = "3";
				position = 2;
				pop.setItem(position);
				break;
			case R.id.rel_all1://全部
				tourment = "全部";
				pop.setItem1(tourment);
				break;
			case R.id.rel_xijia://西甲
				tourment = "西甲";
				pop.setItem1(tourment);
				break;
			case R.id.rel_xijia1://中超
				tourment = "中超";
				pop.setItem1(tourment);
				break;
			case R.id.rel_xijia2://英超
				tourment = "英超";
				pop.setItem1(tourment);
				break;
			case R.id.rel_xijia3://意甲
				tourment = "意甲";
				pop.setItem1(tourment);
				break;
			case R.id.rel_xijia4://德甲
				tourment = "德甲";
				pop.setItem1(tourment);
				break;
			case R.id.rel_all2://全部
				winpoint = "全部";
				pop.setItem2(winpoint);
				break;
			case R.id.rel_xijia5://1000以下
				winpoint = "1000以下";
				pop.setItem2(winpoint);
				break;
			case R.id.rel_xijia6://1000-2000
				winpoint = "1000-2000";
				pop.setItem2(winpoint);
				break;
			case R.id.rel_xijia7://2000以上
				winpoint = "2000以上";
				pop.setItem2(winpoint);
				break;
			case R.id.ll_exit:
				pop.dismiss();
				// Reloads both pages with the same arguments initData uses, after the popup is
				// closed.
				guess.initData(true,false);
				size.initData(true,false);
				break;
			}
		}
	}

}
