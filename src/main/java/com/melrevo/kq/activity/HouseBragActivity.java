/*
 * Shows one room's paginated entries of a kind chosen by the "type" intent extra in a
 * pull-to-refresh XListView, and opens an entry's detail when a row is tapped. onCreate reads
 * roomId and type, then init wires the list callbacks and loads page 1. Refresh resets page to 1
 * and replaces list, while load-more increments page and appends to list. List and detail requests
 * go through doPullDate, which posts form pairs to the URL AppConfig builds from the numeric
 * action code and hands the parsed model to a WebRequestUtilListener. A tap stores the row's index
 * in id, which doPullDate reads for the detail request, and the returned details decide between
 * BragDetailActivity and a BragDialogUtils dialog; type "3" goes to ChooseMyGuessActivity instead.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BragDetailsModel;
import cn.brivoto.kq.model.BragItmeModel;
import cn.brivoto.kq.model.BragModel;

import com.google.gson.reflect.TypeToken;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.BragDialogUtils;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class HouseBragActivity extends AgentActivity implements View.OnClickListener{
	
	private XListView brag_ListView;
	private MyBragActivityAdapter myBragAdapter;
	private BragAdapter adapter;
	private TextView match_name_time;
	/**
	 * Current 1-based page number; refresh sets it to 1, and load-more increments it before the
	 * request and rolls it back on failure.
	 */
	private int page;
    private TextView title;
	private JSONArray records;
	/**
	 * Kind of entries from the "type" extra: "1", "2" or anything else. It selects the title, the
	 * list action code and the tap behaviour, and init and initData call equals on it, so the
	 * extra must be present.
	 */
	private String type;
	BragDialogUtils dialog;
	/**
	 * Index into list of the last tapped row; doPullDate reads it as rg_id for action 2121, so it
	 * must be set before that call.
	 */
	private int id=0;
	private String roomId = "";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.abc_activity_mybrag);
		// Sent as u_room_id with every list request.
		roomId = getIntent().getStringExtra("roomId");
		type = getIntent().getStringExtra("type");
		init();
		AddOnClickListener();
		
		myBragAdapter = new MyBragActivityAdapter(this);
		adapter = new BragAdapter(this);
		brag_ListView.setAdapter(adapter);
	}
	
	private BragModel model = new BragModel();
	/**
	 * Rows currently shown; replaced on refresh, appended to on load-more, and indexed by the tap
	 * handling.
	 */
	private List<BragItmeModel> list = new ArrayList<BragItmeModel>();
	private BragDetailsModel bragDetailsModel = new BragDetailsModel();
    private void init(){
    	dialog = new BragDialogUtils(this);
    	brag_ListView = (XListView)findViewById(R.id.brag_ListView);
    	match_name_time = (TextView)findViewById(R.id.match_name_time);
    	title = (TextView)findViewById(R.id.title);
    	match_name_time.setVisibility(View.GONE);
		brag_ListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				initData(true, false);
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request; onFail and onError decrement it again so a
				// failed load-more retries the same page, e.g. 2 → 3 → back to 2.
				page++;
				initData(false, false);
			}
		});
		brag_ListView.setPullLoadEnable(true);
		brag_ListView.setPullRefreshEnable(true);
		// Loads page 1 as a refresh, passing true as forceExecute where the pull callbacks pass
		// false.
		doFirstShowNearby();
		
		if (type.equals("1")) {
			title.setText("房间吹牛");
		} else if (type.equals("2")) {
			title.setText("房间时时猜");
		} else {
			title.setText("房间预测");
		}
    }
    
    /**
	 * 按类型分页获取房间列表
	 * @param isRefresh
	 * @param isLazyLoad
	 */
	private void initData(final boolean isRefresh,boolean isLazyLoad){
		Type typeinfo = new TypeToken<BragModel>(){}.getType();
		String s = "2130";
		// Maps type to the list action code: "1" → 2130, "2" → 2132, anything else → 2136.
		if (type.equals("1")) {
			s = "2130";
		} else if (type.equals("2")) {
			s = "2132";
		} else {
			s = "2136";
		}
		doPullDate(isLazyLoad, typeinfo,s, page+"",new WebRequestUtilListener<Object>() {
					
					@Override
					public void onSucces(Object result) {
					    // The cast relies on typeinfo having asked the request to parse the
					    // response into a BragModel.
					    model = (BragModel) result;
					    if(model.getResult_code().equals("0")){
					    	// The pull-to-refresh and load-more indicators are stopped whatever the
					    	// result_code, and when the request fails or errors.
					    	onFinishLoad();
					    	List<BragItmeModel> add_list =  model.getRecords();
					    	if (!isRefresh) {
					    		if (add_list != null) {
					    			for (int i = 0; i < add_list.size(); i++) {
										list.add(add_list.get(i));
									}
					    		}
					    		int nc;
					    		if (add_list == null) {
					    			nc = 0;
					    		} else {
					    			nc = add_list.size();
					    		}
					    		// An empty or null page leaves list unchanged and only shows a
					    		// toast, e.g. page 3 returning 0 records keeps the rows of pages
					    		// 1–2.
					    		if (nc > 0) {
					    			adapter.setItem(list);
					    		} else {
					    			Toast.makeText(HouseBragActivity.this,
					    					"没有更多数据了.", Toast.LENGTH_SHORT).show();
					    		}
					    	} else {
					    		// Refresh replaces list rather than clearing it; a null record
					    		// list becomes an empty one so later appends and taps have a list
					    		// to work on.
					    		list = add_list != null ? add_list : new ArrayList<BragItmeModel>();
					    		adapter.setItem(list);
					    	}
					      
					    }else {
							onFinishLoad();
							Toast.makeText(HouseBragActivity.this,
									model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					    
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad();
						// Only load-more undoes its increment, and page never drops below 1;
						// refresh has already set page to 1.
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
    
    public void doFirstShowNearby() {
		page = 1;
		initData(true, true);
	}
    
	private void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		doPullDate(isLazyLoad, "2043", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				int nc;
				try {
					if (resp.getJson().getString("result_code").equals("0")) {
						JSONArray rc = resp.getJson().getJSONArray("records");
						if (!isRefresh) {
							for (int i = 0; i < rc.length(); i++) {
								records.put(rc.get(i));
							}
							if (rc == null) {
								nc = 0;
							} else {
								nc = rc.length();
							}
							if (nc > 0) {
								myBragAdapter.setItem(records);
							} else {
								Toast.makeText(HouseBragActivity.this,
										"没有更多数据了.", Toast.LENGTH_SHORT).show();
								if (page > 1) {
									page--;
								}
							}
						} else {
							records = rc;
							myBragAdapter.setItem(records);
						}
					} else {
						Toast.makeText(HouseBragActivity.this,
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
				onFinishLoad();
				if (!isRefresh && page > 1) {
					page--;
				}
			}
		});
	}
	
	public void back(View v) {
		this.finish();
	}
	
	private void AddOnClickListener(){
		// OnItemClickListener here is the inner class at the end of this activity, not the
		// framework interface.
		brag_ListView.setOnItemClickListener(new OnItemClickListener());
    }
	
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Builds the pairs every request shares (action, platform "0", app version, player id), then
	 * adds rg_id from list.get(id) for 2121, or room id and the given page string otherwise.
	 * app_action must be numeric because it is parsed to an int for makeUrl.
	 */
	private void doPullDate(boolean forceExecute, Type type, String app_action,
			String page, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", new StringBuilder(String.valueOf(
				AppConfig.getInstance().getPlayerId())).toString()));
		// 2121 查询选中条目的详情，其余为房间分页列表
		if (app_action.equals("2121")) {
			pair.add(new BasicNameValuePair("rg_id",list.get(id).getId()));
		} else {
			pair.add(new BasicNameValuePair("u_room_id", roomId));
			pair.add(new BasicNameValuePair("u_page", page));
		}
		Log.d("KGQ_APP", "pair="+pair);
		
		new WebRequestUtil(HouseBragActivity.this).execute(forceExecute, AppConfig
				.getInstance().makeUrl(Integer.parseInt(app_action )) , type, pair, listener);
	}

	private void doPullDate(boolean forceExecute, String app_action,
			MCHttpCallBack listen) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", new StringBuilder(String.valueOf(
				AppConfig.getInstance().getPlayerId())).toString()));
		pair.add(new BasicNameValuePair("u_page", page+""));
		pair.add(new BasicNameValuePair("u_room_id", roomId));
		new WebRequestUtil(HouseBragActivity.this).execute(forceExecute, AppConfig
				.getInstance().makeUrl(Integer.parseInt(app_action)), pair,
				listen);
	}
	
	/**
	 * Called on every outcome of a list request so neither the refresh header nor the load-more
	 * footer keeps spinning; it also stamps the refresh time.
	 */
	private void onFinishLoad() {
		brag_ListView.stopRefresh();
		brag_ListView.stopLoadMore();
		brag_ListView.setRefreshTime(DateUtil.date2String());
	}
	
	class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
				long arg3) {
			// Subtracting one maps the row position to an index in list, e.g. tapping position 3
			// reads list.get(2); id then feeds the rg_id of the 2121 request below.
			id=position-1;
			if (!type.equals("3")) {
				Type typeinfo = new TypeToken<BragDetailsModel>(){}.getType();
				// The page argument "0" has no effect here, because action 2121 sends rg_id
				// instead of room and page.
				doPullDate(false, typeinfo, "2121", "0",new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						bragDetailsModel = (BragDetailsModel) result;
						if(bragDetailsModel.getResult_code().equals("0")){
							// Routing: usertype "1" opens the detail screen at once; otherwise
							// isaccept "0" shows the dialog, and once accepted, state "0" opens
							// the detail screen while any other state shows the dialog.
							if(bragDetailsModel.getUserinfo().getUsertype().equals("1")){
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The detail screen receives the whole details model plus the
								// entry id, the current player id and the match name as its title.
								bundle.putSerializable("detailModel", bragDetailsModel);
								intent.putExtras(bundle);
								intent.setClass(HouseBragActivity.this, BragDetailActivity.class);
								intent.putExtra("id", list.get(position-1).getId());
								intent.putExtra("userId", new StringBuilder(String.valueOf(
										AppConfig.getInstance().getPlayerId())).toString());
								intent.putExtra("title", list.get(position-1).getMatch_name());
								startActivity(intent);
							}else{
								if(bragDetailsModel.getIsaccept().equals("0")){
									dialog.showDialog(list.get(position-1).getId(), list.get(position-1).getMatch_name(), null,bragDetailsModel);
								}else{
									if(bragDetailsModel.getState().equals("0")){
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putSerializable("detailModel", bragDetailsModel);
										intent.putExtras(bundle);
										intent.setClass(HouseBragActivity.this, BragDetailActivity.class);
										intent.putExtra("id", list.get(position-1).getId());
										intent.putExtra("userId", new StringBuilder(String.valueOf(
												AppConfig.getInstance().getPlayerId())).toString());
										intent.putExtra("title", list.get(position-1).getMatch_name());
										startActivity(intent);
									}else{
										dialog.showDialog(list.get(position-1).getId(), list.get(position-1).getMatch_name(), null,bragDetailsModel);
									}
								}
							}
						}else {
							Toast.makeText(HouseBragActivity.this,
									bragDetailsModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {

					}

					@Override
					public void onError() {

					}
				});
			} else {
				// Type "3" skips the detail request and passes only the entry id to
				// ChooseMyGuessActivity.
				Intent intent = new Intent();
				intent.setClass(HouseBragActivity.this, ChooseMyGuessActivity.class);
				intent.putExtra("id", list.get(position-1).getId());
				startActivity(intent);
			}
		}
	
	}	
	
}
