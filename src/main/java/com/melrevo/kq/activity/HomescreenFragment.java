/*
 * Builds the home screen: onCreateView inflates the layout, init binds views and click handlers,
 * then initData requests action 2143 and fills match rows, user rows, the goods grid and the
 * banner from the parsed HomescreenModel. Several taps log analytics events and open other
 * activities, some only when DemoHXSDKHelper.isCustomer returns false. Taps that open
 * CreditActivity also install a static CreditsListener whose share dialog passes content to this
 * fragment's ShareUtils. duiba_url and goods are written by the load callback and read by click
 * handlers, so those handlers depend on a finished load. After a successful load, a background
 * thread waits half a second and signals the handler to scroll to the top.
 */
package com.melrevo.kq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.duiba.credits.CreditActivity;
import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.NewUsersView;
import cn.brivoto.kq.activity.view.Recommend_matchView;
import cn.brivoto.kq.activity.view.SlideShowView;
import cn.brivoto.kq.adapter.AdapterGift;
import cn.brivoto.kq.domain.Constants;
import cn.brivoto.kq.model.HomescreenItemModel;
import cn.brivoto.kq.model.HomescreenModel;
import cn.brivoto.kq.model.LabelModel;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.UserModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ShareUtils;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomescreenFragment extends BaseFragment {
	private LinearLayout ll_room;
	private TextView txt_score;
	private TextView txt_more;
	private LinearLayout ll_match;
	private LinearLayout ll_earnings;
	private LinearLayout ll_gruss;
	private LinearLayout ll_PK;
	private LinearLayout ll_shuaishen;
	private AdapterGift adapter;
	private GridView goodsGrid;
	private ScrollView scrollView;

	private ShareUtils shareUtil;
	/**
	 * Set by each successful load. The score button appends "&uid=" to it, so it is expected to
	 * already hold a query string.
	 */
	String duiba_url;
	private LinearLayout ll_main,ll_btn1;

	/**
	 * Static, so all instances share it. A refresh clears it, and a load with banners replaces it
	 * with the banner list just before showView.initUI runs.
	 */
	public static List<LabelModel> imageUrls = new ArrayList<LabelModel>();
	private SlideShowView showView;
	/**
	 * Starts at 1 and becomes 2 after the first scroll, so any later what=1 message is ignored.
	 */
	int count = 1;
	/**
	 * Stays null until the first successful load. The grid click handler indexes into it by grid
	 * position.
	 */
	List<HomescreenItemModel> goods;
	private HomescreenModel homeModel = new HomescreenModel();

	// Scrolls to the top once, after the first data load
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (count == 1) {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
					count++;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.abc_activity_homescreen, null);
		// init must run before initData, because the load callback writes into adapter, ll_room,
		// ll_match, showView and scrollView, which init creates.
		init(v);
		initData(true, true);
		initPop(v, null);
		goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(getActivity(), "click_goods");
				TCAgent.onEvent(getActivity(), "click_goods");
				DemoHXSDKHelper demoHelper = new DemoHXSDKHelper();
				boolean is_login = demoHelper.isCustomer(getActivity());
				// The redirect happens only when isCustomer returns false. Otherwise the tap is
				// logged and nothing else follows.
				if (!is_login) {
					
					Intent intent = new Intent();

					intent.setClass(getActivity(), CreditActivity.class);
					intent.putExtra("navColor", "#22313F");
					intent.putExtra("titleColor", "#ffffff");
					// Each goods item carries its own full url, unlike the score button, which
					// builds one from duiba_url.
					intent.putExtra("url", goods.get(position).getUrl());

					// 跳转兑吧页面
					startActivity(intent);
					// creditsListener is a static field on CreditActivity, assigned right after
					// startActivity. Each tap replaces the previous listener, and the listener
					// holds this fragment's shareUtil.
					CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
						
						@Override
						public void onShareClick(WebView webView, final String shareUrl, final String shareThumbnail,
								String shareTitle, final String shareSubtitle) {
							
							// The dialog lists title, subtitle, thumbnail and link. Only its
							// confirm button shares, passing the subtitle, thumbnail and url but
							// not the title.
							new AlertDialog.Builder(webView.getContext())
									.setTitle("分享信息")
									.setItems(
											new String[] { "标题：" + shareTitle,
													"副标题：" + shareSubtitle,
													"缩略图地址：" + shareThumbnail,
													"链接：" + shareUrl }, null)
									.setNegativeButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											shareUtil.setShareContent(shareSubtitle, shareThumbnail, shareUrl);
											shareUtil.open();
										}
									})
									.show();
							
						}
						
						@Override
						public void onLoginClick(WebView webView, String currentUrl) {
							// Both buttons have null listeners, so either choice only closes the
							// dialog.
							new AlertDialog.Builder(webView.getContext())
							.setTitle("跳转登录")
							.setMessage("跳转到登录页面？")
							.setPositiveButton("是", null)
							.setNegativeButton("否", null).show();
						}
						
						@Override
						public void onLocalRefresh(WebView webView, String credits) {
							
						}
						
						@Override
						public void onCopyCode(WebView webView, String code) {
							new AlertDialog.Builder(webView.getContext())
							.setTitle("复制券码")
							.setMessage("已复制，券码为：" + code)
							.setPositiveButton("是", null)
							.setNegativeButton("否", null).show();
						}
					};
					
					
					
				}

			}
		});
		return v;
	}

	private void init(View v) {
		shareUtil = new ShareUtils(getActivity());
		ll_main = (LinearLayout) v.findViewById(R.id.ll_main);
		 ll_btn1 =(LinearLayout)v.findViewById(R.id.ll_btn1);
		 goodsGrid = (GridView) v.findViewById(R.id.giew);
		// Buttons, title and grid are painted white in code, whatever the layout sets.
		ll_btn1.setBackgroundColor(getActivity().getResources().getColor(
				R.color.white));
		v.findViewById(R.id.tv_title1).setBackgroundColor(
				getActivity().getResources().getColor(R.color.white));
		v.findViewById(R.id.ll_btn2).setBackgroundColor(
				getActivity().getResources().getColor(R.color.white));
		v.findViewById(R.id.rl_btn3).setBackgroundColor(
				getActivity().getResources().getColor(R.color.white));
		v.findViewById(R.id.hs_btn4).setBackgroundColor(
				getActivity().getResources().getColor(R.color.white));
		v.findViewById(R.id.rl_btn5).setBackgroundColor(
				getActivity().getResources().getColor(R.color.white));
		goodsGrid.setBackgroundColor(
				getActivity().getResources().getColor(R.color.white));
		
		txt_score = (TextView) v.findViewById(R.id.txt_score);
		ll_match = (LinearLayout) v.findViewById(R.id.ll_match);
		ll_room = (LinearLayout) v.findViewById(R.id.ll_room);
		showView = (SlideShowView) v.findViewById(R.id.iv_top);
		adapter = new AdapterGift(getActivity());
		goodsGrid.setAdapter(adapter);
		// A transparent selector removes the grid's pressed highlight.
		goodsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ll_PK = (LinearLayout) v.findViewById(R.id.ll_PK);
		ll_gruss = (LinearLayout) v.findViewById(R.id.ll_gruss);
		ll_shuaishen = (LinearLayout) v.findViewById(R.id.ll_shuaishen);
		ll_earnings = (LinearLayout) v.findViewById(R.id.ll_earnings);
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);

		txt_more = (TextView) v.findViewById(R.id.txt_more);
		txt_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the list with no extras and no isCustomer check.
				intent.setClass(getActivity(), NewLoginNearsActivity.class);
				startActivity(intent);

			}
		});
		// Logs under yuce1 and opens GuessActivity with no isCustomer check.
		ll_gruss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "click_yuce1");
				TCAgent.onEvent(getActivity(), "click_yuce1");
				Intent intent = new Intent();
				intent.setClass(getActivity(), GuessActivity.class);
				getActivity().startActivity(intent);

			}
		});
		// 进入pk界面
		ll_PK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ViewPagerPKActivity.class);
				getActivity().startActivity(intent);

			}
		});
		ll_shuaishen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				DemoHXSDKHelper demoHelper = new DemoHXSDKHelper();
				boolean is_login = demoHelper.isCustomer(getActivity());
				// The events are logged only when isCustomer returns false. The "type" extra "2"
				// here and "1" in ll_earnings select which list IncomelistActivity shows.
				if (!is_login) {
				MobclickAgent.onEvent(getActivity(), "ranking1");
				TCAgent.onEvent(getActivity(), "ranking1");
				Intent intent = new Intent();
				intent.setClass(getActivity(), IncomelistActivity.class);
				intent.putExtra("type", "2");
				getActivity().startActivity(intent);
				}
			}
		});
		ll_earnings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				DemoHXSDKHelper demoHelper = new DemoHXSDKHelper();
				boolean is_login = demoHelper.isCustomer(getActivity());
				// The same flow as ll_shuaishen, but with event "ranking" and type "1".
				if (!is_login) {
				MobclickAgent.onEvent(getActivity(), "ranking");
				TCAgent.onEvent(getActivity(), "ranking");
				Intent intent = new Intent();
				intent.setClass(getActivity(), IncomelistActivity.class);
				intent.putExtra("type", "1");
				getActivity().startActivity(intent);
				}
			}
		});
		txt_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(getActivity(), "find_shop");
				TCAgent.onEvent(getActivity(), "find_shop");
				
				DemoHXSDKHelper demoHelper = new DemoHXSDKHelper();
				boolean is_login = demoHelper.isCustomer(getActivity());
				// Unlike the ranking buttons, find_shop is logged before the isCustomer check, so
				// it is recorded even when no page opens.
				if (!is_login) {
				
				Intent intent = new Intent();

				intent.setClass(getActivity(), CreditActivity.class);
				intent.putExtra("navColor", "#22313F");
				intent.putExtra("titleColor", "#ffffff");
				// 在兑吧页面url后加入当前用户的标识
				intent.putExtra("url", duiba_url + "&uid=" + AppConfig.getInstance().getPlayerId());

				// 跳转兑吧页面
				startActivity(intent);
				// The same listener as the grid tap installs, replacing whichever was set last.
				CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
					
					@Override
					public void onShareClick(WebView webView, final String shareUrl, final String shareThumbnail,
							String shareTitle, final String shareSubtitle) {
						
						new AlertDialog.Builder(webView.getContext())
								.setTitle("分享信息")
								.setItems(
										new String[] { "标题：" + shareTitle,
												"副标题：" + shareSubtitle,
												"缩略图地址：" + shareThumbnail,
												"链接：" + shareUrl }, null)
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										shareUtil.setShareContent(shareSubtitle, shareThumbnail, shareUrl);
										shareUtil.open();
									}
								})
								.show();
						
					}
					
					@Override
					public void onLoginClick(WebView webView, String currentUrl) {
						new AlertDialog.Builder(webView.getContext())
						.setTitle("跳转登录")
						.setMessage("跳转到登录页面？")
						.setPositiveButton("是", null)
						.setNegativeButton("否", null).show();
					}
					
					@Override
					public void onLocalRefresh(WebView webView, String credits) {
						
					}
					
					@Override
					public void onCopyCode(WebView webView, String code) {
						new AlertDialog.Builder(webView.getContext())
						.setTitle("复制券码")
						.setMessage("已复制，券码为：" + code)
						.setPositiveButton("是", null)
						.setNegativeButton("否", null).show();
					}
				};
				
				}

			}
		});

	}

	/**
	 * isRefresh clears the containers before adding rows. isLazyLoad is handed unchanged to
	 * WebRequestUtil.execute.
	 */
	public void initData(final boolean isRefresh, boolean isLazyLoad) {
		// The anonymous TypeToken subclass keeps HomescreenModel as the target type, so the
		// response can be parsed into it.
		Type typeinfo = new TypeToken<HomescreenModel>() {
		}.getType();

		doPullDate(isLazyLoad, typeinfo, "2143", new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				homeModel = (HomescreenModel) result;

				// Only result code "0" fills the screen. Any other code shows the server's message
				// instead.
				if (homeModel.getResult_code().equals("0")) {

					List<MatchInfoModel> recommend_match = homeModel.getRecommend_match();
					goods = homeModel.getGoods();
					duiba_url = homeModel.getDuiba_url();
					final List<LabelModel> banner = homeModel.getBanner();

					// Without a refresh, rows accumulate: two loads with isRefresh false show
					// every match and user twice.
					if (isRefresh) {
						ll_room.removeAllViews();
						ll_match.removeAllViews();
						imageUrls.clear();

					}

					// ll_match is shown whenever matches arrive, so the rows added below are
					// visible.
					if (recommend_match.size() != 0) {
						ll_match.setVisibility(View.VISIBLE);
						for (int i = 0; i < recommend_match.size(); i++) {
							Recommend_matchView match = new Recommend_matchView(getActivity());
							ll_match.addView(match.getView(recommend_match.get(i)));

						}

					}

					// Each entry is cast to UserModel. Unlike ll_match, ll_room's visibility is
					// never changed here.
					if (homeModel.getLoginNears().size() != 0) {
						for (int i = 0; i < homeModel.getLoginNears().size(); i++) {
							NewUsersView match = new NewUsersView(getActivity());
							ll_room.addView(match.getView((UserModel) homeModel.getLoginNears().get(i)));
						}
					}

					// An empty goods list leaves the adapter holding its previous items.
					if (goods.size() != 0) {
						adapter.SetItme(goods);
					}
					if (banner.size() != 0) {
						imageUrls = homeModel.getBanner();
						showView.initUI(getActivity());
					}

					// Ask the handler to scroll to the top after a short delay
					new Thread() {
						public void run() {
							try {
								Thread.sleep(500);
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}.start();

				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), homeModel.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}

			// Failures and errors change nothing, so the screen keeps whatever it last showed.
			@Override
			public void onFail(Object result) {

			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * Every request carries the action code, platform "0", version Constants.APP_VERSION and the player id. The
	 * same action string also picks the url, so it must be numeric: "2143" becomes makeUrl(2143),
	 * and a non-numeric action throws NumberFormatException.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", Constants.APP_VERSION));
		pair.add(new BasicNameValuePair("u_uid", "" + AppConfig.getInstance().getPlayerId()));
		// WebRequestUtil receives the lazy-load flag, the url built from the numeric action, the
		// parse type, the parameters and the listener that receives the result.
		new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}
	
	/**
	 * Starts the "home" page timer in both analytics agents. onPause ends it, so time is counted
	 * only while the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("home");
		TCAgent.onPageStart(getActivity(), "home");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home");
		TCAgent.onPageEnd(getActivity(), "home");
	}

}
