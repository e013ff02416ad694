/*
 * Shows a pull-to-refresh list of search results for the text in search_fans, and opens a card
 * screen for a tapped row. getView inflates the layout, wires the list and editor listeners and
 * creates the adapter. Each search or scroll calls doShowNearby, which posts the current query and
 * page through doPullDate. The response either replaces roomList (refresh) or is appended to it
 * (load more). The shared page counter is moved before each request and moved back when a later
 * page comes back empty or the request fails.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterAddroom;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.HourseCardActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchfansView {
	private Activity context;
	private LayoutInflater inflater;

	/**
	 * Overwritten by every response, so it only ever holds the latest reply.
	 */
	private RoomModel roomModel = new RoomModel();

	/**
	 * Rows the adapter shows and item clicks index into; a refresh replaces it and a load more
	 * appends to it.
	 */
	private List<RoomitemModel> roomList = new ArrayList<RoomitemModel>();
	private AdapterAddroom adapter;
	private XListView list;
	private EditText search_fans;
	private RelativeLayout main_lay;
	private TextView tv_empty;

	/**
	 * One-based page number sent as u_page; the list and editor listeners set it before each
	 * request.
	 */
	private int page = 1;
	private String room_id = "";

	public SearchfansView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.searchfans_activity, null);
		init(view);
		AddOnClickListener();
		// The adapter is created after init. This works because only response callbacks use it, so
		// doShowNearby must not be called before getView.
		adapter = new AdapterAddroom(context, 3);
		return view;
	}

	private void init(View v) {
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		search_fans = (EditText) v.findViewById(R.id.search_fans);
		list = (XListView) v.findViewById(R.id.list);
		main_lay = (RelativeLayout) v.findViewById(R.id.main_lay);

		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				doShowNearby(true, false);
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request is sent; a load more from page 2 asks
				// for page 3 and steps back to 2 if that page is empty or fails.
				page++;
				doShowNearby(false, false);
			}
		});

		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);

		if (!(search_fans.getText().toString().equals(""))
				|| (search_fans.getText().toString() != null)) {
			search_fans
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Fires on the IME send action or a hardware Enter; each trigger
							// starts a fresh search from page 1.
							if (actionId == EditorInfo.IME_ACTION_SEND
									|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								MobclickAgent
										.onEvent(context, "search_friend");
								TCAgent.onEvent(context, "search_friend");
								InputMethodManager imm = (InputMethodManager) search_fans
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								// The keyboard is shown here and hidden again by the success
								// handler once a result code of 0 arrives.
								imm.showSoftInput(search_fans, 0);
								page = 1;
								doShowNearby(true, false);
								return true;
							}
							return false;
						}
					});
		}
	}

	/**
	 * isRefresh picks between replacing and appending the rows; the fetch itself is always sent
	 * with false for doPullDate's first argument.
	 */
	public void doShowNearby(boolean isRefresh, boolean isLazyLoad) {
		TypeToken<RoomModel> typeinfo = new TypeToken<RoomModel>() {
		};
		doPullDate(false, typeinfo.getType(), "2109", page,
				new WebRequestUtilListener() {
					@Override
					public void onSucces(Object DataList) {
						roomModel = (RoomModel) DataList;
						// A result code of "0" is the only success path; any other code shows the
						// server's message and leaves the rows unchanged.
						if (roomModel.getResult_code().equals("0")) {

							List<RoomitemModel> addList = roomModel
									.getRecords();
							if (addList != null) {
								if (!isRefresh) {
									for (int i = 0; i < addList.size(); i++) {
										roomList.add(addList.get(i));
									}
									int size = addList == null ? 0 : addList.size();
									if (size > 0) {
										adapter.setItem(roomList);
									} else {
										// 没有更多数据
										Toast.makeText(context, "没有更多数据了.",
												Toast.LENGTH_SHORT).show();
										// The step back undoes the increment from onLoadMore: page
										// 3 with no records returns to 2, so the next pull asks
										// for 3 again.
										if (page > 1) {
											page--;
										}
									}

								} else {
									if (addList.size() > 0) {
										list.setVisibility(View.VISIBLE);
										tv_empty.setVisibility(View.GONE);
										// The response list itself becomes roomList, so later
										// load-more rows are appended into that same object.
										roomList = addList;
										adapter.setItem(roomList);
										list.setAdapter(adapter);
									}else{
										// An empty search result hides the list and shows the
										// empty-state text instead.
										list.setVisibility(View.GONE);
										tv_empty.setVisibility(View.VISIBLE);
									}
								}
								if (isRefresh) {
									list.setAdapter(adapter);
								}
							}
							// 搜索完成后把键盘关掉
							InputMethodManager imm = (InputMethodManager) main_lay
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									main_lay.getWindowToken(), 0);
						} else {
							// 状态出错，显示提示错误信息
							Toast.makeText(context, roomModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						// Stops both the refresh and load-more headers; onFail and onError stop
						// them too.
						onFinishLoad();
					}

					@Override
					public void onFail(Object result) {
						onLoadFailed(isRefresh);
					};
					@Override
					public void onError() {
						onLoadFailed(isRefresh);
					};
				});
	}

	private void AddOnClickListener() {
		list.setOnItemClickListener(new OnItemClickListener());
	}

	/************************************************************************************
	 * 读取服务器数据
	 ************************************************************************************/

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		// The text is read when the request is built, so a load more sends whatever is in the box
		// now, not the text of the first search.
		pair.add(new BasicNameValuePair("u_text", search_fans.getText()
				.toString()));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		// SearchroomView sends 1 here with the same action, so this value is the only parameter
		// that separates the two searches.
		pair.add(new BasicNameValuePair("u_type", 2 + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));

		WebRequestUtil webRequest = new WebRequestUtil(
				context);

		// The action string is sent as a parameter and also parsed as an int to build the URL, so
		// it must be numeric.
		webRequest.execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	/**
	 * Shared by onFail and onError: it undoes a load-more page step, shows a network-error toast
	 * and stops the list headers.
	 */
	private void onLoadFailed(boolean isRefresh) {
		if (!isRefresh && page > 1) {
			page--;
		}
		Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		onFinishLoad();
	}

	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		// Stamps the refresh header with the current time after every finished request.
		list.setRefreshTime(DateUtil.date2String());
	}

	class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Only users for whom isCustomer is false open the card; for others the tap does
			// nothing.
			DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
			if(!hxSDKHelper.isCustomer(context)){
			Intent intent = new Intent(context, HourseCardActivity.class);
			Bundle b = new Bundle();
			// One is subtracted from position to index roomList, so row 1 maps to the first
			// record, which is passed under "roomInfo".
			b.putSerializable("roomInfo", (Serializable) roomList.get(position - 1));
			intent.putExtras(b);
			context.startActivity(intent);
			}
		}

	}

}
