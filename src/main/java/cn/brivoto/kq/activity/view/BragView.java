/*
 * Shows a paged, pull-to-refresh list of brag entries inside a host activity and opens a detail
 * screen when a row is tapped. getView inflates the layout, wires the XListView listeners and
 * starts the first load. Refresh and load-more both go through initData, which picks the request
 * action from type and posts through the typed doPullDate. A refresh replaces list, a load-more
 * appends to it, and the shared page counter is rolled back when a load-more yields nothing. A tap
 * stores the row index in id before the detail request is built, because doPullDate reads
 * list.get(id) for that action.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BragDetailsModel;
import cn.brivoto.kq.model.BragItmeModel;
import cn.brivoto.kq.model.BragModel;

import com.google.gson.reflect.TypeToken;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.BragAdapter;
import com.melrevo.kq.activity.BragDetailActivity;
import com.melrevo.kq.activity.ChooseMyGuessActivity;
import com.melrevo.kq.activity.MyBragActivityAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class BragView {
	private Activity context;
	private LayoutInflater inflater;
	private XListView brag_ListView;
	private BragAdapter adapter;
	private MyBragActivityAdapter myBragAdapter;
	/**
	 * 1-based page number sent as u_page; reset to 1 on every refresh and shared by both request
	 * paths.
	 */
	private int page;
	/**
	 * Index into list of the last tapped row; it must be set before the detail request is built,
	 * since doPullDate reads list.get(id).
	 */
	private int id = 0;
	private String userId = "";
	String action = "";
	private BragModel model = new BragModel();
	/**
	 * Items shown by adapter: replaced on refresh, appended to on load-more, and indexed by tap
	 * position.
	 */
	private List<BragItmeModel> list = new ArrayList<BragItmeModel>();
	private BragDetailsModel bragDetailsModel = new BragDetailsModel();
	/**
	 * Raw joins array for the JSON path; set on refresh and appended to on load-more.
	 */
	private JSONArray records;
	/**
	 * List kind: "1" and "2" each select their own request action and any other value selects a
	 * third; "3" also makes a tap open ChooseMyGuessActivity instead of fetching details.
	 */
	String type;

	public BragView(Activity context, String userId, String type) {
		this.userId = userId;
		this.context = context;
		this.type = type;

		inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.abc_match_all_item, null);
		// init binds the list view and also starts the first page load through doFirstShowNearby.
		init(view);

		AddOnClickListener();
		myBragAdapter = new MyBragActivityAdapter(context);
		adapter = new BragAdapter(context);

		brag_ListView.setAdapter(adapter);
		return view;
	}

	private void init(View v) {
		brag_ListView = (XListView) v.findViewById(R.id.match_list);
		brag_ListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1, and its result replaces list rather than
				// appending to it.
				page = 1;
				initData(true, false);

			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. It is rolled back when the page comes
				// back empty or the request fails.
				page++;

				initData(false, false);
			}
		});
		brag_ListView.setPullLoadEnable(true);
		brag_ListView.setPullRefreshEnable(true);
		doFirstShowNearby();
	}

	public void doFirstShowNearby() {
		page = 1;
		initData(true, false);
	}

	private void initData(final boolean isRefresh, boolean isLazyLoad) {
		// The request action depends on the list type
		String action;
		if (type.equals("1")) {
			action = "2131";
		} else if (type.equals("2")) {
			action = "2133";
		} else {
			action = "2135";
		}
		// The TypeToken gives the generic Type passed to doPullDate, so the listener's result can
		// be cast to BragModel below.
		Type typeinfo = new TypeToken<BragModel>() {
		}.getType();
		// page is sent as text, e.g. a refresh followed by two load-mores sends "1", then "2",
		// then "3".
		doPullDate(isLazyLoad, typeinfo, action, page + "",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						model = (BragModel) result;
						// (int) Math.IEEEremainder(0, 0) is (int) NaN, which Java converts to 0,
						// so success means result_code equals "0".
						if (model.getResult_code().equals(
								(int) Math.IEEEremainder(0, 0) + "")) {
							onFinishLoad();
							List<BragItmeModel> add_list = model.getRecords();

							if (!isRefresh) {
								// The null check in the loop condition makes a missing records
								// array add nothing rather than throw.
								for (int i = 0; add_list != null && i < add_list.size(); i++) {
									list.add(add_list.get(i));
								}

								final int addCount = (add_list == null) ? 0
										: add_list.size();
								// An empty page shows a no-more-data toast and undoes the
								// increment from onLoadMore, e.g. page goes from 3 back to 2, so
								// the next pull asks for page 3 again; page never drops below 1
								// here.
								if (addCount > 0) {
									adapter.setItem(list);
								} else {
									Toast.makeText(context, "没有更多数据了.", 0).show();
									if (page > 1) {
										page--;
									}
								}
							} else {
								// A null records array on refresh becomes an empty list, so later
								// appends and tap lookups have a list to work on.
								list = add_list != null ? add_list : new ArrayList<BragItmeModel>();
								adapter.setItem(list);
							}
						} else {
							// A non-zero result code shows the server message and keeps the
							// current list unchanged.
							onFinishLoad();
							Toast.makeText(context, model.getMessage(), 0)
									.show();
						}
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad();
						// Only load-more failures roll the page back; a failed refresh leaves page
						// at 1.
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
	 * Fills myBragAdapter from the raw "joins" JSON array instead of a parsed model. records must
	 * already be set by a refresh before any load-more call can append to it.
	 */
	public void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		// isLazyLoad is not used here; this path always calls the untyped doPullDate with action
		// "2041", which shows a progress dialog and sends the current page.
		doPullDate(false, "2041", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {

				super.onSuccess(resp);
				// Each callback hides the progress dialog that doPullDate showed before handling
				// the response.
				CPorgressDialog.hideProgressDialog();
				try {
					// Same success test as initData: result_code must be "0".
					if (resp.getJson().getString("result_code")
							.equals((int) Math.IEEEremainder(0, 0) + "")) {
						JSONArray joins = resp.getJson().getJSONArray("joins");
						if (!isRefresh) {

							for (int i = 0; i < joins.length(); i++) {
								records.put(joins.get(i));
							}

							final int addCount = (joins == null) ? 0
									: joins.length();
							if (addCount > 0) {
								myBragAdapter.setItem(records);
							} else {
								Toast.makeText(context, "没有更多数据了.", 0).show();
								if (page > 1) {
									page--;
								}
							}
						} else {
							records = joins;
							myBragAdapter.setItem(records);
						}
					} else {
						Toast.makeText(context,
								resp.getJson().getString("message"), 0).show();
					}
				} catch (Exception e) {
					// A JSON error is only logged; onFinishLoad still runs below, so the list
					// stops its loading indicators.
					e.printStackTrace();
				}

				onFinishLoad();
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}
		});
	}

	private void AddOnClickListener() {
		brag_ListView.setOnItemClickListener(new OnItemClickListener());

	}

	class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int option, long id) {
			// The clicked position minus one is the index into list, e.g. position 1 selects
			// element 0; storing it in id lets doPullDate send that item's id as rg_id.
			BragView.this.id = option - 1;
			if (type.equals("3")) {
				Intent intent = new Intent();
				intent.setClass(context, ChooseMyGuessActivity.class);
				intent.putExtra("id", list.get(option - 1).getId());
				context.startActivity(intent);
			} else {
				// For types other than "3", the detail model is fetched first and the detail
				// screen opens only when its result_code is "0".
				Type typeinfo = new TypeToken<BragDetailsModel>() {
				}.getType();
				// The page argument "0" is not sent for this action, because doPullDate sends
				// rg_id instead of the paging fields.
				doPullDate(false, typeinfo, "2121", "0",
						new WebRequestUtilListener<Object>() {

							@Override
							public void onSucces(Object result) {
								bragDetailsModel = (BragDetailsModel) result;
								if (bragDetailsModel.getResult_code().equals(
										(int) Math.IEEEremainder(0, 0) + "")) {

									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// The whole parsed detail model travels as a Serializable
									// extra, alongside the item id, the player id and the match
									// name as title.
									bundle.putSerializable("detailModel",
											bragDetailsModel);
									intent.putExtras(bundle);
									intent.setClass(context,
											BragDetailActivity.class);
									intent.putExtra("id",
											list.get(option - 1).getId());
									intent.putExtra("userId",
											AppConfig.getInstance()
													.getPlayerId() + "");
									intent.putExtra("title", list
											.get(option - 1).getMatch_name());
									context.startActivity(intent);
								} else {
									Toast.makeText(context,
											bragDetailsModel.getMessage(), 0)
											.show();
								}
							}

							// Failures and errors leave the user on the list with no message.
							@Override
							public void onFail(Object result) {

							}

							@Override
							public void onError() {

							}
						});
			}
		}

	}

	/**
	 * Builds the form pairs shared by every typed request and hands them to WebRequestUtil with
	 * the type and listener; the URL comes from makeUrl of the parsed action minus (int) NaN,
	 * which is 0, so "2131" becomes makeUrl(2131).
	 */
	private void doPullDate(final boolean isLazyLoad, Type typeinfo,
			String action, String page,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		// Evaluates to "0", the same constant used in the success checks.
		pair.add(new BasicNameValuePair("app_platform", (int) Math.IEEEremainder(
				0, 0)
				+ ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		// u_uid is the logged-in player id from AppConfig, while userId goes into u_viewer below.
		pair.add(new BasicNameValuePair("u_uid",
				AppConfig.getInstance().getPlayerId() + ""));
		// The detail action sends the tapped item's id as rg_id; every other action sends the
		// paging fields instead.
		if (action.equals("2121")) {
			pair.add(new BasicNameValuePair("rg_id", list.get(id).getId()));
		} else {
			pair.add(new BasicNameValuePair("u_type", 1 + ""));
			pair.add(new BasicNameValuePair("u_viewer", userId));
			pair.add(new BasicNameValuePair("u_page", page));
		}
		new WebRequestUtil(context).execute(
				isLazyLoad,
				AppConfig.getInstance().makeUrl(
						Integer.parseInt(action) - (int) Math.IEEEremainder(0,
								0)),
				typeinfo,
				pair, listener);
	}

	/**
	 * Untyped variant used by doShowNearby: it shows the progress dialog itself, so its callback
	 * must hide it; it sends this.page and uses userId as u_uid, and always passes false for lazy
	 * loading.
	 */
	private void doPullDate(boolean isLazyLoad, String action,
			MCHttpCallBack listen) {
		CPorgressDialog.showProgressDialog(context);

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", 0 + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", userId));
		pair.add(new BasicNameValuePair("u_page", this.page + ""));
		new WebRequestUtil(context).execute(false, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), pair, listen);
	}

	/**
	 * Called on every response path, so the list stops whichever indicator is running, refresh or
	 * load-more, and records the update time.
	 */
	private void onFinishLoad() {
		brag_ListView.stopRefresh();
		brag_ListView.stopLoadMore();
		brag_ListView.setRefreshTime(DateUtil.date2String());
	}
}
