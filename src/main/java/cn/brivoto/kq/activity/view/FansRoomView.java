/*
 * Builds the page listing a user's fan clubs, with owned clubs in a FanclubView header and joined
 * clubs in a paged XListView. getView inflates the layout, wires the list in initView, then
 * initData loads page 1. doShowNearby posts action 2108 for the current page and the viewer id. On
 * refresh it replaces join_records; on load-more it appends to them. The page counter is shared
 * between the pull listeners and the response callbacks. It goes up before a load-more request and
 * is stepped back when that page fails or comes back empty.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterFanclub;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.FrontRoomActivity;
import com.melrevo.kq.activity.HourseFansActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * “我”的球迷会
 */

public class FansRoomView {
	private LayoutInflater inflater;
	private Activity context;
	private Button btn_see;
	private LinearLayout abc_search1;
	/**
	 * Public so callers can reach the list widget directly.
	 */
	public XListView lv_match;
	private AdapterFanclub adapter;
	private TextView tv_empty;
	private RelativeLayout top;
	private FanclubView fanclub;
	/**
	 * The one-based page number sent as u_page.
	 */
	private int page;

	RoomModel model=new RoomModel();
	/**
	 * Backs the adapter and the item-click lookup, so its indices must match the rows after the
	 * two headers.
	 */
	List<RoomitemModel> join_records=new ArrayList<RoomitemModel>();
	/**
	 * Sent as viewer to say whose fan clubs are listed.
	 */
	private String userId;

	public FansRoomView(Activity activity,String userId_) {
		context = activity;
		userId=userId_;
		inflater = context.getLayoutInflater();

	}

	public View getView() {
		View view = inflater.inflate(R.layout.abc_activity_fanclub, null);
		initView(view);
		initData();
		return view;
	}

	public void initData() {
		page = 1;
		// The first load passes true as doPullDate's isNowLoad flag; the pull listeners pass
		// false.
		doShowNearby(true, true);
	}
	public void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		Type typeinfo = new TypeToken<RoomModel>() {}.getType();
			doPullDate(isLazyLoad, typeinfo,"2108",page,
					new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object info) {
							model = (RoomModel) info;
							// Stops both pull indicators before anything else, so they stop
							// whatever the result code is.
							onFinishLoad();
							if (model.getResult_code().equals("0")) {
								// The empty text appears only on refresh with no owned and no
								// joined clubs, for example 0 plus 0. An empty load-more page
								// leaves the list showing.
								if (isRefresh && model.getJoin_records().size()+model.getOwn_records().size() <= 0) {
									lv_match.setVisibility(View.GONE);
									tv_empty.setVisibility(View.VISIBLE);
								} else {
									lv_match.setVisibility(View.VISIBLE);
									tv_empty.setVisibility(View.GONE);
									// The header is rebuilt on every refresh, and on load-more
									// only when that page returned owned clubs.
									if (isRefresh || model.getOwn_records().size() > 0)
										fanclub.getView(model.getOwn_records());
									List<RoomitemModel> join_records1 = model
											.getJoin_records();
									if (join_records1 != null) {
										if (!isRefresh) {
											for (int i = 0; i < join_records1
													.size(); i++) {
												join_records
														.add(join_records1
																.get(i));
											}
											int i=0;
											if (join_records1 == null) {
												i = 0;
											} else {
												i = join_records1.size();
											}
											// An empty load-more page shows "no more data" and
											// undoes the increment. For example, an empty page 3
											// sets page back to 2, so the next pull asks for page
											// 3 again.
											if (i > 0) {
												adapter.setItem(join_records, 1);
											} else {
												Toast.makeText(context,"没有更多数据了.", Toast.LENGTH_SHORT)
														 .show();
												if (page > 1) {
													page--;
												}
											}
										} else {
											// A refresh uses the response list itself as
											// join_records, dropping earlier pages.
											join_records = join_records1;
											adapter.setItem(join_records, 1);
										}
									}

								}
							} else {
								Toast.makeText(context, model.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFail(Object info) {
							onFinishLoad();
							// Only a failed load-more undoes its page increment; a refresh already
							// reset page to 1.
							if (!isRefresh && page > 1) {
								page--;
							}
						}
						@Override
						public void onError() {
							onFinishLoad();
							if (!isRefresh && page > 1) {
								page--;
							}
						}
					});
	}

	/**
	 * 请求获取数据
	 * 
	 * @param isNowLoad
	 *            是否显示加加载
	 */
	private void doPullDate(boolean isNowLoad, final Type typeinfo,
			String app_action,int page, final WebRequestUtilListener<Object> loadData) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("u_page",page +""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("viewer", userId));
		WebRequestUtil wr = new WebRequestUtil(context);
		wr.execute(isNowLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)), typeinfo,
				pair, loadData);
	}

	// 上下拉刷新控件加载完成
	private void onFinishLoad() {
		// Ends both the pull-down and pull-up animations and stamps the refresh time.
		lv_match.stopRefresh();
		lv_match.stopLoadMore();
		lv_match.setRefreshTime(DateUtil.date2String());
	}
	private void initView(View vew) {
		btn_see=(Button) vew.findViewById(R.id.btn_see);
		tv_empty = (TextView) vew.findViewById(R.id.tv_empty);
		tv_empty.setText("赶紧来创建一个球迷会或者在首页-推荐加入一些球迷会吧。点击右上角“+”创建群组-球迷会，与同信仰的球友一起互动、聊球、竞猜、预测比赛。");
		top = (RelativeLayout) vew.findViewById(R.id.top);
		// The top bar in the shared layout is hidden on this page.
		top.setVisibility(View.GONE);
		abc_search1 = (LinearLayout) vew.findViewById(R.id.abc_search1);
		lv_match = (XListView) vew.findViewById(R.id.brag_ListView);
		fanclub=new FanclubView(context);
		adapter=new AdapterFanclub(context,"");	
		lv_match.setAdapter(adapter);
		// The FanclubView header shows the owned clubs filled in by doShowNearby.
		lv_match.addHeaderView(fanclub.getView());
		lv_match.setPullLoadEnable(true);
		lv_match.setPullRefreshEnable(true);
		lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				DemoHXSDKHelper hxSDKHelper=new DemoHXSDKHelper();
				// 列表前有两个头部视图，故位置减 2
				if(!hxSDKHelper.isCustomer(context))
				{   if (arg2-2>=0)
					context.startActivityForResult(new Intent(context,FrontRoomActivity.class)
							.putExtra("u_room_id",join_records.get(arg2-2).getId()), 2);
				}
			}

		});
		 // 设置下拉刷新和上拉加载的监听
        lv_match.setXListViewListener(new XListView.IXListViewListener() {
            public void onLoadMore() {
            	// The page goes up before the request; the callbacks undo it when the request
            	// fails or the page is empty.
            	page++;
            	doShowNearby(false, false);
            }
            public void onRefresh() {
            	// Pull-down always restarts from page 1 and replaces the joined list.
            	page=1;
            	doShowNearby(true, false);
            }
        });
        btn_see.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens HourseFansActivity with type 1.
				context.startActivity(new Intent(context,HourseFansActivity.class).putExtra("type", 1));
				
			}
		});
	}
}
