/*
 * Shows a paged list of nearby users fetched with action "2128", with pull-to-refresh and
 * load-more. The page field is shared by the list listeners and the request: a refresh resets it
 * to 1, load-more raises it before asking, and the failure and empty-page paths lower it back.
 * index is sent as sex_type, and setIndex reloads from page 1. getView creates the list and
 * adapter, so it must run before setIndex or any load, because the callbacks use both.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterArroundUser;
import cn.brivoto.kq.model.ArroundModel;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.UserModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.PopupWindowChathouse;
import com.melrevo.kq.activity.PersonalActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NearByView {
	private Dialog dialog;
	XListView list;
	LinearLayout rel;

	private PopupWindowChathouse pop;
	/**
	 * Sent as sex_type on every request. It is set by the constructor and by setIndex.
	 */
	private int index;
	NearByHeaderView recommend;
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * 1-based page number sent as u_page. It is only valid while one request at a time changes it.
	 */
	private int page;
	private BaseModel model = new BaseModel();
	private String room_id = "";
	RoomModel roomModel = new RoomModel();
	ArroundModel arroundModel = new ArroundModel();
	private AdapterArroundUser adapter;
	/**
	 * Users in display order. Item clicks index into it, so it has to match what the adapter
	 * holds.
	 */
	private List<UserModel> roomList = new ArrayList<UserModel>();

	public NearByView(Activity context, int index) {
		this.context = context;
		this.index = index;
		inflater = context.getLayoutInflater();

	}

	public void setIndex(int index) {
		this.index = index;

		// Changing the filter always restarts at page 1 and replaces the shown users.
		doFirstShowNearby();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.fragment_nearby_find, null);
		recommend = new NearByHeaderView(context);
		rel = (LinearLayout) view.findViewById(R.id.rel);

		list = (XListView) view.findViewById(R.id.list);
		adapter = new AdapterArroundUser(context);
		list.setAdapter(adapter);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);

		list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always asks for the first page. onSucces then replaces the list
				// instead of appending to it.
				page = 1;
				doShowNearby(true);

			}

			@Override
			public void onLoadMore() {
				// Raised before the request so that it asks for the next page. For example, on
				// page 3 a load-more asks for 4, and if that fails page returns to 3, so the next
				// pull asks for 4 again.
				page++;
				doShowNearby(false);

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(context, "click_users");
				TCAgent.onEvent(context, "click_users");
				DemoHXSDKHelper helper = new DemoHXSDKHelper();
				// The profile opens only when the helper does not report the current user as a
				// customer. Otherwise the tap only records the analytics event.
				if (!helper.isCustomer(context)) {
					// position 0 is the list header
					if (position - 1 >= 0) {
						Intent intent = new Intent();
						intent.putExtra("userId", roomList.get(position - 1)
								.getId());
						intent.setClass(context, PersonalActivity.class);
						context.startActivity(intent);
					}
				}

			}
		});

		doFirstShowNearby();
		return view;

	}

	public void doFirstShowNearby() {
		page = 1;
		doShowNearby(true);

	}

	public void doShowNearby(final boolean isRefresh) {
		// The type token tells WebRequestUtil to parse the reply into an ArroundModel, which is
		// why onSucces can cast t to that class.
		Type typeinfo = new TypeToken<ArroundModel>() {
		}.getType();

		doPullDate(false, typeinfo, "2128", page,
				new WebRequestUtilListener<Object>() {

					@Override
					public void onError() {
						// Only a load-more rolls back. A refresh is already at page 1, and the
						// page > 1 guard keeps page at 1 or above.
						if (!isRefresh && page > 1) {
							page--;
						}
						onFinishLoad();
					}

					@Override
					public void onSucces(Object t) {

						arroundModel = (ArroundModel) t;

						// A result_code of "0" means success. Any other code shows the server's
						// message and leaves the list unchanged.
						if (arroundModel.getResult_code().equals("0")) {

							List<UserModel> hotList = arroundModel
									.getLoginNears();

							// A reply with no user list leaves the current rows in place.
							if (hotList != null) {

								if (isRefresh) {
									// The list object from the server becomes roomList, so later
									// load-more pages are appended to that same object, which is
									// the one the adapter was given.
									roomList = hotList;
									adapter.setItem(roomList);

								} else {
									for (int i = 0; i < hotList.size(); i++) {
										roomList.add(hotList.get(i));
									}

									int count;
									if (hotList == null) {
										count = 0;
									} else {
										count = hotList.size();
									}
									// An empty page shows a "no more data" toast and steps page
									// back. For example, if page 2 returns 0 users, page returns
									// to 1, so the next pull asks for page 2 again.
									if (count > 0) {
										adapter.setItem(roomList);
									} else {
										Toast.makeText(context, "没有更多数据了.",
												Toast.LENGTH_SHORT).show();
										if (page > 1) {
											page--;
										}
									}

								}
							}
						} else {

							Toast.makeText(context,
									arroundModel.getMessage(), Toast.LENGTH_SHORT)
									.show();

						}
						// Runs for both success and error codes; onError and onFail also stop the
						// header and footer spinners.
						onFinishLoad();

					}

					@Override
					public void onFail(Object t) {
						if (!isRefresh && page > 1) {
							page--;
						}
						onFinishLoad();
					}
				});
	}

	/**
	 * Stops both the header and footer indicators whichever one was running, then stamps the
	 * refresh time with the current date string.
	 */
	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	/**
	 * Sends the action, platform "0", app version, player id, the current lon and lat from
	 * AppConfig, the page and index as sex_type. The URL comes from the action parsed as an int,
	 * which here is always "2128".
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("lon", AppConfig.getInstance()
				.getLon() + ""));
		pair.add(new BasicNameValuePair("lat", AppConfig.getInstance()
				.getLat() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("sex_type", index + ""));

		new WebRequestUtil(context).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);

	}

}
