/*
 * Shows a paged, pull-to-refresh list of users loaded from the server. getView must run first: it
 * finds the views, wires the XListView listener and starts the first load. initData posts the
 * action, the player and viewer ids and the current page. Its callback either replaces or extends
 * records, notifies the adapter, and then stops the pull indicators through onFinishLoad. The
 * adapter reads records on every call, and page is shared between the pull handlers and the
 * callbacks.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.FriendsModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 好友: the users that userId follows (action 2182), paged, one FriendsView row each with its
 * follow button (its avatar opens the profile). MyFriendsView lists the fans the same way.
 */
public class MyFansView {
	private Activity context;
	private LayoutInflater inflater;
	private String userId;
	private String action;
	private String empty;
	private XListView lv_friends;
	private TextView tv_empty;
	/**
	 * The next page to ask for, counted from 1. Load-more raises it before the request is sent, so
	 * a failed or empty answer has to lower it again, or that page would be skipped.
	 */
	private int page = 1;
	/**
	 * A refresh swaps in a new list object. FriendsAdapter reads this field on each call, so it
	 * always sees the current list.
	 */
	private List<FriendsModel> records = new ArrayList<FriendsModel>();
	private FriendsAdapter adapter = new FriendsAdapter();

	public MyFansView(Activity context, String userId) {
		this(context, userId, "2182", "还没有好友，去发现里认识一些球友吧");
	}

	/**
	 * The action must be a number string, because initData passes Integer.parseInt(action) to
	 * makeUrl; any other value throws NumberFormatException.
	 */
	protected MyFansView(Activity context, String userId, String action, String empty) {
		this.context = context;
		this.userId = userId;
		this.action = action;
		this.empty = empty;
		inflater = context.getLayoutInflater();
	}

	public View getView() {
		// tv_empty and lv_friends are set only here, and the callbacks and onFinishLoad use them,
		// so no load may start before this method.
		View view = inflater.inflate(R.layout.abc_myfans_view, null);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_empty.setText(empty);
		lv_friends = (XListView) view.findViewById(R.id.list);
		lv_friends.setAdapter(adapter);
		lv_friends.setPullLoadEnable(true);
		lv_friends.setPullRefreshEnable(true);
		lv_friends.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				initData(true, false);
			}

			@Override
			public void onLoadMore() {
				// For example, page 3 becomes 4 here and goes back to 3 if the request fails.
				page++;
				initData(false, false);
			}
		});
		// The first load passes true for isLazyLoad, while pull actions pass false.
		initData(true, true);
		return view;
	}

	/**
	 * A refresh replaces the rows with page 1; a load-more appends the page, and an empty page
	 * steps page back so the next pull asks for it again.
	 */
	private void initData(final boolean isRefresh, boolean isLazyLoad) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		// u_uid is the logged-in player and u_viewer is the user whose list is shown.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_viewer", userId));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair,
				new MCHttpCallBack() {
					@Override
					public void onSuccess(MCHttpResp resp) {
						super.onSuccess(resp);
						try {
							// A result_code other than "0" leaves records untouched and only shows
							// the server's message.
							if (resp.getJson().getString("result_code").equals("0")) {
								List<FriendsModel> list = new Gson().fromJson(resp.getJson().getJSONArray("records").toString(),
										new TypeToken<List<FriendsModel>>() {
										}.getType());
								if (isRefresh) {
									// tv_empty is updated only on a refresh, so an empty load-more
									// page never brings back the empty text.
									records = list;
									tv_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
								} else if (list.size() > 0) {
									records.addAll(list);
								} else {
									Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT).show();
									// The guard keeps page at 1 or more even if a refresh-like
									// call lands here.
									if (page > 1) {
										page--;
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(context, resp.getJson().getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Parse failures are swallowed, and onFinishLoad below still runs, so
							// the pull indicators always stop.
							e.printStackTrace();
						}
						onFinishLoad();
					}

					@Override
					public void onError(MCHttpResp resp) {
						super.onError(resp);
						onFinishLoad();
						// A failed refresh leaves page at 1; only a failed load-more steps back.
						if (!isRefresh && page > 1) {
							page--;
						}
					}
				});
	}

	private void onFinishLoad() {
		lv_friends.stopRefresh();
		lv_friends.stopLoadMore();
		// Stamps the list header with the time of the last finished load, successful or not.
		lv_friends.setRefreshTime(DateUtil.date2String());
	}

	/**
	 * FriendsView keeps the state of the row it built, so every row gets its own instance.
	 */
	private class FriendsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return new FriendsView(context, 0).getView(records.get(position));
		}
	}
}
