/*
 * Builds a paged, pull-to-refresh list of room records fetched from the server with action "2037",
 * and shows an empty-state text when the first page has no rows. getView inflates the layout,
 * wires the list in initView, then loads page 1. Fetched rows are held in new_list, which both the
 * adapter and the click handlers read. The page counter is shared by refresh, load-more and the
 * response callbacks, and is stepped back when a load-more returns nothing or errors. Tapping a
 * row stores its room id, and two listener classes post action "2085" with that id, the second one
 * then opening a chat screen for the tapped row.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.adapter.AdapterMatchHourse;
import cn.brivoto.kq.model.BaseModel;

import com.google.gson.reflect.TypeToken;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.DateUtil;
import com.talridex.util.DialogUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.FrontRoomActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomView {
	private  AdapterMatchHourse adapter;
	public  XListView lv_match;
	private TextView tv_empty;
	private RelativeLayout top;
	/**
	 * Page number sent as u_page; set to 1 on refresh and incremented before a load-more request
	 * is sent.
	 */
	private int page ;
	/**
	 * Rows in display order; the click handlers subtract 1 from the list position, so list
	 * position 1 reads index 0.
	 */
	private List<JSONObject> new_list = new ArrayList<JSONObject>();
	/**
	 * Last tapped list position, read later by PopupNoWinBtnOnclick to pick the row for the chat
	 * screen.
	 */
	private int clickedPosition;
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Set on each row tap and sent as u_room_id by the join request.
	 */
	private String room_id;
	private DialogUtils dialog;
	private  String userId="";
	private BaseModel model = new BaseModel();
	private String type;
	
	public RoomView(Activity context,String userId,String type){
		this.context = context;
		this.userId = userId;
		this.type = type; 
		inflater = context.getLayoutInflater();
	}
	
	/**
	 * Must run before any load, because initView assigns lv_match, tv_empty and adapter, which
	 * every response callback uses.
	 */
	public View getView(){
		View view = inflater.inflate(R.layout.abc_activity_myhouse, null);
		initView(view);
		initData();
		return view;
	}
	public void initData(){
		page = 1;
		doShowNearby(true, true);
	}
	/**
	 * isRefresh chooses between replacing and appending rows; isLazyLoad is only passed on to
	 * WebRequestUtil.execute.
	 */
	public void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		String action = "2037";
		doPullDate(isLazyLoad, action, new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				try {
					// Only result_code "0" is handled as data; any other code shows the server's
					// message instead.
					if (resp.getJson().getString("result_code").equals("0")) {
						JSONArray an_matchs = resp.getJson().getJSONArray("records");
						// Load-more path. An empty page steps the counter back, e.g. page 3 with 0
						// records becomes 2, so the next load-more asks for page 3 again.
						if (!isRefresh) {
							for (int i = 0; i < an_matchs.length(); i++) {
								new_list.add(an_matchs.getJSONObject(i));
							}
							if (an_matchs!=null&&an_matchs.length() > 0) {
								adapter.setItem(new_list);
							} else {
								Toast.makeText(context, "没有更多数据了.", 0).show();
								if (page > 1) {
									page--;
								}
							}
						} else {
							// Clearing first keeps old rows from surviving a refresh; an empty
							// first page hides the list and shows tv_empty instead.
							new_list.clear();
							if (an_matchs.length() > 0) {
								lv_match.setVisibility(View.VISIBLE);
								tv_empty.setVisibility(View.GONE);
								for (int i = 0; i < an_matchs.length(); i++) {
									new_list.add(an_matchs.getJSONObject(i));
								}
								adapter.setItem(new_list);
							} else {
								lv_match.setVisibility(View.GONE);
								tv_empty.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Toast.makeText(context, resp.getJson().getString("message"), 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success, a non-zero code or a JSON exception, so the refresh and
				// load-more indicators always stop.
				onFinishLoad();
			}
			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				onFinishLoad();
				// Undoes the page++ from onLoadMore so the same page is requested on the next try.
				if (!isRefresh && page > 1) {
					page--;
				}
			}
		});
	}
	/**
	 * List request: the URL comes from the action number, and viewer carries the userId given to
	 * the constructor.
	 */
	private void doPullDate(boolean isLazyLoad, String action, MCHttpCallBack listen) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("viewer", this.userId));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair,
				listen);
	}
	@SuppressWarnings("unchecked")
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_room_id", room_id));
		pair.add(new BasicNameValuePair("u_join_uid", AppConfig.getInstance().getPlayerId() + ""));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair,
				listener);
	}

	private void onFinishLoad() {
		lv_match.stopRefresh();
		lv_match.stopLoadMore();
		// Stamps the list header with the current time as the last refresh time.
		lv_match.setRefreshTime(DateUtil.date2String());
	}

	private void initView(View v) {
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		top = (RelativeLayout) v.findViewById(R.id.top);
		top.setVisibility(View.GONE);
		adapter = new AdapterMatchHourse(context,type);
		lv_match = (XListView) v.findViewById(R.id.hourse_list);
		lv_match.setAdapter(adapter);
		lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					clickedPosition = position;
					// A bad position or a row without "id" throws here and is only logged, so no
					// activity is started.
					room_id = new_list.get(position-1).getString("id");
					Intent intent = new Intent(context, FrontRoomActivity.class);
					intent.putExtra("u_room_id", room_id);
					// Request code 2 lets the hosting activity tell this result apart from the
					// chat screen's code 0.
					context.startActivityForResult(intent, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lv_match.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh always restarts from page 1 and replaces the rows.
				page = 1;
				doShowNearby(true, false);
			}

			@Override
			public void onLoadMore() {
				// The counter moves before the request; the callbacks roll it back if nothing
				// comes back.
				page++;
				doShowNearby(false, false);

			}
		});
		lv_match.setPullLoadEnable(true);
		lv_match.setPullRefreshEnable(true);
	}
	/**
	 * Handles a two-button dialog: cancel dismisses it, and sure sends the join request and
	 * reports the result in a toast.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Type typeinfo=new TypeToken<BaseModel>(){}.getType();
			int id = v.getId();
			switch (id) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;
			case R.id.btn_sure:
				doPullDate(false, typeinfo, "2085", new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						model = (BaseModel) result;
						if (model.getResult_code().equals("0")) {
							Toast.makeText(context, "加入申请已发送", 0).show();
						} else {
							Toast.makeText(context, model.getMessage(), 0).show();
						}
						onFinishLoad();
					}
					@Override
					public void onFail(Object result) {
					}
					@Override
					public void onError() {
					}
				});
				// Dismissed right after the request is sent, without waiting for the response.
				DialogUtils.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Like PopupWinBtnOnclick, but a successful join opens a group chat for the tapped row and
	 * then reloads the list.
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			new DemoHXSDKHelper();
			
			switch (id) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;
			case R.id.btn_sure:
				Type typeinfo=new TypeToken<BaseModel>(){}.getType();
				// Blocks touches outside while joining; it is dismissed in the success, fail and
				// error callbacks alike.
				final ProgressDialog pd = new ProgressDialog(context);
				pd.setMessage("正在进入房间");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				doPullDate(false, typeinfo, "2085", new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						pd.dismiss();
						model = (BaseModel) result;
						if (model.getResult_code().equals("0")) {
							try {
								Toast.makeText(context, "加入房间成功", 0).show();
								Intent intent = new Intent(context, ChatActivity.class);
								 intent.putExtra("chatType", 2);
								// 传入群组id
								intent.putExtra("groupId", new_list.get(clickedPosition-1).getString("huanxin_id"));
								intent.putExtra("roomId", new_list.get(clickedPosition-1).getString("id"));
								context.startActivityForResult(intent,0);
								// Reloads page 1 as a refresh, so the list reflects the join.
								page = 1;
								doShowNearby(true, true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, model.getMessage(), 0).show();
						}
						onFinishLoad();
					}
					@Override
					public void onFail(Object result) {
						pd.dismiss();
					}
					@Override
					public void onError() {
						pd.dismiss();
					}
				});
				
				DialogUtils.dismiss();	
				break;
			default:
				break;
			}
		}
	}
}
