/*
 * Builds a three-page pager of nearby, club and topic views, plus a filter popup whose choice is
 * saved under the "sex" key and pushed into the nearby page. onCreateView first works out index
 * from the saved value or AppConfig. It then passes initPop a listener that opens the filter
 * dialog with that index, and only then builds the pager. MyOnPageChangeListener toggles the
 * create and filter buttons and recolours the tab titles, keeping the last page in currIndex.
 * onResume and onPause bracket a "topic" analytics page for both analytics SDKs.
 */
package com.melrevo.kq.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.FansView;
import cn.brivoto.kq.activity.view.NearByView;
import cn.brivoto.kq.activity.view.TopicView;
import cn.brivoto.kq.adapter.MyPagerAdapter;
import cn.brivoto.kq.model.LabelModel;

import com.talridex.util.DialogUtils;
import com.talridex.util.ToolUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.ChildViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发现新闻 Fragment
 * 
 */
public class FoundFragment extends BaseFragment {

	private View view;
	private FansView fansView;
	private DialogUtils dialog;
	private TopicView topicView;
	private NearByView nearByView;
	private ChildViewPager mPager;
	private RelativeLayout imger_create;
	private RelativeLayout imger_filter;
	private List<View> listViews; // Tab页面列表

	public static List<LabelModel> imageUrls = new ArrayList<LabelModel>();
	private TextView tv_nearby, tv_club, tv_huati

	;

	private int offset = 0;// 动画图片偏移量
	/**
	 * Holds the page shown before the current switch; onPageSelected reads it before overwriting
	 * it, to pick which colour branch runs.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	/**
	 * Every branch of onCreateView assigns this before the dialog or NearByView reads it, so the
	 * initial 2 only holds before the view exists.
	 */
	private int index = 2;

	public FoundFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.abc_activity_found, null);
		dialog = new DialogUtils(getActivity());

		// Reads the saved value: "2" gives index 1, "1" gives 2, "0" gives 0, and any other value
		// falls back to AppConfig's sex with the same mapping, defaulting to 0. These are the
		// inverse of what PopupNoWinBtnOnclick writes, so a saved "1" comes back as index 2.
		if (ToolUtil.getValue(String.class, "sex").equals("2")) {
			index = 1;
		} else if (ToolUtil.getValue(String.class, "sex").equals("1")) {
			index = 2;
		} else if (ToolUtil.getValue(String.class, "sex").equals("0")) {
			index = 0;
		}else{
			if (AppConfig.getInstance().getSex().equals("2")) {
				index = 1;
			} else if (AppConfig.getInstance().getSex().equals("1")) {
				index = 2;
			} else {
				index = 0;
			}
		}
		initPop(view, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.showArroundFilterDialog(
						new PopupNoWinBtnOnclick(),index);
			}
		});
		// Must run after index is resolved, because NearByView receives index in its constructor.
		InitViewPager();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ChildViewPager) view.findViewById(R.id.vpager);
		tv_nearby = (TextView) view.findViewById(R.id.tv_nearby);
		tv_club = (TextView) view.findViewById(R.id.tv_club);
		tv_huati = (TextView) view.findViewById(R.id.tv_huati);
		imger_create = (RelativeLayout) view.findViewById(R.id.imger_create);
		imger_filter = (RelativeLayout) view.findViewById(R.id.imger_filter);
		tv_nearby.setOnClickListener(new MyOnClickListener(0));
		tv_club.setOnClickListener(new MyOnClickListener(1));
		tv_huati.setOnClickListener(new MyOnClickListener(2));

		// List order fixes the page positions 0, 1 and 2 that MyOnClickListener and onPageSelected
		// use.
		nearByView = new NearByView(getActivity(), index);
		fansView = new FansView(getActivity());
		topicView = new TopicView(getActivity());
		listViews = new ArrayList<View>();
		getActivity().getLayoutInflater();
		listViews.add(nearByView.getView());
		listViews.add(fansView.getView());
		listViews.add(topicView.getView());
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * ViewPager切换监听方法
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once when the listener is built, from offset and bmpW as they are at that
		 * moment; with both at 0, one and two are 0.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int arg0) {
			// Page 0 shows the filter button, page 1 shows the create button, and page 2 hides
			// both. The selected title turns white and the others light gray. Colours change only
			// when the previous page is one of the two other pages; moving from 1 to 0, for
			// example, takes the currIndex == 1 branch.
			switch (arg0) {
			case 0:
				imger_create.setVisibility(View.GONE);
				imger_filter.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(getActivity(), "news");
				TCAgent.onEvent(getActivity(), "news");
				if (currIndex == 1) {
					tv_nearby.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
					tv_club.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_huati.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
				} else if (currIndex == 2) {
					tv_nearby.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
					tv_club.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_huati.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));

				}
				break;
			case 1:
				imger_create.setVisibility(View.VISIBLE);
				imger_filter.setVisibility(View.GONE);
				MobclickAgent.onEvent(getActivity(), "news_notice");
				TCAgent.onEvent(getActivity(), "news_notice");
				if (currIndex == 0) {
					tv_nearby.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_club.setTextColor(getActivity().getResources().getColor(
							R.color.white));
					tv_huati.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
				} else if (currIndex == 2) {
					tv_nearby.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_club.setTextColor(getActivity().getResources().getColor(
							R.color.white));
					tv_huati.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
				}
				break;
			case 2:
				imger_create.setVisibility(View.GONE);
				imger_filter.setVisibility(View.GONE);
				MobclickAgent.onPageStart("topic");
				TCAgent.onPageStart(getActivity(),"topic");
				if (currIndex == 0) {
					tv_nearby.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_club.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_huati.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
				} else if (currIndex == 1) {
					tv_nearby.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_club.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
					tv_huati.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
				}
				break;
			}
			// Updated after the switch so the branches above compare against the previous page.
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 标题点击
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The tab position to jump to, not the fragment's filter index.
		 */
		private int tabIndex = 0;

		public MyOnClickListener(int i) {
			tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page fires onPageSelected, which handles recolouring; the listeners
			// are built with 0, 1 and 2 for nearby, club and topic.
			mPager.setCurrentItem(tabIndex);
		}
	}

	private void init(View v) {

	}

	/**
	 * Sends app_action, platform "0", app version and the player id as form pairs to the URL made
	 * from the action. The action string must parse as an integer, or Integer.parseInt throws.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("topic");
		TCAgent.onPageStart(getActivity(),"topic");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("topic");
		TCAgent.onPageEnd(getActivity(),"topic");
	}

	/**
	 * Maps the tapped row to a saved value and an index: ll_all gives "0"/0, ll_woman gives "1"/2,
	 * ll_man gives "2"/1. An unmatched id leaves index unchanged, yet setIndex still runs with the
	 * current value.
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			new DemoHXSDKHelper();
			switch (id) {
			case R.id.ll_all:
				ToolUtil.putValue(String.class, "sex","0");
				index = 0;
				DialogUtils.dismiss();
				break;
			case R.id.ll_woman:
				ToolUtil.putValue(String.class, "sex","1");
				index = 2;
				DialogUtils.dismiss();
				break;
			case R.id.ll_man:
				ToolUtil.putValue(String.class, "sex","2");
				index = 1;
				DialogUtils.dismiss();
				break;
			}
			nearByView.setIndex(index);
		}
	};

}
