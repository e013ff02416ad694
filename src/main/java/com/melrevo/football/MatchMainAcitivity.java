package com.melrevo.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.MyScrollView;
import cn.brivoto.kq.adapter.MyFragmentPagerAdapter;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchMainModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.ShareUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Match detail screen: a header with teams, score or kick-off time and a follow button, plus a tab
 * pager whose third tab exists only when the server allows scores. Header data comes from one
 * request sent in onCreate.
 */
public class MatchMainAcitivity extends BaseActivity implements MyScrollView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	public static ViewPager mPager; // ViewPager
	/**
	 * Pager pages in tab order: dongtai, history, and then things when scores are shown.
	 */
	private ArrayList<Fragment> fragmentList; // Fragment数组
	private List<View> listViews; // Tab页面列表
	/**
	 * Index of the tab whose colours are currently highlighted.
	 */
	private int currIndex = 0; // 当前页卡编号
	
	private TextView tv_dongtai; 
	private TextView tv_data;
	private TextView tv_shikuang;
	
	private ImageView cursor_dongtai;//滑块
	private ImageView cursor_data;
	private ImageView cursor_shikuang;
	
	private FragmentDongtai dongtaiFragment;
	private FragmentHistory historyFragment;
	private FragmentThings thingsFragment;
	
	private MatchMainModel matchMainModel;   //第一次打开的比赛信息
	private BaseModel baseModel;
	
	private String match_id;                 //比赛id
	private String ma_match_id;             //场次id
	private String team1_id;                //主队id
	private String team2_id;                //客队id
	
	private String team1_name;          //主队名称
	private String team2_name;          //客队名称
	
	private LinearLayout ll_team_icon1;
	private LinearLayout ll_team_icon2;
	private ImageView iv_team1_icon;     //主队图标
	private ImageView iv_team2_icon;     //客队图标
	private TextView tv_team1_name;     //主队名称
	private TextView tv_team2_name;     //客队名称
	private TextView score;           //比分
	private TextView tv_match_name;     //赛事名称
	private TextView time; //时间
	private TextView img_collect;
	private boolean isAttention = false;
	private ShareUtils shareUtil; 	
	private String state;
	
	private LinearLayout mBuyLayout;  //手指上滑，置顶的内容布局  
    private MyScrollView myScrollView; //滚动布局  
    private LinearLayout ll_top;  

    /**
     * Read once in initView. onScroll uses mBuyLayout.getTop() directly instead.
     */
    private int topHeight = 0;  //切换布局顶部到父布局顶部的偏移量  
    
    private PullToRefreshView mPullToRefreshView;

	private ImagerLoader loader = new ImagerLoader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_match_main);
		initHandle();
		initView();
		initData();
	}	

	public void back(View view){
		finish();
	}
	// 初始化ViewPager
		public void InitViewPager() {
			fragmentList = new ArrayList<Fragment>();
			dongtaiFragment = new FragmentDongtai();
			historyFragment = new FragmentHistory();
			thingsFragment = new FragmentThings();
			fragmentList.add(dongtaiFragment);
			fragmentList.add(historyFragment);
			// The third page is added only when show_score is not "0", so the pager holds either 2
			// or 3 fragments. The tab header is hidden to match in getFirstScore.
			if(!matchMainModel.getShow_score().equals("0")){
				fragmentList.add(thingsFragment);
			}
			mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
			mPager.setCurrentItem(0);
			
			// The listener is attached after setCurrentItem(0), so selecting page 0 here never
			// reaches onPageSelected. currIndex already starts at 0 to match.
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
		
		private void initHandle(){
			Bundle bundle = this.getIntent().getExtras();
			// The returned value is not stored.
			bundle.getString("type");
			// Bundle.getInt returns 0 for a missing key, so an absent id becomes the string "0"
			// rather than null.
			match_id = String.valueOf(bundle.getInt("match_id"));
			ma_match_id = String.valueOf(bundle.getInt("ma_match_id"));
			team1_id = String.valueOf(bundle.getInt("team1_id"));
			team2_id = String.valueOf(bundle.getInt("team2_id"));
		}
		
		private void initView(){
			shareUtil = new ShareUtils(this);
			mBuyLayout = (LinearLayout) findViewById(R.id.buy);
	        topHeight = mBuyLayout.getTop();
			mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
			
			tv_dongtai = (TextView) findViewById(R.id.tv_dongtai);
			tv_data = (TextView) findViewById(R.id.tv_data);
			tv_shikuang = (TextView) findViewById(R.id.tv_shikuang);
			
			cursor_dongtai = (ImageView) findViewById(R.id.cursor_dongtai);
			cursor_data = (ImageView) findViewById(R.id.cursor_data);
			cursor_shikuang = (ImageView) findViewById(R.id.cursor_shikuang);
			
			myScrollView = (MyScrollView) findViewById(R.id.scrollView);
			ll_top = (LinearLayout) findViewById(R.id.ll_top);
			
			// Every layout pass puts ll_top back at its position from the layout file. Calling
			// onScroll again here restores the pinned position after each relayout.
			findViewById(R.id.main_lay).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override  
                public void onGlobalLayout() {  
                    //布局变化时重新定位“购买布局”,实现要置顶的效果  
                    onScroll(myScrollView.getScrollY());  
                }  
            });  
			
			tv_dongtai.setOnClickListener(new MyOnClickListener(0));
			tv_data.setOnClickListener(new MyOnClickListener(1));
			tv_shikuang.setOnClickListener(new MyOnClickListener(2));
			mPager = (ViewPager) findViewById(R.id.vPager);
			
			tv_match_name = (TextView) findViewById(R.id.tv_match_name);
			time = (TextView) findViewById(R.id.time);
			img_collect = (TextView) findViewById(R.id.img_collect);
			ll_team_icon1 = (LinearLayout) findViewById(R.id.ll_team_icon1);
			ll_team_icon2 = (LinearLayout) findViewById(R.id.ll_team_icon2);
			iv_team1_icon = (ImageView) findViewById(R.id.iv_team1_icon);
			iv_team2_icon = (ImageView) findViewById(R.id.iv_team2_icon);
			tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
			tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
			
			score = (TextView) findViewById(R.id.score);
			
			img_collect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View view) {
					// The same event name is sent to both analytics services.
					MobclickAgent.onEvent(MatchMainAcitivity.this, "match_clock1");
					TCAgent.onEvent(MatchMainAcitivity.this, "match_clock1");
					DemoHXSDKHelper helper = new DemoHXSDKHelper();
					boolean isCustomer = helper.isCustomer(MatchMainAcitivity.this);
					// Follow requests are sent only when isCustomer returns false.
					if (!isCustomer) {
						String action = "2031";
						// The action code is chosen from the current follow state: 2060 when
						// following, 2031 otherwise.
						if(isAttention)
						action = "2060";
						try {
							Type typeinfo = new TypeToken<BaseModel>() {
							}.getType();
							doPullDate(false, typeinfo, action, new WebRequestUtilListener<Object>() {

								@Override
								public void onSucces(Object result) {
									baseModel = (BaseModel)result;
									String msg = "";
									// isAttention and the button image flip only when result_code
									// is "0". Any other code leaves the state unchanged and shows
									// the server message.
									if(baseModel.getResult_code().equals("0")){
										if(isAttention){
											isAttention = false;
											msg = "取消关注成功";
											view.setBackgroundResource(R.drawable.btn_collection_white_highlight);
										}else{
											isAttention = true;
											msg = "关注成功";
											view.setBackgroundResource(R.drawable.btn_collection_hignlight);
										}
										Toast.makeText(MatchMainAcitivity.this, msg, Toast.LENGTH_SHORT)
										.show();
									}else{
										Toast.makeText(MatchMainAcitivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT)
										.show();
									}
	
								
								}

								@Override
								public void onFail(Object result) {
							
								}

								@Override
								public void onError() {
								
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
				}
			});
		}
	@Override
	public void onScroll(int scrollY) {    //手指上滑，就改变“购买布局”的位置，达到置顶的效果  
		// Pins ll_top at whichever is lower: its own place under mBuyLayout, or the top of the
		// visible area. With mBuyLayout.getTop() = 300, a scrollY of 120 keeps it at 300, and a
		// scrollY of 450 moves it to 450 so it stays in view.
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());   
        ll_top.layout(0, mBuyLayout2ParentTop, ll_top.getWidth(), mBuyLayout2ParentTop + ll_top.getHeight()); 
	}
	
	
	
	private void initData(){
		getFirstScore();
	}


	

	
	private void getFirstScore(){ 
		// The response is parsed as MatchMainModel, which carries the match info and the
		// show_score flag.
		Type typeinfo = new TypeToken<MatchMainModel>() {}.getType();
		doPullDate(false, typeinfo, "2145",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						matchMainModel = (MatchMainModel) result;
						if(matchMainModel.getResult_code().equals("0")){
							
							MatchInfoModel matchInfo = matchMainModel.getMatch();
							refreshScore(matchInfo);
							// Must run after matchMainModel is assigned, because InitViewPager
							// reads show_score from it.
							InitViewPager();
							if(matchMainModel.getShow_score().equals("0")){
								tv_shikuang.setVisibility(View.GONE);
								cursor_shikuang.setVisibility(View.GONE);
							}else{
								tv_shikuang.setVisibility(View.VISIBLE);
								cursor_shikuang.setVisibility(View.VISIBLE);
							}
							
							
						}else{
							Toast.makeText(MatchMainAcitivity.this, matchMainModel.getMessage(), Toast.LENGTH_SHORT)
							.show();
						}
						
					}

					@Override
					public void onFail(Object result) {
						
					}

					@Override
					public void onError() {
						
					}
				});
	}
	
	public void refreshScore(MatchInfoModel match) {
		try {
			state = match.getState();
			String startTime = match.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = null;
			try {
				// If parsing fails, d stays null, and Calendar.setTime(null) throws. The outer
				// catch then ends the method, and every header field below is left unset.
				d = sdf.parse(startTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// State "0" shows "VS" with the kick-off time and the follow button. State "2" shows
			// the live score. Any other state is treated as finished.
			if (state.equals("0")) {
				score.setVisibility(View.VISIBLE);
				score.setText("VS");
				img_collect.setVisibility(View.VISIBLE);
				int hour, min;
				hour = c.get(Calendar.HOUR_OF_DAY);
				min = c.get(Calendar.MINUTE);

				// Pads hour and minute to two digits. For example, 7:05 shows as "07:05", 7:30 as
				// "07:30", and 21:05 as "21:05".
				if (hour <= 9 && hour >= 0 && min <= 9 && min >= 0) {
					time.setText("0" + hour + ":" + "0" + min);
				} else if (hour <= 9 && hour >= 0 && min > 9) {
					time.setText("0" + hour + ":" + min);
				} else if (hour > 9 && min <= 9 && min >= 0) {
					time.setText(hour + ":" + "0" + min);
				} else {
					time.setText(
							(hour == 0 ? new StringBuilder(hour + "").append("0") : hour) + ":"
									+ (min == 0 ? new StringBuilder(min + "").append("0") : min));
				}

			} else if (state.equals("2")) {
				time.setVisibility(View.GONE);
				score.setVisibility(View.VISIBLE);
				score.setText(match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
				img_collect.setVisibility(View.GONE);
			} else {
				time.setVisibility(View.VISIBLE);
				time.setText("已结束");
				time.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				score.setVisibility(View.VISIBLE);
				score.setText(match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
				img_collect.setVisibility(View.GONE);
			}
			
			tv_team1_name.setText(match.getTeam1().getName());
			tv_team2_name.setText(match.getTeam2().getName());
			team1_name = match.getTeam1().getName();
			team2_name = match.getTeam2().getName();
			loader.LoadImage(match.getTeam1().getIcon(), iv_team1_icon);
			loader.LoadImage(match.getTeam2().getIcon(), iv_team2_icon);
			tv_match_name.setText(match.getName());
			
			//关注状态
			img_collect.setClickable(true);
			if (match.getAttention_state().equals("0")) {
				img_collect.setBackgroundResource(R.drawable.btn_collection_white_highlight);
				isAttention = false;
			} else {
				img_collect.setBackgroundResource(R.drawable.btn_collection_hignlight);
				isAttention = true;
			}
			
			// Parses the same time string again to rebuild the calendar for the share text.
			try {
				d = sdf.parse(match.getTime());
				c = Calendar.getInstance();
				c.setTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar.MONTH is zero-based, so 1 is added. A match at 2015-03-07 20:00:00 gives
			// "3月7日20点".
			shareUtil.setShareContent(
					(c.get(Calendar.MONTH) + 1)+ "月" + c.get(Calendar.DAY_OF_MONTH) + "日" + c.get(Calendar.HOUR_OF_DAY) + "点"
							+ "，我和百万球迷一起观看＃"+team1_name + "vs"+ team2_name +"#，你也一起来吧！",
					R.drawable.logo, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends one request for the given action code. Every request carries the action, platform, app
	 * version and user id. Further parameters depend on the code, and the URL is built from the
	 * code parsed as an int, so action must be numeric.
	 */
	private void doPullDate(boolean isLazyLoad, java.lang.reflect.Type typeinfo, String action,
			WebRequestUtilListener<Object> webRequestUtilListener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		if (action.equals("2031")) {
			pair.add(new BasicNameValuePair("u_match_id", match_id));
			pair.add(new BasicNameValuePair("channelid", AppConfig.getInstance().getChannelId()));
			Intent intent = new Intent(this, TeamActivityActivity.class);
			pair.add(new BasicNameValuePair("pkg_content", intent.toURI()));
			// Builds the custom_content value from match_id, ma_match_id and a chat type of 3,
			// joined with quotes and colons.
			pair.add(new BasicNameValuePair("custom_content",
					"\"match_id" + "=" + "\"" + ":" + "\"" + match_id + "\""
							+ ",\"ma_match_id\"" + ":" + "\"" + ma_match_id + "\""
							+ ",\"chatType" + "\"" + ":" + "\"" + 3 + "\""));

		} else if (action.equals("2065") || action.equals("2060")) {
			pair.add(new BasicNameValuePair("u_match_id", match_id));
		}else if(action.equals("2145")){
			// This action sends the id as match_id, while the follow actions send it as
			// u_match_id.
			pair.add(new BasicNameValuePair("match_id", match_id));
		}
        
		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, webRequestUtilListener);
	}
	
	
	
	/**
	 * Moves the pager to a fixed tab index. Index 2 is registered even when only two pages exist.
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
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			
			@Override
			public void onPageSelected(int position) {
				// Colours are repainted only when the selected page differs from currIndex, so
				// reselecting the current tab changes nothing.
				switch (position) {
					case 0:
						if (currIndex == 1||currIndex == 2) {
							cursor_dongtai.setBackgroundResource(R.color.orange);
							cursor_data.setBackgroundResource(R.color.trans);
							cursor_shikuang.setBackgroundResource(R.color.trans);
							tv_dongtai.setTextColor(getResources().getColor(R.color.orange));
							tv_data.setTextColor(getResources().getColor(R.color.text_color));
							tv_shikuang.setTextColor(getResources().getColor(R.color.text_color));
						}
						break;
					case 1:
						if (currIndex == 0||currIndex == 2) {
							cursor_dongtai.setBackgroundResource(R.color.trans);
							cursor_data.setBackgroundResource(R.color.orange);
							cursor_shikuang.setBackgroundResource(R.color.trans);
							tv_dongtai.setTextColor(getResources().getColor(R.color.text_color));
							tv_data.setTextColor(getResources().getColor(R.color.orange));
							tv_shikuang.setTextColor(getResources().getColor(R.color.text_color));
						}
						break;
					case 2:
						if (currIndex == 0 ||currIndex == 1) {
							cursor_dongtai.setBackgroundResource(R.color.trans);
							cursor_data.setBackgroundResource(R.color.trans);
							cursor_shikuang.setBackgroundResource(R.color.orange);
							tv_dongtai.setTextColor(getResources().getColor(R.color.text_color));
							tv_data.setTextColor(getResources().getColor(R.color.text_color));
							tv_shikuang.setTextColor(getResources().getColor(R.color.orange));
						}
						break;
				}
				// Updated after the switch, because each case compares against the previously
				// selected page.
				currIndex = position;

			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		}


	public String getTeam1_name() {
		return team1_name;
	}
	public String getTeam2_name() {
		return team2_name;
	}
	
	public String getTeam1_id() {
		return team1_id;
	}

	public void setTeam1_id(String team1_id) {
		this.team1_id = team1_id;
	}

	public String getTeam2_id() {
		return team2_id;
	}

	public void setTeam2_id(String team2_id) {
		this.team2_id = team2_id;
	}

	public String getMatchId() {
		return match_id;
	}
	
	public String getMaMatchId(){
		return ma_match_id;
	}
	public String getMatchState(){
		return state;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}
}
