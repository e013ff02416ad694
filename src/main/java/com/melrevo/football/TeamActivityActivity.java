/*
 * Shows one match. onCreate reads the ids from the intent extras and binds the views, then sends
 * request 2145. Its reply fills the header through refreshScore and, on the first success only,
 * builds the pager through InitViewPager. addTab fills fragmentList, tabs and cursors in step, so
 * a tab's list index is its page position; MyOnPageChangeListener recolors them by that index and
 * calls showPageExtras to set the overlay for the open page. doPullDate builds every request from
 * common parameters plus action-specific ones. Pulls reach the open fragment through refreshPage,
 * and the follow button and publish bar depend on isAttention and publishState, both set from the
 * header reply.
 */
package com.melrevo.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import cn.brivoto.kq.model.GuandianItemModel;
import cn.brivoto.kq.model.MatchMainModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.RefreshListener;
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
 * pager (feed, data, live events when the server allows scores, line-up, news, viewpoints, rooms).
 * Header data comes from one request sent in onCreate. A pull refreshes the open tab, a launch
 * button opens the match's launch menu, and the viewpoint tab has a publish bar.
 */
public class TeamActivityActivity extends BaseActivity implements MyScrollView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Static, so it is shared by every instance of this screen and is reassigned in initView each
	 * time one is created.
	 */
	public static ViewPager mPager; // ViewPager
	/**
	 * Pager pages in tab order: dongtai, history, things when scores are shown, then line-up,
	 * news, viewpoints and rooms.
	 */
	private ArrayList<Fragment> fragmentList; // Fragment数组
	private List<View> listViews; // Tab页面列表
	/**
	 * Position of the selected page; showPageExtras reads it to pick the overlay, and
	 * onPageSelected compares against it before recoloring the tabs.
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
	private FragmentLineUp lineUpFragment;
	private FragmentCount countFragment;
	private FragmentGuandian guandianFragment;
	private FragmentArray arrayFragment;
	/** Tab titles and cursors, in the same order as fragmentList. */
	private List<TextView> tabs = new ArrayList<TextView>();
	private List<ImageView> cursors = new ArrayList<ImageView>();
	private TextView tv_lineup, tv_count, tv_guandian, tv_array;
	private ImageView cursor_lineup, cursor_count, cursor_guandian, cursor_array;
	/** Over the pager: the empty notice, the launch button and the viewpoint publish bar. */
	private TextView tv_match_empty;
	private View btn_match_launch;
	private LinearLayout ll_guandian_bar;
	private TextView tv_guandian_prize;
	/**
	 * Set by showEmpty and hideEmpty, which other code on this screen calls; guandianEmpty is set
	 * by setGuandianPrize from the first page of viewpoints.
	 */
	private boolean dongtaiEmpty = false;
	private boolean guandianEmpty = false;
	/** Viewpoint dialog mode from the match's view_state: 0 with a score, 1 text only; -1 not loaded. */
	private int publishState = -1;
	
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
	/**
	 * Mirrors the header's follow icon: refreshScore sets it from attention_state, and a
	 * successful follow or unfollow request flips it.
	 */
	private boolean isAttention = false;
	private ShareUtils shareUtil; 	
	/**
	 * Match state string from the last header reply, read by refreshScore, the launch menu and
	 * getMatchState; it stays null until 2145 answers.
	 */
	private String state;
	
	private LinearLayout mBuyLayout;  //手指上滑，置顶的内容布局  
    private MyScrollView myScrollView; //滚动布局  
    private LinearLayout ll_top;  

    /**
     * Read once in initView, before any layout pass has run; onScroll reads mBuyLayout.getTop()
     * directly instead.
     */
    private int topHeight = 0;  //切换布局顶部到父布局顶部的偏移量  
    
    private PullToRefreshView mPullToRefreshView;

	private ImagerLoader loader = new ImagerLoader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView needs nothing from the extras, but getFirstScore, called
		// from initData, sends match_id, which initHandle must fill first.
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
			// Runs only from the first successful 2145 reply, because it reads show_score from
			// matchMainModel and attaches listeners to tabs that initView has already found.
			fragmentList = new ArrayList<Fragment>();
			dongtaiFragment = new FragmentDongtai();
			historyFragment = new FragmentHistory();
			thingsFragment = new FragmentThings();
			addTab(dongtaiFragment, tv_dongtai, cursor_dongtai);
			addTab(historyFragment, tv_data, cursor_data);
			// The third page is added only when show_score is not "0", so the pager holds either 6
			// or 7 fragments. The tab header is hidden to match in getFirstScore.
			if(!matchMainModel.getShow_score().equals("0")){
				addTab(thingsFragment, tv_shikuang, cursor_shikuang);
			}
			lineUpFragment = new FragmentLineUp();
			countFragment = new FragmentCount();
			guandianFragment = new FragmentGuandian();
			arrayFragment = new FragmentArray();
			addTab(lineUpFragment, tv_lineup, cursor_lineup);
			addTab(countFragment, tv_count, cursor_count);
			addTab(guandianFragment, tv_guandian, cursor_guandian);
			addTab(arrayFragment, tv_array, cursor_array);
			// The pager holds exactly what addTab collected, so the tab indices and the page
			// positions agree.
			mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
			mPager.setCurrentItem(0);
			
			// showPageExtras runs once here because currIndex is 0 and no page-change event fires
			// for the first page.
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			showPageExtras();
		}

		/** Adds a page and its tab; a tap on the tab opens that page. */
		private void addTab(Fragment fragment, TextView tab, ImageView cursor) {
			// The listener takes the size before the add, which is the position the new page will
			// have. For example, with show_score "0" the line-up tab gets 2; otherwise it gets 3.
			tab.setOnClickListener(new MyOnClickListener(fragmentList.size()));
			fragmentList.add(fragment);
			tabs.add(tab);
			cursors.add(cursor);
		}
		
		private void initHandle(){
			Bundle bundle = this.getIntent().getExtras();
			bundle.getString("type");
			// Each id arrives as an int extra and is stored as a string; a missing key reads as 0,
			// which becomes "0".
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
			
			// Any layout change re-runs onScroll at the current scroll offset, so the pinned bar
			// keeps its place after the content is measured or reflowed.
			findViewById(R.id.main_lay).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override  
                public void onGlobalLayout() {  
                    //布局变化时重新定位“购买布局”,实现要置顶的效果  
                    onScroll(myScrollView.getScrollY());  
                }  
            });  
			
			tv_lineup = (TextView) findViewById(R.id.tv_lineup);
			tv_count = (TextView) findViewById(R.id.tv_count);
			tv_guandian = (TextView) findViewById(R.id.tv_guandian);
			tv_array = (TextView) findViewById(R.id.tv_array);
			cursor_lineup = (ImageView) findViewById(R.id.cursor_lineup);
			cursor_count = (ImageView) findViewById(R.id.cursor_count);
			cursor_guandian = (ImageView) findViewById(R.id.cursor_guandian);
			cursor_array = (ImageView) findViewById(R.id.cursor_array);
			// The tabs get their listeners in InitViewPager, once the pages are known.

			// The empty notice, launch button and publish bar lie over the screen.
			addContentView(getLayoutInflater().inflate(R.layout.abc_match_main_extra, null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tv_match_empty = (TextView) findViewById(R.id.tv_match_empty);
			btn_match_launch = findViewById(R.id.btn_match_launch);
			ll_guandian_bar = (LinearLayout) findViewById(R.id.ll_guandian_bar);
			tv_guandian_prize = (TextView) findViewById(R.id.tv_guandian_prize);
			// The launch menu receives the match state, using an empty string while no header
			// reply has set it yet.
			btn_match_launch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils dialog = new DialogUtils(TeamActivityActivity.this);
					dialog.setMatchState(state == null ? "" : state);
					dialog.showMatchLunchDialog(null);
				}
			});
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
			
			// Tapping follow records the event in both analytics agents and then sends a request
			// only when isCustomer returns false.
			img_collect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View view) {
					MobclickAgent.onEvent(TeamActivityActivity.this, "match_clock1");
					TCAgent.onEvent(TeamActivityActivity.this, "match_clock1");
					DemoHXSDKHelper helper = new DemoHXSDKHelper();
					boolean isCustomer = helper.isCustomer(TeamActivityActivity.this);
					if (!isCustomer) {
						// The action is chosen from the current icon state: 2031 is sent while the
						// match is not followed and 2060 while it is.
						String action = "2031";
						if(isAttention)
						action = "2060";
						try {
							Type typeinfo = new TypeToken<BaseModel>() {
							}.getType();
							// The reply is parsed as a BaseModel; result_code "0" means success,
							// and anything else shows the server's message and leaves the state
							// unchanged.
							doPullDate(false, typeinfo, action, new WebRequestUtilListener<Object>() {

								@Override
								public void onSucces(Object result) {
									baseModel = (BaseModel)result;
									String msg = "";
									// On success the flag and the icon flip together, so the next
									// tap sends the opposite action.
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
										Toast.makeText(TeamActivityActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
									}else{
										Toast.makeText(TeamActivityActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT)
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
		// The bar stays at its natural position until the content scrolls past it, then follows
		// the scroll offset. For example, with the layout's top at 300, scrollY 100 places it at
		// 300 and scrollY 450 places it at 450, keeping it at the visible top.
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());   
        ll_top.layout(0, mBuyLayout2ParentTop, ll_top.getWidth(), mBuyLayout2ParentTop + ll_top.getHeight()); 
	}
	
	
	
	private void initData(){
		getFirstScore();
	}


	

	
	/**
	 * Called from onCreate and again on every pull of the header; the reply always refreshes the
	 * header, but the pages are built only once.
	 */
	private void getFirstScore(){ 
		Type typeinfo = new TypeToken<MatchMainModel>() {}.getType();
		doPullDate(false, typeinfo, "2145",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						// Every success overwrites the stored model, so getMatchModel and
						// setGuandianPrize read the newest reply.
						matchMainModel = (MatchMainModel) result;
						if(matchMainModel.getResult_code().equals("0")){
							
							MatchInfoModel matchInfo = matchMainModel.getMatch();
							refreshScore(matchInfo);
							// publishState stays -1 when view_state is empty, which keeps
							// PublishGuandian from opening its dialog.
							if(!matchInfo.getView_state().equals("")){
								setPublishState(Integer.parseInt(matchInfo.getView_state()));
							}
							// The pages are built once; a pull on the header later only updates
							// the score.
							if(fragmentList != null){
								return;
							}
							InitViewPager();
							// This hides or shows the third tab header to match whether
							// InitViewPager added the live events page.
							if(matchMainModel.getShow_score().equals("0")){
								tv_shikuang.setVisibility(View.GONE);
								cursor_shikuang.setVisibility(View.GONE);
							}else{
								tv_shikuang.setVisibility(View.VISIBLE);
								cursor_shikuang.setVisibility(View.VISIBLE);
							}
							
							
						}else{
							Toast.makeText(TeamActivityActivity.this, matchMainModel.getMessage(), Toast.LENGTH_SHORT)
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
	
	/**
	 * Fills the header from one match: the state chooses between kick-off time, a live score and a
	 * finished score. Any exception is caught by the outer block, so a malformed reply leaves the
	 * header only partly filled rather than crashing the screen.
	 */
	public void refreshScore(MatchInfoModel match) {
		try {
			state = match.getState();
			String startTime = match.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = null;
			try {
				// If parsing fails, d stays null; Calendar.setTime then throws, and the outer
				// catch ends this method early.
				d = sdf.parse(startTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// State "0" shows "VS" with the kick-off time and the follow button, "2" shows the
			// score without the time, and any other value shows the score with "已结束" ("finished").
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			if (state.equals("0")) {
				score.setVisibility(View.VISIBLE);
				score.setText("VS");
				img_collect.setVisibility(View.VISIBLE);
				int hour, min;
				hour = c.get(Calendar.HOUR_OF_DAY);
				min = c.get(Calendar.MINUTE);

				// Hours and minutes under ten get a leading zero. For example, 9:05 gives "09:05",
				// 9:30 gives "09:30", and 20:05 gives "20:05".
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
				// Both other branches hide or reshow the time, so a state change on a later reply
				// resets its visibility.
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
			// attention_state "0" means not followed; any other value is treated as followed.
			if (match.getAttention_state().equals("0")) {
				img_collect.setBackgroundResource(R.drawable.btn_collection_white_highlight);
				isAttention = false;
			} else {
				img_collect.setBackgroundResource(R.drawable.btn_collection_hignlight);
				isAttention = true;
			}
			
			// The time is parsed again so the share text uses the kick-off date; if parsing fails,
			// c keeps the value set above.
			try {
				d = sdf.parse(match.getTime());
				c = Calendar.getInstance();
				c.setTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar.MONTH counts from zero, hence the +1; for example, a kick-off on 15 March
			// at 20:00 gives "3月15日20点".
			shareUtil.setShareContent(
					(c.get(Calendar.MONTH) + 1)+ "月" + c.get(Calendar.DAY_OF_MONTH) + "日" + c.get(Calendar.HOUR_OF_DAY) + "点"
							+ "，我和百万球迷一起观看＃"+team1_name + "vs"+ team2_name +"#，你也一起来吧！",
					R.drawable.logo, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Every request from this screen goes through here. The common parameters are the action,
	 * platform "0", the app version and the player id, and the action's number also selects the
	 * URL through makeUrl.
	 */
	private void doPullDate(boolean isLazyLoad, java.lang.reflect.Type typeinfo, String action,
			WebRequestUtilListener<Object> webRequestUtilListener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// Follow requests also carry the channel, an intent URI that reopens this screen, and a
		// custom_content fragment holding match_id, ma_match_id and chatType 3.
		if (action.equals("2031")) {
			pair.add(new BasicNameValuePair("u_match_id", match_id));
			pair.add(new BasicNameValuePair("channelid", AppConfig.getInstance().getChannelId()));
			Intent intent = new Intent(this, TeamActivityActivity.class);
			pair.add(new BasicNameValuePair("pkg_content", intent.toURI()));
			pair.add(new BasicNameValuePair("custom_content",
					"\"match_id" + "=" + "\"" + ":" + "\"" + match_id + "\""
							+ ",\"ma_match_id\"" + ":" + "\"" + ma_match_id + "\""
							+ ",\"chatType" + "\"" + ":" + "\"" + 3 + "\""));

		} else if (action.equals("2065") || action.equals("2060")) {
			pair.add(new BasicNameValuePair("u_match_id", match_id));
		}else if(action.equals("2145")){
			pair.add(new BasicNameValuePair("match_id", match_id));
		}
        
		// Integer.parseInt accepts the action strings used here because each one is numeric.
		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, webRequestUtilListener);
	}
	
	
	
	/**
	 * Moves the pager to the page of its tab.
	 */
	public class MyOnClickListener implements View.OnClickListener {
			/**
			 * The page position this tab opens, fixed when addTab creates the listener.
			 */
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
				// Only the selected tab and its cursor turn orange; all the others get the plain
				// text color and a transparent cursor.
				if (position != currIndex) {
					for (int i = 0; i < tabs.size(); i++) {
						cursors.get(i).setBackgroundResource(i == position ? R.color.orange : R.color.trans);
						tabs.get(i).setTextColor(getResources().getColor(i == position ? R.color.orange : R.color.text_color));
					}
				}
				// This is stored before showPageExtras runs, because showPageExtras reads
				// currIndex to find the open page.
				currIndex = position;
				// The feed page reapplies its own empty state; the others show theirs here.
				if (fragmentList.get(position) == dongtaiFragment) {
					dongtaiFragment.isShowEmpty();
				} else {
					showPageExtras();
				}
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
	/** The match as 2145 sent it (null until then); the launch menu passes it to the creation screens. */
	public MatchInfoModel getMatchModel(){
		return matchMainModel == null ? null : matchMainModel.getMatch();
	}

	public void showEmpty(){
		dongtaiEmpty = true;
		showPageExtras();
	}

	public void hideEmpty(){
		dongtaiEmpty = false;
		showPageExtras();
	}

	/**
	 * Shows what lies over the open page: the feed's or the viewpoints' empty notice, and on the
	 * viewpoint page the publish bar instead of the launch button.
	 */
	private void showPageExtras(){
		// fragmentList is null until the first header reply, so before then the publish bar is
		// hidden, the launch button shows, and no empty notice appears.
		Fragment page = fragmentList == null ? null : fragmentList.get(currIndex);
		boolean guandian = page != null && page == guandianFragment;
		ll_guandian_bar.setVisibility(guandian ? View.VISIBLE : View.GONE);
		btn_match_launch.setVisibility(guandian ? View.GONE : View.VISIBLE);
		// The feed page shows its notice only while dongtaiEmpty is set, and the viewpoint page
		// only while guandianEmpty is set; every other page hides the notice.
		if (page != null && page == dongtaiFragment && dongtaiEmpty) {
			tv_match_empty.setText("暂无动态，快来发起第一个玩法吧");
			tv_match_empty.setVisibility(View.VISIBLE);
		} else if (guandian && guandianEmpty) {
			tv_match_empty.setText("暂无观点，快来发表你的观点吧");
			tv_match_empty.setVisibility(View.VISIBLE);
		} else {
			tv_match_empty.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by the viewpoint page with each reply: page 1 decides its empty notice, and the
	 * publish bar shows the match's reward for a right score when the server shows one.
	 */
	public void setGuandianPrize(GuandianItemModel model, int page){
		// Only the first page decides emptiness, so loading later pages never changes the notice.
		if (page == 1) {
			guandianEmpty = model.getRecords() == null || model.getRecords().size() == 0;
		}
		MatchInfoModel match = getMatchModel();
		// The reward line appears only when show_reward is "1" and reward is not empty; before the
		// header reply, match is null and the line stays hidden.
		if (match != null && match.getShow_reward().equals("1") && !match.getReward().equals("")) {
			tv_guandian_prize.setText("猜中比分可得：" + match.getReward());
			tv_guandian_prize.setVisibility(View.VISIBLE);
		} else {
			tv_guandian_prize.setVisibility(View.GONE);
		}
		showPageExtras();
	}

	/**
	 * PublishGuandian passes this value to the viewpoint dialog; -1 blocks the dialog from
	 * opening.
	 */
	public void setPublishState(int state){
		publishState = state;
	}

	/** Reloads the viewpoints after one was published, and shows them. */
	public void initGuandian(){
		// Before the pages exist there is nothing to reload.
		if (guandianFragment == null) {
			return;
		}
		guandianFragment.firstInit();
		// The viewpoint page's position depends on show_score: 5 without the live events page and
		// 6 with it.
		mPager.setCurrentItem(fragmentList.indexOf(guandianFragment));
	}

	/** Publish bar and launch menu: the viewpoint dialog, with the score row until a score was given. */
	public void PublishGuandian(View view){
		DemoHXSDKHelper demoHXSDKHelper = new DemoHXSDKHelper();
		// Nothing opens while isCustomer returns true or before the header reply has set
		// publishState.
		if (!demoHXSDKHelper.isCustomer(this) && publishState != -1) {
			DialogUtils dialog = new DialogUtils(this);
			dialog.showGuandianDialog(null, publishState, match_id, "", "1");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super hands the pages' own requests back to them.
		super.onActivityResult(requestCode, resultCode, data);
		shareUtil.ssoResult(requestCode, resultCode, data);
		// 0X1A is 26. Each fragment field is checked for null because this can run before the
		// pages are built.
		if (requestCode == 0X1A && resultCode == RESULT_OK && data != null && countFragment != null) {
			// A news article was read: mark it read in the news page.
			countFragment.refreshNews(data.getStringExtra("id"));
		} else if ((requestCode == 200 || requestCode == 4) && resultCode == RESULT_OK && dongtaiFragment != null) {
			// A play was launched on this match: it shows in the feed.
			dongtaiFragment.refresh(null);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Refreshes the header and reloads the open page at the same time; getFirstScore leaves
		// the pages as they are once they exist.
		getFirstScore();
		refreshPage(true);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshPage(false);
	}

	/** Pull down reloads the open page, pull up loads its next page; the pull ends when it answers. */
	private void refreshPage(final boolean header) {
		// Each pull gets a listener that ends the header or footer animation, whichever started
		// it, and the fragment calls it when its request ends.
		RefreshListener listener = new RefreshListener() {
			@Override
			public void onCompleted() {
				if (header) {
					mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		};
		// This uses the pager's current item rather than currIndex. When no pages exist yet, the
		// pull is ended at once so the refresh animation stops.
		Fragment page = fragmentList == null ? null : fragmentList.get(mPager.getCurrentItem());
		if (page == null) {
			listener.onCompleted();
		} else if (page == dongtaiFragment) {
			if (header) dongtaiFragment.refresh(listener); else dongtaiFragment.loadMore(listener);
		} else if (page == historyFragment) {
			if (header) historyFragment.refresh(listener); else historyFragment.loadMore(listener);
		} else if (page == thingsFragment) {
			if (header) thingsFragment.refresh(listener); else thingsFragment.loadMore(listener);
		} else if (page == lineUpFragment) {
			if (header) lineUpFragment.refresh(listener); else lineUpFragment.loadMore(listener);
		} else if (page == countFragment) {
			if (header) countFragment.refresh(listener); else countFragment.loadMore(listener);
		} else if (page == guandianFragment) {
			if (header) guandianFragment.refresh(listener); else guandianFragment.loadMore(listener);
		} else if (page == arrayFragment) {
			if (header) arrayFragment.refresh(listener); else arrayFragment.loadMore(listener);
		}
	}
}
