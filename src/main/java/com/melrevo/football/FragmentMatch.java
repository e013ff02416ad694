/*
 * Shows football match categories as swipeable tabs and, through a pull-to-refresh list, pages of
 * individual matches. onCreate requests action 2091 and turns each returned category into a tab
 * title in name plus a NewMatchView fragment in mfragment, which TabPageIndicatorAdapter serves to
 * the pager built in initv. The match list loads newer pages with action 2001 and older ones with
 * action 2066, tracked by page and oldPage, and merges every batch into the shared matchs array
 * that MatchAdapter renders. The room id, type, method and style given to setMatchInfo are passed
 * to each category fragment, and type also selects the header set up in onCreateView.
 */
package com.melrevo.football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.InvitationcodeActivity;
import cn.brivoto.kq.activity.view.MatchImportView;
import cn.brivoto.kq.activity.view.NewMatchView;
import cn.brivoto.kq.adapter.MatchAdapter;
import cn.brivoto.kq.model.MatchClassificationModel;
import cn.brivoto.kq.model.MatchitmeModel;
import cn.brivoto.kq.model.MatchlistModel;

import com.google.gson.reflect.TypeToken;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.kq.activity.CreatMyHouseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import de.hdodenhof.circleimageview.ChildViewPager;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 *
 * 赛事
 *
 */

public class FragmentMatch extends BaseFragment {
	/**
	 * Prefixed to each message written through logi, so entries under the shared tag show which
	 * class logged them.
	 */
	private static final String CLASS_NAME = "["+ FragmentMatch.class.getName()+ "]";

	private static final String TAG = "demoTAG";
	private LinearLayout match_list;
	private MatchAdapter adapter;
	public static XListView lv_match;
	private ImageView refresh;
	/**
	 * Page number sent with action 2001; doFirstShowNearby resets it to 1, each load-more adds
	 * one, and an empty or failed load-more takes it back down.
	 */
	private int page;
	/**
	 * Separate counter for older pages fetched with action 2066; doFirstShowNearby resets it to 0
	 * and pull-down raises it, so the first pull-down asks for page 1.
	 */
	private int oldPage;

	Context context ;

	/**
	 * Rows currently bound to the adapter; a first-page load replaces it, a load-more appends to
	 * its end and a pull-down puts the older rows in front of it.
	 */
	private JSONArray matchs;

	private LinearLayout lin_all ,lin_attention;
	private TextView txt_match,txt_attention;
	private View view;
	public static ViewPager mPager;//页卡内容
    private int offset=0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private ImageView cursor;
    private int bmpW;// 动画图片宽度
    private TextView all,important;
    private ChildViewPager pager;//页卡内容
    private LinearLayout ll_main;

    TabPageIndicator indicator;//Tab
    FragmentPagerAdapter pageradapter;//指针的适配器
    private int mColorRes = -1;
    private List<View> listViews;

    private String id;
    private String club_name;
    /**
     * name and mfragment are filled together, one entry each per category, so a tab title and its
     * fragment share the same index.
     */
    private List<String> name = new ArrayList<String>();
    private List<String> match_id = new ArrayList<String>();
    private final List<Fragment> mfragment = new ArrayList<Fragment>();

    MatchClassificationModel match = new MatchClassificationModel();
    MatchlistModel list = new MatchlistModel();
    List<MatchitmeModel> itme =  new ArrayList<MatchitmeModel>();

    private String roomId="";

    /**
     * Uses red as the colour resource when no colour is given.
     */
    public FragmentMatch() {
        this(R.color.red);
    }

    /**
     * Must be called before onCreateView for type to choose the header, and before the category
     * response arrives for these values to reach the tab fragments, which read them at that time.
     */
    public void setMatchInfo(String roomId,int type,int method,int style){
        this.roomId = roomId;
        this.type =  type;
        this.method = method;
        this.style = style;
    }

    /**
     * Retaining the instance keeps the tab lists and loaded rows across configuration changes
     * instead of rebuilding the fragment.
     */
    public FragmentMatch(int colorRes) {
        mColorRes = colorRes;
        setRetainInstance(true);

    }

    /**
     * The category request starts here, before any view exists, while its success handler uses
     * pageradapter and indicator from initv, so the response is expected after onCreateView has
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Type typeinfo=new TypeToken<MatchClassificationModel>(){}.getType();
        doPullDate( false, typeinfo, "2091",new WebRequestUtilListener<Object>() {
            @Override
            public void onSucces(Object obj) {
                match = (MatchClassificationModel) obj;
                // Only result code "0" builds tabs; any other code shows the server message and no
                // tabs are added.
                if(match.getResult_code().equals("0")){
                    List<MatchitmeModel> list = match.getRecords();
                    for (int i = 0; i < list.size(); i++) {
                        club_name = list.get(i).getName();
                        id = list.get(i).getId();
                        name.add(club_name);
                        mfragment.add(new NewMatchView(getActivity(), id,roomId,type,method,style));
                    }
                    // Both the pager adapter and the tab strip must be told, otherwise the strip
                    // keeps showing the old, possibly empty, set of titles.
                    pageradapter.notifyDataSetChanged();
                    indicator.notifyDataSetChanged();
                }else{
                    Toast.makeText(context, match.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(Object obj) {
                CPorgressDialog.hideProgressDialog();
            }
            @Override
            public void onError() {
                CPorgressDialog.hideProgressDialog();
            }
        });

    }

    /**
     * type 1 gets the popup header, any other value the back header; the tab pager is then wired
     * by initv.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logi("onCreateView()");

        view = inflater.inflate(R.layout.abc_fragment_contestlist, null);
        context = getActivity();

        if (type == 1) {
            initPop(view, null);
        } else {
            initBack(view);
        }

        initv(view);
        return view;


	}

	/**
	 * Wires the match list: tapping a row opens its team screen, pull-down loads older matches,
	 * pull-up loads the next page, and the refresh icon restarts from the first page.
	 */
	private void init(View v) {
		match_list = (LinearLayout) v.findViewById(R.id.vPager);
		refresh = (ImageView) v.findViewById(R.id.refresh);
		adapter = new MatchAdapter(getActivity());
		lv_match = (XListView) view.findViewById(R.id.match_list);
		lv_match.setAdapter(adapter);
		lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				try {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TeamActivityActivity.class);
					// XListView puts a header row at position 0, so position - 1 is the index into
					// matchs; a non-numeric id throws NumberFormatException, which is logged and
					// no screen opens.
					intent.putExtra("match_id", Integer.parseInt(matchs.getJSONObject(position - 1).getString("id")));
					intent.putExtra("ma_match_id", Integer.parseInt(matchs.getJSONObject(position - 1).getString("ma_match_id")));
					intent.putExtra("chatType", 3);
					getActivity().startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		lv_match.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Raised before the request so doShowOld sends the next older page; doShowOld
				// lowers it again on an empty result or an error.
				oldPage++;
				doShowOld(false);
			}

			@Override
			public void onLoadMore() {
				// Raised before the request; doShowNearby lowers it again if the page comes back
				// empty or fails.
				page++;
				doShowNearby(false,false);
			}

		});
		lv_match.setPullLoadEnable(true);
		lv_match.setPullRefreshEnable(true);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animate);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				if (operatingAnim != null) {
					refresh.startAnimation(operatingAnim);
				}
				// Restarts paging from the first page, replacing the list instead of appending.
				doFirstShowNearby();
			}
		});
		doFirstShowNearby();
	}

	/**
	 * 请求第一页的数据
	 */
	public void doFirstShowNearby() {
		// Resetting both counters makes the next pull-down ask for older page 1 and the next
		// load-more ask for page 2.
		page = 1;
		oldPage = 0;
		try {
			doShowNearby(true,true);
		} catch (Exception e) {
		}
	}

	/**
	 * 下拉加载啦吧数据获取
	 */
	public void doShowOld(boolean isLazyLoad) {
		// Fetches an older page and prepends it to the list, keeping the user's place.
		doPullDate(oldPage, isLazyLoad, "2066", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				try {
					// Stops the header and footer spinners before parsing, so they stop even if
					// parsing throws.
					onFinishLoad();
					if (resp.getJson().getString("result_code").equals("0")) {
						JSONArray an_matchs = resp.getJson().getJSONArray("matchs");
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String afterDate = "";
						for (int i = 0; i < an_matchs.length(); i++) {
							// Every row gets num "0" and an isShowDate flag that the adapter reads
							// to decide on a date heading.
							an_matchs.getJSONObject(i).put("num", "0");
							String b = an_matchs.getJSONObject(i).getString("time");
							// A time that fails to parse throws out of the whole handler to the
							// outer catch, so nothing from this response is added.
							Date date = df.parse(b);
							Calendar cal = Calendar.getInstance();
							cal.setTime(date);
							// Calendar.MONTH counts from 0, hence the + 1; the label holds only
							// month and day.
							String nowdate = (cal.get(Calendar.MONTH) + 1)+ "月"+ cal.get(Calendar.DAY_OF_MONTH);
							// Only the first row of each run of equal labels shows the date: rows
							// from the same day followed by one from the next day get true, false,
							// true. The run restarts with each response, so a batch's first row
							// shows its date even if it matches neighbouring rows.
							if (!afterDate.equals(nowdate)) {
								afterDate = nowdate;
								an_matchs.getJSONObject(i).put("isShowDate", true);
							} else {
								an_matchs.getJSONObject(i).put("isShowDate", false);
							}
						}
						int itemsCount = an_matchs == null ? 0 : an_matchs.length();
						if (itemsCount > 0) {
							// The older rows come first and the current rows are appended after
							// them, so the merged array runs from oldest to newest.
							for (int i = 0; i < matchs.length(); i++) {
								an_matchs.put(matchs.getJSONObject(i));
							}
							matchs = an_matchs;
							adapter.setItem(matchs, 0);
							// With 5 older rows at positions 1 to 5 behind the header, selecting 6
							// keeps the row that was on top before the pull in view.
							lv_match.setSelection(itemsCount + 1);
						} else {
							Toast.makeText(context, "没有更多数据了.",Toast.LENGTH_SHORT).show();
							// Undoing the increment lets the next pull-down ask for the same older
							// page again.
							oldPage--;
						}
					} else {
						Toast.makeText(context, resp.getJson().getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				onFinishLoad();
				oldPage--;
			}
		});
	}

	/**
	 * 下拉刷新赛事数据获取
	 * @param isRefresh
	 */
	public void doShowNearby(boolean isRefresh,boolean isLazyLoad) {
		// Loads page into the list: with isRefresh true it replaces the rows and scrolls to the
		// top, otherwise it appends them.
		doPullDate(page, isLazyLoad, "2001", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				try {
					if (resp.getJson().getString("result_code").equals("0")) {
						JSONArray an_matchs = resp.getJson().getJSONArray("matchs");
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String afterDate = "";
						for (int i = 0; i < an_matchs.length(); i++) {
							an_matchs.getJSONObject(i).put("num", "0");
							String b = an_matchs.getJSONObject(i).getString("time");
							// Here a bad time only skips the date flag for that one row, unlike
							// doShowOld where it drops the whole response.
							try {
								Date date = df.parse(b);
								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								String nowdate = (cal.get(Calendar.MONTH) + 1)+ "月"+ cal.get(Calendar.DAY_OF_MONTH);
								if (!afterDate.equals(nowdate)) {
									afterDate = nowdate;
									an_matchs.getJSONObject(i).put("isShowDate", true);
								} else {
									an_matchs.getJSONObject(i).put("isShowDate", false);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						// A first-page load replaces matchs outright, so rows from earlier pages
						// are discarded.
						if (isRefresh) {
							matchs = an_matchs;
							adapter.setItem(matchs, 0);
							setTop();
						} else {
							// Appends before checking the count, which is harmless because an
							// empty batch adds nothing.
							for (int i = 0; i < an_matchs.length(); i++) {
								matchs.put(an_matchs.get(i));
							}
							int itemsCount = an_matchs == null ? 0 : an_matchs.length();
							if (itemsCount > 0) {
								adapter.setItem(matchs, 0);
							} else {
								Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT).show();
								// Page 1 is not stepped back, so the counter stays at 1 or above.
								if (page > 1) {
									page--;
								}
							}
						}
					} else {
						Toast.makeText(context, resp.getJson().getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, a non-zero result code or a caught exception alike, so the
				// spinners stop in every case.
				onFinishLoad();
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				onFinishLoad();
				// Only a load-more rolls the page back; a first-page load already set page to 1.
				if (!isRefresh && page > 1) page--;
			}
		});
	}

	private void initv(View v) {

		// The adapter reads name and mfragment, which start empty and are filled when the category
		// response arrives.
		pageradapter=new TabPageIndicatorAdapter(getChildFragmentManager());
		pager = (ChildViewPager) v.findViewById(R.id.pager);
		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);

		txt_match = (TextView) v.findViewById(R.id.txt_match);
		txt_attention = (TextView) v.findViewById(R.id.txt_attention);
		lin_all = (LinearLayout) v.findViewById(R.id.lin_all);
		lin_attention = (LinearLayout) v.findViewById(R.id.lin_attention);
		ll_main = (LinearLayout) v.findViewById(R.id.ll_main);
		ll_main.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		pager.setAdapter(pageradapter);
		// The indicator takes its titles from the pager's adapter, so the adapter has to be set on
		// the pager first.
		indicator.setViewPager(pager);
		//防止缓存清理刷新一次
		pager.setOffscreenPageLimit(9);

		txt_match.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lin_all.setVisibility(View.VISIBLE);
				lin_attention.setVisibility(View.GONE);
				txt_attention.setTextColor(getActivity().getResources()
						.getColor(R.color.kq_text_light_gray));
				txt_match.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
			}
		});
		txt_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_attention.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				txt_match.setTextColor(getActivity().getResources()
						.getColor(R.color.kq_text_light_gray));
				lin_attention.setVisibility(View.VISIBLE);
				lin_all.setVisibility(View.GONE);
				// Each tap shows one new MatchImportView in place of the last.
				lin_attention.removeAllViews();
				MatchImportView importantView = new MatchImportView(getActivity());
				//重新加载数据
				lin_attention.addView(importantView.getView(false));
			}
		});
		// Alpha 200 against 100 makes the match tab brighter than the attention tab at start.
		txt_attention.setTextColor(Color.argb(100, 252, 252, 252));
		txt_match.setTextColor(Color.argb(200, 252, 252, 252));

	}

	/**
	 * 赛事
	 * @param isLazyLoad
	 * @param typeinfo
	 * @param action
	 * @param listener
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		// Builds the request for a typed response that WebRequestUtil converts to typeinfo; action
		// must be numeric because it is parsed to an int to build the URL.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
		new WebRequestUtil(getActivity()).execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

	private void initView() {
		logi("initView()");
		all = (TextView) view.findViewById(R.id.all);
		important = (TextView) view.findViewById(R.id.important);
		refresh = (ImageView) view.findViewById(R.id.refresh);
		InitViewPager();

		all.setOnClickListener(new MyOnClickListener(0));
		important.setOnClickListener(new MyOnClickListener(1));
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animate);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				if (operatingAnim != null) {
					refresh.startAnimation(operatingAnim);
				}
				doFirstShowNearby();
			}
		});
	}

	private void InitViewPager() {
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * 0 for the all tab and 1 for the important tab, as set in initView.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Writes at info level under TAG with the class name in front.
	 */
	public static void logi(String msg) {
		Log.i(TAG, CLASS_NAME + " " + msg);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Page start is recorded in both analytics SDKs under "match" and ended under the same
		// name in onPause, so the two calls stay paired.
		MobclickAgent.onPageStart("match");
		TCAgent.onPageStart(getActivity(), "match");
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("match");
		TCAgent.onPageEnd(getActivity(), "match");
	}



	/**
	 * 赛事 下拉刷新页数据接口请求
	 * @param page 页数
	 * @param isLazyLoad
	 * @param action
	 * @param listen
	 */
	private void doPullDate(int page, boolean isLazyLoad, String action, MCHttpCallBack listen) {
		// Paged request for the match list; unlike the typed overload it sends u_page and gets the
		// raw response in an MCHttpCallBack.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		// Only the older-page action carries app_version; action 2001 is sent without it.
		if(action.equals("2066")){
			pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
		}
		new WebRequestUtil(getActivity()).execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
	}

	/**
	 * 停止刷新
	 */
	private void onFinishLoad() {
		// Stops both the header and footer spinners, whichever one started the load, and stamps
		// the header with the current time.
		lv_match.stopRefresh();
		lv_match.stopLoadMore();
		lv_match.setRefreshTime(DateUtil.date2String());
	}

	/**
	 * 列表移动到第一行
	 */
	public void setTop() {
		lv_match.setSelection(0);
	}

	/**
	 * 页卡切换监听 滑动状态监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is created, from offset and bmpW as they are at that
		 * moment.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2
		int two = one * 2;// 页卡1 -> 页卡3

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 页卡被选中后调用
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int arg0) {
			// Colours change only when moving from the other tab, so selecting the page that is
			// already current changes nothing.
			switch (arg0) {
			case 0:
				// 赛事滑动之后刷新变色值
				if (currIndex == 1) {
					all.setTextColor(getActivity().getResources().getColor(
							R.color.white));
					important.setTextColor(getActivity().getResources()
							.getColor(R.color.kq_text_light_gray));
				}
				break;
			case 1:
				// 重要滑动之后刷新变色值
				if (currIndex == 0) {
					all.setTextColor(getActivity().getResources().getColor(
							R.color.kq_text_light_gray));
					important.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
				}
				break;

			}
			// Stored after the switch so each case can compare against the tab being left.
			currIndex = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

    private int style;
    private int method;

    /**
     * 1 selects the popup header in onCreateView; it is also passed to each category fragment.
     */
    private int type;
    private PopupWindowChat pop;


    /**
     * 弹出窗口按钮点击事件
     */
    private class PopupWinBtnOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each button opens its screen and then dismisses the popup; other ids are ignored.
            int id = v.getId();
            switch (id) {
                case R.id.abc_btn_friend:// 加好友
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddFrienfsActivity.class);
                    startActivity(intent);
                    pop.dismiss();
                    break;
                case R.id.abc_btn_create_hourse:// 创建房间
                    MobclickAgent.onEvent(getActivity(), "room_creat");
                    TCAgent.onEvent(getActivity(), "room_creat");
                    // Starting it through the fragment sends the result back to this fragment with
                    // REQUEST_CODE_CREATE_HOURSE, after counting the event in both analytics SDKs.
                    startActivityForResult(new Intent(getActivity(), CreatMyHouseActivity.class), REQUEST_CODE_CREATE_HOURSE);
                    pop.dismiss();
                    break;
                    case R.id.abc_btn_code:// 邀请码
                        Intent intentCode = new Intent();
                        intentCode.setClass(getActivity(),InvitationcodeActivity.class);
                        getActivity().startActivity(intentCode);
                        pop.dismiss();
                        break;
                default:
                    break;
            }
        }

    }
    /**
     * Serves tabs from the shared lists, so it shows as many pages as there are names and relies
     * on mfragment having the same size.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter
    {
        public TabPageIndicatorAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int i){
            return mfragment.get(i);
        }
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            return super.instantiateItem(arg0, arg1);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the category names in the order the server returned them.
            return name.get(position);
        }
        @Override
        public int getCount() {
            return name.size();
        }
    }

}
