/*
 * Shows a searchable, paged list of users and opens a profile when an entry is tapped. getView
 * inflates the layout and wires up the search field, the pull-to-refresh list and the item click
 * handler. A send action or Enter in the field, a pull down and a pull up all go through
 * doShowNearby. It posts action 2063 with the current page and search text, then either replaces
 * roomList or appends to it. The page counter and roomList are shared by the refresh, load-more
 * and click paths, and every callback ends by stopping the list's pull indicators.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterSearchfriends;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.PersonalActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 搜索好友
 * 
 */
public class SearchFriendsView {
	private Activity context;
	private RelativeLayout main_lay;
	private XListView list;
	private EditText search_friends;
	private AdapterSearchfriends adapter;
	private RoomModel roomModel = new RoomModel();
	/**
	 * Backs the adapter: a refresh with results replaces it with the reply's list, load-more
	 * appends to it, and item clicks index into it.
	 */
	private List<RoomitemModel> roomList = new ArrayList<RoomitemModel>();
	private TextView tv_empty;
	/**
	 * One-based page sent as u_page; reset to 1 by a refresh or a new search, and stepped back
	 * after a failed or empty load-more.
	 */
	private int page = 1;
	private LayoutInflater inflater;

	public SearchFriendsView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.searchfriends_activity, null);
		init(view);
		AddOnClickListener();
		// The adapter is only used in doShowNearby's success callback, and it is set on the list
		// only on the refresh path.
		adapter = new AdapterSearchfriends(context);
		return view;
	}

	private void init(View v) {
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);		
		search_friends = (EditText) v.findViewById(R.id.search_friends);
		main_lay = (RelativeLayout) v.findViewById(R.id.main_lay);
		list = (XListView) v.findViewById(R.id.list);
		// Pulling down restarts from page 1 and replaces the list; pulling up moves to the next
		// page and appends.
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				doShowNearby(true, false);
			}

			@Override
			public void onLoadMore() {
				page++;
				doShowNearby(false, false);
			}
		});
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);

		if (!search_friends.getText().toString().equals(" ") || search_friends.getText().toString() != null) {
			search_friends.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// Send action or an Enter key both trigger a fresh search starting again
					// from page 1.
					if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						// The keyboard is hidden through the layout's window token before the
						// search is sent.
						InputMethodManager inputManager = (InputMethodManager) main_lay.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						MobclickAgent.onEvent(context, "search_friend");
						TCAgent.onEvent(context, "search_friend");
						inputManager.hideSoftInputFromWindow(main_lay.getWindowToken(), 0);
						doShowNearby(true, false);
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	/**
	 * appAction:2063 搜索好友的请求
	 */
	public void doShowNearby(boolean isRefresh, boolean isLazyLoad) {
		// isRefresh decides between replacing and appending; the page is reset here so both the
		// search and the pull-down start at page 1.
		if (isRefresh) {
			page = 1;
		}
		@SuppressWarnings({ "rawtypes", "deprecation" })
		Type typeinfo = new TypeToken<RoomModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2063", page, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				roomModel = (RoomModel) result;
				if (roomModel.getResult_code().equals("0")) {
					List<RoomitemModel> addList = roomModel.getRecords();
					if (addList != null) {
						// Load-more appends each record; an empty page shows a toast and undoes
						// the page++ from onLoadMore, so page 3 goes back to 2 and the next pull
						// asks for 3 again.
						if (!isRefresh) {
							for (int i = 0; i < addList.size(); i++) {
								roomList.add(addList.get(i));
							}
							int size = addList == null ? 0 : addList.size();
							if (size > 0) {
								adapter.setItem(roomList);
							} else {
								Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT).show();
								if (page > 1) {
									page -= 1;
								}
							}

						} else {
							// A refresh with records shows the list and takes the reply's list as
							// roomList; a refresh with none hides the list and shows the empty
							// text instead.
							if (addList.size() > 0) {
								list.setVisibility(View.VISIBLE);
								tv_empty.setVisibility(View.GONE);
								roomList = addList;
								adapter.setItem(roomList);
								list.setAdapter(adapter);
							} else {
								list.setVisibility(View.GONE);
								tv_empty.setVisibility(View.VISIBLE);
							}
						}
						if (isRefresh) {
							list.setAdapter(adapter);
						}

					}
					InputMethodManager inputManager = (InputMethodManager) main_lay.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(main_lay.getWindowToken(), 0);
				} else {
					Toast.makeText(context, roomModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
				// Runs after both result codes so the pull indicators stop; failures and errors
				// stop them as well.
				onFinishLoad();
			}

			@Override
			public void onFail(Object result) {
				// A failed load-more gives the page back so the same page is requested on the next
				// pull; a refresh stays at page 1.
				if (!isRefresh && page > 1) {
					page -= 1;
				}
				Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				onFinishLoad();
			}

			@Override
			public void onError() {
				if (!isRefresh && page > 1) {
					page -= 1;
				}
				Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				onFinishLoad();
			}
		});
	}

	// 设置条目点击监听，跳转到用户详情
	private void AddOnClickListener() {
		list.setOnItemClickListener(new OnItemClickListener());
	}

	// 网络请求
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, int page, WebRequestUtilListener<Object> pullDateListener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", "" + AppConfig.getInstance().getPlayerId()));
		// The page and the field's current text are read when the request is sent, so load-more
		// pages use whatever text the field holds at that moment.
		pair.add(new BasicNameValuePair("u_page", String.valueOf(page)));
		pair.add(new BasicNameValuePair("u_search_text",search_friends.getText().toString()));
		WebRequestUtil util = new WebRequestUtil(context);
		util.execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, pullDateListener);
	}

	// 加载完成后去掉下拉刷新状态
	private void onFinishLoad() {
		// Stops both indicators, whichever pull started the load, and stamps the refresh time.
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	// 条目点击事件
	class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

			// The position is offset by one to index roomList; tapping the current player's own
			// entry opens nothing.
			if (!roomList.get(position - 1).getId().equals(new StringBuilder().append(AppConfig.getInstance().getPlayerId()).toString())) {
				Intent intent = new Intent();
				intent.putExtra("userId", roomList.get(position - 1).getId());
				intent.setClass(context, PersonalActivity.class);
				context.startActivity(intent);
			}

		}
	}

}
