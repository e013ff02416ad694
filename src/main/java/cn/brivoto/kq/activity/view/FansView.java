/*
 * Builds a pull-to-refresh list of chat rooms fetched from the server page by page, with a
 * FanclubView header that is fed the hot rooms. getView inflates the layout, wires the list's
 * refresh, load-more and item-click callbacks, and starts the first load. Every load goes through
 * doShowNearby, which sends the request through doPullDate; its callbacks then update roomList,
 * the adapter and the shared page counter. The page counter is advanced before a load-more and
 * stepped back when that load brings nothing or fails, so the next pull asks for the same page
 * again.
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
import cn.brivoto.kq.adapter.AdapterAddroom;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.PopupWindowChathouse;
import com.melrevo.kq.activity.FrontRoomActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FansView {
	private Activity context;
	private LayoutInflater inflater;
	XListView list;
	/**
	 * Current page number, starting at 1. It is set to 1 on every refresh and incremented before
	 * each load-more request.
	 */
	private int page;
	private PopupWindowChathouse pop;
	private AdapterAddroom adapter;
	private Dialog dialog;
	LinearLayout rel;
	private BaseModel model = new BaseModel();
	private String room_id = "";
	RoomModel roomModel = new RoomModel();
	/**
	 * Rooms shown in the list, where index 0 matches list position 2. A refresh replaces this list
	 * with the server's list and a load-more appends to it.
	 */
	private List<RoomitemModel> roomList = new ArrayList<RoomitemModel>();
	/**
	 * Created in getView, as is list. The load callbacks use both, so no load may run before
	 * getView.
	 */
	FanclubView recommend;

	public FansView(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater
				.inflate(R.layout.fragment_conversation_find, null);
		recommend = new FanclubView(context);
		rel = (LinearLayout) view.findViewById(R.id.rel);

		list = (XListView) view.findViewById(R.id.list);

		adapter = new AdapterAddroom(context, 3);
		list.setAdapter(adapter);
		list.addHeaderView(recommend.getView());

		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging and replaces the list contents.
				page = 1;
				doShowNearby(true);
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. The doShowNearby callbacks step it back
				// if the page is empty or the request fails.
				page++;
				doShowNearby(false);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same event key is reported to both analytics agents.
				MobclickAgent.onEvent(context, "qiumi_group");
				TCAgent.onEvent(context, "qiumi_group");
				DemoHXSDKHelper  helper = new DemoHXSDKHelper();
				// No room is opened when isCustomer reports true for this context.
				if(!helper.isCustomer(context)){
					// the list has two header rows before the first room
					if (position - 2 >= 0) {
						Intent intent = new Intent(context,
								FrontRoomActivity.class);
						// Example: position 2 maps to roomList index 0, and position 5 maps to
						// index 3.
						intent.putExtra("u_room_id", roomList.get(position - 2)
								.getId());
						context.startActivity(intent);
					}
				}
			}
		});
		doFirstShowNearby();
		return view;
	}

	/**
	 * Resets paging and loads page 1 as a refresh. getView calls this only after the list and
	 * header exist.
	 */
	public void doFirstShowNearby() {

		page = 1;
		doShowNearby(true);
	}

	/**
	 * On success with result code "0", the hot rooms feed the header and the common rooms fill the
	 * list. Any other code shows the server message. onFail and onError show a message, step a
	 * load-more page back and stop the pull indicators.
	 */
	public void doShowNearby(final boolean isRefresh) {
		Type typeinfo = new TypeToken<RoomModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2106", page,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						roomModel = ((RoomModel) result);

						// Only result code "0" touches the list; any other code leaves roomList
						// and page as they are.
						if (roomModel.getResult_code().equals("0")) {
							java.util.List<RoomitemModel> hotList = roomModel
									.getHotroom();
							if (hotList != null)
								recommend.getView(hotList);
							java.util.List<RoomitemModel> addList = roomModel
									.getCommonroom();
							// A null common-room list leaves roomList, the adapter and page
							// unchanged, even on load-more.
							if (addList != null)
								if (!isRefresh) {

									for (int index = 0; index < addList.size(); index++) {
										roomList.add(addList.get(index));
									}
									int size = addList == null ? 0 : addList
											.size();
									// Example: when a load-more of page 3 returns an empty list,
									// the "no more data" toast appears and page goes back to 2, so
									// the next load-more asks for page 3 again. The adapter keeps
									// its items.
									if (size > 0) {
										adapter.setItem(roomList);
									} else {
										Toast.makeText(context, "没有更多数据了.",
												Toast.LENGTH_SHORT).show();
										if (page > 1) {
											page--;
										}
									}
								} else {
									// The list reference is replaced by the server's list, so
									// later load-more pages are appended to that list object.
									roomList = addList;
									adapter.setItem(roomList);

								}
						} else {
							Toast.makeText(context, roomModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						// Runs for every result code so that the pull header and footer stop
						// spinning.
						onFinishLoad();
					}

					@Override
					public void onFail(Object result) {
						onLoadFailed(isRefresh);
					}

					@Override
					public void onError() {
						onLoadFailed(isRefresh);
					}
				});
	}

	/**
	 * Only load-more steps the page back, because a refresh already uses page 1. Example: a failed
	 * load-more of page 4 leaves page at 3.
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
		// Stamps the pull header with the current time text from DateUtil.
		list.setRefreshTime(DateUtil.date2String());

	}

	/**
	 * Sends action, platform "0", app version and player id with every request, plus extra pairs
	 * for each action: u_page only for 2106, and room_id with the player id only for 2085. The
	 * action string is parsed as an integer to build the URL, so it must be numeric. The typeinfo
	 * value tells WebRequestUtil how to parse the reply before it is handed to listener.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,
			String app_action, int page,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		if (app_action.equals("2106")) {
			pair.add(new BasicNameValuePair("u_page", page + ""));// int 是 页码
		} else if (app_action.equals("2085")) {
			pair.add(new BasicNameValuePair("u_room_id", room_id));// int 是 房间id
			pair.add(new BasicNameValuePair("u_join_uid", AppConfig
					.getInstance().getPlayerId() + ""));// int 是 加入的用户id
		}
		WebRequestUtil httpUtil = new WebRequestUtil(context);
		httpUtil.execute(isLazyLoad, AppConfig.getInstance().makeUrl(
				Integer.parseInt(app_action)), typeinfo, pair, 
				listener);
	}

	private class PopupWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.btn_cancel:
				dialog.dismiss();
				break;

			case R.id.btn_sure:
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				doPullDate(false, typeinfo, "2085", 0,
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {
								model = ((BaseModel) result);

								if (model.getResult_code().equals("0")) {
									Toast.makeText(context, "加入申请已发送",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											model.getMessage(),
											Toast.LENGTH_SHORT).show();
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
				dialog.dismiss();
				break;
			default:
				break;
			}

		}
	}


}
