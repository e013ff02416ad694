/*
 * Shows a paged, pull-to-refresh list of rooms for the match id and type taken from the launching
 * Intent, and lets the user open or join a room. doShowNearby requests action "2111" with the
 * current page. A refresh replaces join_records, while load-more appends to it and steps page back
 * when nothing came or the call failed. Tapping a row opens HourseCardActivity when type is "2".
 * Otherwise a joined room opens ChatActivity, and an unjoined one shows a dialog whose handlers
 * send "2085" with the room_id saved at tap time.
 */
package com.melrevo.kq.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.adapter.AdapterFanclub;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.DialogUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FansActivity extends AgentActivity {
	public XListView lv_match;
	/**
	 * 1-based page sent as u_page. initData and onRefresh set it to 1, and onLoadMore raises it
	 * before the request.
	 */
	private int  page;
	private AdapterFanclub adapter;
	private RelativeLayout  imger_add;
	private LinearLayout abc_search;
	private DialogUtils dialog;
	/**
	 * Shared by the list reply and both join replies, each of which overwrites it.
	 */
	RoomModel model = new RoomModel();
	private String matchId,type;
	/**
	 * Set when a row is tapped and read by doPullDate for "2085", so it must be set before a
	 * dialog button sends the join request.
	 */
	private String room_id = "";
	/**
	 * Backing list for the adapter. XListView positions are shifted by one against its indexes,
	 * hence position - 1 in the click handler.
	 */
	List<RoomitemModel> join_records = new ArrayList<RoomitemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_fanclub);
		// Both extras go into every list request, and type also selects the click behaviour. They
		// are read before initView because the adapter is built with type.
		matchId = getIntent().getStringExtra("match_id");
		type = getIntent().getStringExtra("type");
		dialog = new DialogUtils(this);
		initView();
		initData();
	}
	public void initData() {
		page = 1;
		doShowNearby(true,true);
	}
	/**
	 * isRefresh true replaces the list with the first page. False appends the next page, and page
	 * is decremented again when that page comes back empty or fails.
	 */
	public void doShowNearby(boolean isRefresh,boolean isLazyLoad) {
		Type typeinfo = new TypeToken<RoomModel>() {}.getType();
		doPullDate(isLazyLoad, typeinfo, "2111", page, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				model = (RoomModel) result;
				onFinishLoad();
				// onFinishLoad runs before result_code is checked, so the pull indicators stop on
				// error replies too.
				if(model.getResult_code().equals("0")) {
					List<RoomitemModel> join =  model.getRecords();
					// A null record list leaves both the list and page unchanged.
					if(join != null) {
						if (!isRefresh) {
							for (int i = 0; i <join.size(); i++) {
								join_records.add(join.get(i));
							}
							// Example: on page 3, a load-more reply with zero records shows the
							// no-more toast and sets page back to 2, so the next pull asks for
							// page 3 again.
							if ((join == null ? 0 :join.size()) > 0) {
								adapter.setItem(join_records, 1);
							}else{
								Toast.makeText(FansActivity.this, "没有更多数据了.", Toast.LENGTH_SHORT)
								.show();
								if(page > 1){
									page--;
								}
							}
						}else{
							// A refresh adopts the reply's list itself as join_records, so later
							// appends go into that list.
							join_records = join;
							adapter.setItem(join_records, 1);
						}
					 }
				  }else{

					  Toast.makeText(FansActivity.this,model.getMessage(), Toast.LENGTH_SHORT).show();
				  }
			}
			@Override
			public void onFail(Object result) {
				onFinishLoad();
				// Undoes the increment from onLoadMore so the failed page is asked for again. A
				// refresh has already set page to 1, so it is left alone.
				if(!isRefresh && page > 1){
					page--;
				}
			}
			@Override
			public void onError() {
				onFinishLoad();
				if(!isRefresh && page > 1){
					page--;
				}
			}
		});
	}
	/**
	 * page is only sent for the list action. "2085" sends u_room_id instead, so callers pass 0 for
	 * it.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,String action, int page,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		if(action.equals("2085")){
			pair.add(new BasicNameValuePair("u_room_id", room_id));
		}else{
			pair.add(new BasicNameValuePair("u_page", page + ""));
			pair.add(new BasicNameValuePair("u_match_id", matchId));
			pair.add(new BasicNameValuePair("u_type", type));
		}
		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

	/**
	 * Stops both the refresh header and the load-more footer, whichever one started the request,
	 * and stamps the refresh time.
	 */
	private void onFinishLoad() {
		lv_match.stopRefresh();
		lv_match.stopLoadMore();
		lv_match.setRefreshTime(DateUtil.date2String());
	}
	private void initView() {
		abc_search = (LinearLayout) findViewById(R.id.abc_search);
		lv_match = (XListView) findViewById(R.id.brag_ListView);
		imger_add = (RelativeLayout) findViewById(R.id.imger_add);
		imger_add.setVisibility(View.VISIBLE);
		abc_search.setVisibility(View.GONE);
		adapter = new AdapterFanclub(this,type);
		lv_match.setAdapter(adapter);
		lv_match.setPullLoadEnable(true);
		lv_match.setPullRefreshEnable(true);
		lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Saves the tapped index for PopupNoWinBtnOnclick, whose join reply opens the chat
				// for join_records.get(i).
				i = position - 1;
				if(type.equals("2")){
					Intent intent = new Intent(FansActivity.this,HourseCardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("roomInfo", join_records.get(position -1));
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					room_id = join_records.get(position - 1).getId();
					// If join is "1", the room opens straight in the group chat with no request.
					// Otherwise, verification "0" offers a direct join and any other value offers
					// a join request.
					if(join_records.get(position -1).getJoin().equals("1")){
						Intent intent = new Intent(FansActivity.this, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", join_records.get(position-1).getChat_group_id());
						intent.putExtra("roomId", join_records.get(position-1).getId());
						startActivity(intent);
					}else{
						Type typeinfo = new TypeToken<RoomModel>() {}.getType();
						if(join_records.get(position -1).getVerification().equals("0")){
							dialog.showDialog(new PopupNoWinBtnOnclick(),  "加入房间", "是否加入"+join_records.get(position-1).getName(), "暂不加入", "现在加入");
						}else{
							dialog.showDialog(new PopupWinBtnOnclick(),  "加入房间", "是否加入"+join_records.get(position-1).getName(), "暂不加入", "发送申请");
						}
					}
				}
			}
		});
		lv_match.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				doShowNearby(true,false);
			}
			@Override
			public void onLoadMore() {
				page++;
				doShowNearby(false,false);
			}
		});

		imger_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();
				// Only when isCustomer is false does the add button log "room_creat" and open
				// ChooseCreateRommMethodActivity for a result with request code 0.
				if (!hxHelper.isCustomer(FansActivity.this)) {
					// forward to 创建新房间
					MobclickAgent.onEvent(FansActivity.this, "room_creat");
					TCAgent.onEvent(FansActivity.this, "room_creat");
					Intent it = new Intent(FansActivity.this, ChooseCreateRommMethodActivity.class);
					FansActivity.this.startActivityForResult(it, 0);
				}
			}
		});

	}

	public void back(View view) {
		finish();
	}
	private class PopupWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Type typeinfo = new TypeToken<RoomModel>() {}.getType();
			switch (v.getId()) {
				case R.id.btn_sure:
					// The dialog is dismissed right after the request is started, without waiting
					// for the reply; success only shows a toast.
					doPullDate(false,typeinfo, "2085", 0, new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							// The reply overwrites the list's model field.
							model = (RoomModel) result;
							if(model.getResult_code().equals("0")){
								Toast.makeText(FansActivity.this,"加入申请已发送",Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(FansActivity.this,model.getMessage(), Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void onFail(Object result) {

						}

						@Override
						public void onError() {

						}
					});
					DialogUtils.dismiss();
					break;
				case R.id.btn_cancel:
					DialogUtils.dismiss();
					break;
				default:
					break;
			}
		}

	}

	private class PopupNoWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Type typeinfo = new TypeToken<RoomModel>() {}.getType();
			new DemoHXSDKHelper();
			switch (v.getId()) {
				case R.id.btn_sure:
					// An outside tap cannot dismiss the progress dialog; it is closed by whichever
					// callback the request ends in.
					final ProgressDialog pd = new ProgressDialog(FansActivity.this);
					pd.setMessage("正在进入房间");
					pd.setCanceledOnTouchOutside(false);
					pd.show();
					doPullDate(false,typeinfo, "2085", 0, new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							pd.dismiss();
							model = (RoomModel) result;
							if(model.getResult_code().equals("0")){
								Toast.makeText(FansActivity.this,"加入房间成功",Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(FansActivity.this, ChatActivity.class);
								intent.putExtra("chatType", 2);
								intent.putExtra("groupId", join_records.get(i).getChat_group_id());
								intent.putExtra("roomId", join_records.get(i).getId());
								startActivityForResult(intent,0);
							}else{
								Toast.makeText(FansActivity.this,model.getMessage(), Toast.LENGTH_SHORT).show();
							}
							// Runs on either result code and stops the list's refresh and
							// load-more indicators.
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
				case R.id.btn_cancel:
					DialogUtils.dismiss();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Index into join_records of the last tapped row. It is set by the item click handler and read
	 * in the direct-join success callback.
	 */
	private int i;
}
