/*
 * Shows two lists for the match that the hosting TeamActivityActivity supplies: rooms and fan
 * groups, fetched from the server with action 2110. onCreateView inflates the layout once, wires
 * three click handlers in initView and starts the first load. refresh repeats that load, and
 * loadMore only reports completion. initDate passes a callback to doPullDate, which builds the
 * request and runs WebRequestUtil; on success the callback rebuilds both lists as FanclubitmeView
 * rows and shows either the section headers or the empty view. The host must be a
 * TeamActivityActivity, because the match id is read by casting getActivity().
 */
package com.melrevo.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.FanclubitmeView;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.RefreshListener;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.kq.activity.ChooseCreateRommMethodActivity;
import com.melrevo.kq.activity.FansActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 比赛的房间列表和球迷团列表
 */
public class FragmentArray extends Fragment  {
	/**
	 * Holds the most recently parsed response; each successful load replaces it.
	 */
	private RoomModel roomModel=new RoomModel();
	private List<RoomitemModel> roomList=new ArrayList<RoomitemModel>();
	private List<RoomitemModel> fansList=new ArrayList<RoomitemModel>();
	private LinearLayout ll_array,ll_room,ll_fans,ll_no_data;
	private View rootView;
	private RelativeLayout rel_fans,rel_room;
	private Button ll_exit;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is cached, so later calls return it unchanged and do not fetch again;
		// only the first creation triggers initDate(true, true, null).
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.abc_match_array, container,
					false);
			initView(rootView);
			initDate(true, true, null);
		}
		return rootView;	
	}
	/**
	 * 重新获取数据
	 */
	public void refresh(final RefreshListener listener) {
		initDate(false, true, listener);
	}

	/**
	 * 没有更多数据，直接结束加载
	 */
	public void loadMore(final RefreshListener listener) {
		// This list has no paging, so the listener's loading state is simply ended.
		if (listener != null) {
			listener.onCompleted();
		}
	}

	
	private void initView(final View rootView) {
		ll_room = (LinearLayout) rootView.findViewById(R.id.ll_room);		
		ll_fans = (LinearLayout) rootView.findViewById(R.id.ll_fans);
		ll_array =(LinearLayout) rootView.findViewById(R.id.ll_array);
		ll_no_data=(LinearLayout) rootView.findViewById(R.id.ll_no_data);
		rel_room=(RelativeLayout) rootView.findViewById(R.id.rel_room);
		rel_fans=(RelativeLayout) rootView.findViewById(R.id.rel_fans);
		ll_exit=(Button) rootView.findViewById(R.id.ll_exit);
		// Both headers open FansActivity with the same match id and request code 0; the fan group
		// header passes type "2" and the room header passes type "1".
		rel_fans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), FansActivity.class).putExtra("match_id", ((TeamActivityActivity)getActivity()).getMatchId()).putExtra("type", "2"), 0);
			
			}
		});
		
		rel_room.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), FansActivity.class).putExtra("match_id", ((TeamActivityActivity)getActivity()).getMatchId()).putExtra("type", "1"), 0);
			}
		});
		ll_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper hxSDKHelper=new DemoHXSDKHelper();
				// Room creation is started only when isCustomer returns false, and the same event
				// name is recorded with both analytics agents before the launch.
				if(!hxSDKHelper.isCustomer(getActivity())){
					MobclickAgent.onEvent(getActivity(), "room_creat");
					TCAgent.onEvent(getActivity(), "room_creat");		
					startActivityForResult(new Intent(getActivity(), ChooseCreateRommMethodActivity.class), 0);	
				}

			}
		});
	}
	
	
	/**
	 * 从服务器拿数据
	 */
	public void initDate(final boolean isLazyLoad,final boolean isRefresh,final RefreshListener listener) {
		Type typeinfo = new TypeToken<RoomModel>() {
		}.getType();
		
		// isLazyLoad is passed straight to WebRequestUtil.execute; the first load passes true and
		// refresh passes false.
		doPullDate(isLazyLoad,typeinfo,"2110", new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				roomModel = (RoomModel) result;
				
				
				// The listener is completed first in all three callbacks, so the refresh indicator
				// stops whether the request succeeds, fails or errors.
				if (listener != null) {
					listener.onCompleted();
				}
				// Both calls in this class pass true, so the old rows are removed before new ones
				// are added; otherwise each reload would append a second copy.
				if (isRefresh) {
					ll_fans.removeAllViews();
					ll_room.removeAllViews();
				}
				
				// For any other result code, the rows cleared above stay empty and header
				// visibility is left as it was.
				if (roomModel.getResult_code().equals("0")) {
					roomList=roomModel.getRooms();
					if (roomList == null) {
						roomList=new ArrayList<RoomitemModel>();
					}
					fansList=roomModel.getFans_group();
					if (fansList == null) {
						fansList=new ArrayList<RoomitemModel>();
					}
					ll_array.setVisibility(View.VISIBLE);
					// A response missing either list is treated as having an empty list, so the
					// sizes below are always readable.
					if ((roomList.size()+fansList.size()) <=0) {
						ll_array.setVisibility(View.GONE);
						ll_no_data.setVisibility(View.VISIBLE);
					}else {
						// With at least one entry overall, only the empty section's header is
						// hidden; for example, 3 rooms and 0 fan groups hide the fan header and
						// show the room header.
						if(fansList.size()<=0){
							rel_fans.setVisibility(View.GONE);
							rel_room.setVisibility(View.VISIBLE);
							ll_no_data.setVisibility(View.GONE);
						}else if(roomList.size()<=0){
							rel_room.setVisibility(View.GONE);
							rel_fans.setVisibility(View.VISIBLE);
							ll_no_data.setVisibility(View.GONE);
						}else{
							rel_fans.setVisibility(View.VISIBLE);
							rel_room.setVisibility(View.VISIBLE);
							ll_no_data.setVisibility(View.GONE);
						}
					}
					
					if (roomList != null) {					
						for (int i = 0; i < roomList.size(); i++) {
							// Each room entry gets its own FanclubitmeView constructed with "2";
							// fan group entries below are built with "1".
							FanclubitmeView room=new FanclubitmeView(getActivity(),"2");			
							ll_room.addView(room.getView(roomList.get(i)));					
						}
					}
					
					
					if (fansList != null) {					
						for (int i = 0; i < fansList.size(); i++) {
							FanclubitmeView fans=new FanclubitmeView(getActivity(),"1");			
							ll_fans.addView(fans.getView(fansList.get(i)));					
						}
					}

				}
			}

			@Override
			public void onFail(Object result) {
				// A failed or erroring request leaves the current rows and visibility untouched.
				if (listener != null) {
					listener.onCompleted();
				}
			}

			@Override
			public void onError() {
				if (listener != null) {
					listener.onCompleted();
				}
			}
		});
	}

	/**
	 * Sends action, platform "0", app version, player id as text and match id as form pairs; the
	 * URL comes from makeUrl(Integer.parseInt(action)), so action must be a numeric string.
	 */
	private void doPullDate(boolean isLazyLoad,Type typeinfo,String action,WebRequestUtilListener<Object> listener){

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("u_match_id", ((TeamActivityActivity)getActivity()).getMatchId()));
		new WebRequestUtil(getActivity()).execute(isLazyLoad,AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);
	}
	
	
}
