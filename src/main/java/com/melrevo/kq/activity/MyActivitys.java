/*
 * Shows two swipeable pages, fan groups and rooms, for the user whose id comes in the launching
 * intent, with two tab labels that switch pages and change their underline and text color as the
 * page changes. onCreate reads the intent extras, builds the labels and the pager, then asks the
 * server for the counts shown in the tab labels through doPullDate. The add button appears only
 * when the viewed user is the logged-in player. currIndex is shared by the page-change listener to
 * remember the last selected page.
 */
package com.melrevo.kq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.FansRoomView;
import cn.brivoto.kq.activity.view.RoomView;
import cn.brivoto.kq.adapter.MyPagerAdapter;
import cn.brivoto.kq.model.UserInfo;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @介绍 : 球迷会和房间列表界面
 */
public class MyActivitys extends AgentActivity {
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private ImageView cursor_important;
	private ImageView cusor_all;
	private TextView important;
	private TextView all;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private Context context;
	private int bmpW;// 动画图片宽度
	private RelativeLayout imger_add;
	private TextView title;
	private String userId="";
	private UserInfo user=new UserInfo();
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_activity);
		// userId must be present, because init calls equals on it and every request sends it as
		// u_viewer.
		userId=getIntent().getStringExtra("userId");
		type=getIntent().getStringExtra("type");
		// context is set before init because the click listeners, page listener and request
		// callback all use it.
		context=this;
		
		init();
		// initData runs after init because its callback writes the counts into the important and
		// all labels found there.
		initData();
	}

	/**
	 * @方法名 : init()
	 * @介绍 : 初始化数据和设置监听
	 */
	private void init() {
		findViewById(R.id.linearLayout1).setBackgroundColor(this.getResources().getColor(R.color.white));
	
		imger_add=(RelativeLayout)findViewById(R.id.imger_add);
		important = (TextView) findViewById(R.id.important);
		all = (TextView) findViewById(R.id.all);
		title=(TextView)findViewById(R.id.title);
		// 为2个按钮添加监听
		important.setOnClickListener(new MyOnClickListener(0));
		all.setOnClickListener(new MyOnClickListener(1));

		InitViewPager();// 初始化viewpager
		InitImageView();// 初始化下划线图片
		
		
		// Compares as strings, so the player id is turned into text first; for example, player 15
		// and userId "15" show the add button.
		if(userId.equals(AppConfig.getInstance().getPlayerId()+"")){
			imger_add.setVisibility(View.VISIBLE);
		}else{
			imger_add.setVisibility(View.GONE);
		}
		
		imger_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0 marks the result coming back from the create-room chooser.
				startActivityForResult(new Intent(context,ChooseCreateRommMethodActivity.class), 0);
			}
		});
	}

	/*
	 * 初始化下划线指示图片
	 */
	private void InitImageView() {
		cursor_important = (ImageView) findViewById(R.id.cursor_important);
		cusor_all = (ImageView) findViewById(R.id.cursor_all);
	}

	
	public void back(View view) {
		finish();	
	}
	/**
	 * @方法名 : InitViewPager()
	 * @介绍 : 初始化viewpager,把两个view看作两个页面,并监听选择项
	 */
	private void InitViewPager() {
		// An instance field, so each screen's tabs act on its own pager.
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setBackgroundColor(this.getResources().getColor(R.color.white));
		listViews = new ArrayList<View>();
		// Page order fixes the tab indexes: fan groups at 0 and rooms at 1, matching the indexes
		// given to MyOnClickListener.
		FansRoomView fansRoomView=new FansRoomView(this, userId);
		listViews.add(fansRoomView.getView());
		RoomView roomView=new RoomView(this,userId,type);
		listViews.add(roomView.getView());
		mPager.setAdapter(new MyPagerAdapter(listViews));

		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * @介绍 : 主页按钮的监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this label switches to when tapped; the page-change listener then updates the
		 * colors.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);// 设置当前页，页的下标从0开始
		}
	}

	/**
	 * @介绍 : 页面切换时,下划线图片和字体颜色的变化
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;

		@Override
		public void onPageSelected(int position) {
			// Colors change only when arriving from the other page. Going from 0 to 1 with
			// currIndex 0 turns the rooms underline and text orange and resets the fan-group ones.
			// Selecting page 0 while already on 0 changes nothing.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					cursor_important
							.setBackgroundResource(R.color.orange);
					cusor_all
							.setBackgroundResource(R.color.trans);
					important.setTextColor(context
							.getResources().getColor(R.color.orange));
					all.setTextColor(context.getResources()
							.getColor(R.color.text_color));
				}
				break;
			case 1:
				if (currIndex == 0) {
					cursor_important
							.setBackgroundResource(R.color.trans);
					cusor_all
							.setBackgroundResource(R.color.orange);
					important.setTextColor(context
							.getResources().getColor(R.color.text_color));
					all.setTextColor(context.getResources()
							.getColor(R.color.orange));
				}
				break;

			default:
				break;
			}
			// Stored after recoloring so the next selection can compare against the page being
			// left.
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	
	private void initData(){//获取球迷会数量，和房间数量
		// The TypeToken gives the request the UserInfo type used to parse the reply.
		Type typeinfo = new TypeToken<UserInfo>(){}.getType();
		doPullDate(false, typeinfo, "2141", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				user=(UserInfo) result;
				// result_code "0" means the counts are filled in; for example, fans_group 3 gives
				// the label 球迷会（3）. Any other code shows the server message as a toast and keeps
				// the old labels.
				if(user.getResult_code().equals("0")){
					important.setText(				
						"球迷会（"+user.getFans_group()+"）");
					all.setText(
						"房间（"+user.getRoom_count()+"）");
					}else{
						Toast.makeText(context, user.getMessage(), Toast.LENGTH_SHORT).show();
					}
			}

			// Failure and error leave the labels unchanged.
			@Override
			public void onFail(Object result) {

			}
			@Override
			public void onError() {
			}
		});
	}
	/**
	 * Builds the form fields for one request and hands them to WebRequestUtil, which parses the
	 * reply with typeinfo and reports to listener. action must be a numeric string, because it is
	 * also parsed to an int to choose the URL. u_uid is the logged-in player and u_viewer is the
	 * user being viewed.
	 */
	private void doPullDate(boolean isLazyLoad ,Type typeinfo,String action,WebRequestUtilListener<Object> listener){
		//添加post的键值对
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_viewer", userId));

		//执行
		new WebRequestUtil(this).execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)),typeinfo,pair ,listener);
	}

	
}
