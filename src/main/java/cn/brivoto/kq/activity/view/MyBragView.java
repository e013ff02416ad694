/*
 * Shows a paged, pull-to-refresh list of entries for userId, and the type decides which of three
 * request actions fills it. getView inflates the layout, and init wires the XListView refresh and
 * load-more callbacks and starts the first load. The shared page counter and item list link the
 * callbacks. A refresh resets page to 1 and replaces the list. A load-more increments page and
 * appends, then steps page back when nothing arrives or the request fails. Tapping a row either
 * fetches details and opens BragDetailActivity, or, for type "3", opens ChooseMyGuessActivity
 * directly.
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

public class MyBragView {

	private Activity context;
	private LayoutInflater inflater;
	private XListView brag_ListView;
	/**
	 * Page number sent as u_page, starting at 1. Example: after pages 1 and 2 it is 2; a load-more
	 * makes it 3, and an empty reply steps it back to 2, so the next load-more asks for 3 again.
	 */
	private int page;
	/**
	 * Filled only by doShowNearby, which uses it as its own accumulated list.
	 */
	private JSONArray records;
	private MyBragActivityAdapter myBragAdapter;
	private BragAdapter adapter;
	/**
	 * Index into list of the last tapped row; the "2121" request reads list.get(id).
	 */
	private int id = 0;
	private String userId = "";
	String type;
	String action = "";

	private BragModel model = new BragModel();
	/**
	 * Items shown by adapter; refresh replaces the reference, load-more appends to it, and row
	 * clicks index into it.
	 */
	private List<BragItmeModel> list = new ArrayList<BragItmeModel>();
	private BragDetailsModel bragDetailsModel = new BragDetailsModel();
	public MyBragView(Activity context, String userId, String type) {
		this.context = context;
		this.userId = userId;
		this.type = type;
		inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.abc_match_all_item, null);
		init(view);
		AddOnClickListener();
		// Only doShowNearby feeds myBragAdapter; the list view shows adapter.
		myBragAdapter = new MyBragActivityAdapter(context);
		adapter = new BragAdapter(context);
		brag_ListView.setAdapter(adapter);
		return view;
	}

	/**
	 * 初始化控件和其数据
	 * 
	 * @param v
	 */
	private void init(View v) {
		brag_ListView = (XListView) v.findViewById(R.id.match_list);
		brag_ListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				initData(true, false);
			}
			@Override
			public void onLoadMore() {
				page++;
				initData(false, false);
			}
		});
		brag_ListView.setPullLoadEnable(true);
		brag_ListView.setPullRefreshEnable(true);
		doFirstShowNearby();
	}

	/**
	 * 首次显示
	 */
	public void doFirstShowNearby() {
		page = 1;
		initData(true, false);
	}

	/*
	 * 按类型加载竞猜列表数据
	 */
	private void initData(final boolean isRefresh, boolean isLazyLoad) {
		String action;
		// Type "1" and "2" each pick their own action; every other value, including "3", uses the
		// third.
		if(type.equals("1")) {
			action = "2131";
		}else if (type.equals("2")) {
			action = "2133";
		}else {
			action = "2135";
		}
		// The anonymous TypeToken subclass keeps the generic type so the reply is parsed into a
		// BragModel.
		Type typeinfo = new TypeToken<BragModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, action, String.valueOf(page),
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						model = (BragModel) result;
						// A result_code of "0" means success. On any other code, the server
						// message is shown and the spinners are stopped.
						if (model.getResult_code().equals("0")) {
							onFinishLoad();
							List<BragItmeModel> add_list = model.getRecords();
							// Load-more path: new items are appended after the ones already shown.
							if (!isRefresh) {
								for (int i = 0; add_list != null && i < add_list.size(); i++) {
									list.add(add_list.get(i));
								}
								int itemsCount = add_list == null ? 0 : add_list
										.size();
								if (itemsCount > 0) {
									adapter.setItem(list);
								} else {
									Toast.makeText(context, "没有更多数据了.",
											Toast.LENGTH_SHORT).show();
									// Undo the increment from onLoadMore so the same page is
									// requested again next time; the page > 1 guard keeps it from
									// dropping below 1.
									if (page > 1)
										page--;
								}
							} else {
								// Refresh path: a null record list becomes an empty list, so later
								// appends and row lookups have a list to work on.
								list = add_list != null ? add_list : new ArrayList<BragItmeModel>();
								adapter.setItem(list);
							}
						} else {
							onFinishLoad();
							Toast.makeText(context, model.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad();
						// Only a failed load-more rolls the page back; a refresh has already set
						// it to 1.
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
	 * Loads the JSON-array variant into myBragAdapter with action 2041. It uses the same page counter
	 * and append or replace rules as initData.
	 */
	public void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		// Uses the dialog-showing request variant, so the progress dialog is hidden in both
		// callbacks.
		doPullDate(isLazyLoad, "2041", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				CPorgressDialog.hideProgressDialog();
				try {
					// Any exception while reading the JSON is caught and printed, and onFinishLoad
					// still runs afterwards, so the spinners stop even when parsing fails.
					if (resp.getJson().getString("result_code").equals("0")) {
						JSONArray record = resp.getJson().getJSONArray(
								"records");
						if (!isRefresh) {
							for (int i = 0; i < record.length(); i++) {
								records.put(record.get(i));
							}
							int itemsCount = record == null ? 0 : record
									.length();
							if (itemsCount > 0) {
								myBragAdapter.setItem(records);
							} else {
								Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT)
										.show();

								if (page > 1)
									page--;
							}
						} else {
							// Refresh replaces the accumulated array with the server's array.
							records = record;
							myBragAdapter.setItem(records);
						}
					} else {
						Toast.makeText(context,
								resp.getJson().getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				onFinishLoad();
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
				if (!isRefresh && page > 1) {
					page--;
				}
			}
		});
	}

	/**
	 * 条目总的点击事件
	 */
	private void AddOnClickListener() {
		brag_ListView.setOnItemClickListener(new OnItemClickListener());
	}

	/**
	 * Builds the form fields for the parsed-model requests. For action "2121" the paging fields
	 * are replaced by rg_id taken from list at id, so the page argument is ignored there. The
	 * action string is parsed as an integer to build the URL, so it must be numeric.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, String page,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", String.valueOf(AppConfig
				.getInstance().getPlayerId())));

		if (action.equals("2121")) {
			pair.add(new BasicNameValuePair("rg_id", list.get(id).getId()));
		} else {
			pair.add(new BasicNameValuePair("u_type", "0"));
			pair.add(new BasicNameValuePair("u_viewer", userId));
			pair.add(new BasicNameValuePair("u_page", page));
		}
		new WebRequestUtil(context).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	private void doPullDate(boolean isLazyLoad, String action,
			MCHttpCallBack listen) {
		// This variant shows a blocking progress dialog. Its success and error callbacks hide it.
		CPorgressDialog.showProgressDialog(context);
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		// Unlike the other variant, userId is sent as u_uid and there is no u_type or u_viewer
		// field.
		pair.add(new BasicNameValuePair("u_uid", userId));
		pair.add(new BasicNameValuePair("u_page", String.valueOf(page)));
		new WebRequestUtil(context).execute(false,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				pair, listen);
	}

	/**
	 * 停止上拉加载更多或更新
	 */
	private void onFinishLoad() {
		brag_ListView.stopRefresh();
		brag_ListView.stopLoadMore();
		// Stamps the time of this load into the pull-to-refresh header.
		brag_ListView.setRefreshTime(DateUtil.date2String());
	}
	class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int option,
				long arg3) {
			// Subtracts one from the clicked position to index list, so position 1 maps to list
			// element 0; id must be set before doPullDate, which reads it for rg_id.
			id = option - 1;
			// Types other than "3" fetch the details first and open the detail screen only when
			// the result code is "0".
			if(!type.equals("3")) {
				Type typeinfo = new TypeToken<BragDetailsModel>() {
				}.getType();
				doPullDate(false, typeinfo, "2121", "0",
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {
								bragDetailsModel = (BragDetailsModel) result;
								if (bragDetailsModel.getResult_code().equals(
										"0")) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("detailModel",
											bragDetailsModel);
									intent.putExtras(bundle);
									intent.setClass(context,
											BragDetailActivity.class);
									// Reads the same element as id, the clicked position minus
									// one.
									intent.putExtra("id",
											list.get(option - 1).getId());
									intent.putExtra("userId",
											String.valueOf(AppConfig
													.getInstance()
													.getPlayerId()));
									intent.putExtra("title",
											list.get(option - 1)
													.getMatch_name());
									context.startActivity(intent);
								} else {
									Toast.makeText(context,
											bragDetailsModel.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}

							// On failure or error nothing is shown and no screen opens.
							@Override
							public void onFail(Object result) {
							}

							@Override
							public void onError() {
							}
						});
			}else {
				// Type "3" skips the detail request and passes only the item id to the next
				// screen.
				Intent intent = new Intent();
				intent.setClass(context,
						ChooseMyGuessActivity.class);
				intent.putExtra("id",
						list.get(option - 1).getId());
				context.startActivity(intent);
			}
		}
	}
}
