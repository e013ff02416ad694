/*
 * Shows a paged list of rooms fetched from the server under a FanclubView header of hot rooms,
 * with refresh and load-more handled through doShowNearby and the shared page counter. Tapping a
 * room reads its join and verification flags. The app then either opens the group chat at once, or
 * shows a DialogUtils dialog that offers an immediate join or a join application. Both dialog
 * handlers send action 2085 with the room_id and index i that the click stored. A successful
 * immediate join opens the chat for that room and then reloads the list from page 1.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.adapter.AdapterAddroom;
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
import com.melrevo.football.PopupWindowChathouse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FoundView {
	private Activity context;
	private LayoutInflater inflater;
	XListView list;
	private int page;
	private PopupWindowChathouse pop;
	private AdapterAddroom adapter;
	private DialogUtils dialog;
	private BaseModel model = new BaseModel();
	/**
	 * Id of the last tapped room. doPullDate sends it with action 2085, so a click must set it
	 * before any join request.
	 */
	private String room_id = "";
	RoomModel roomModel = new RoomModel();
	private List<RoomitemModel> roomList = new ArrayList<RoomitemModel>();
	FanclubView recommend;
	/**
	 * roomList index of the last tapped row, stored on every click. It is negative for header
	 * rows. PopupNoWinBtnOnclick reads it after a successful join.
	 */
	private int i;

	public FoundView(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
		// Created once here and reused by every join dialog that a click opens.
		dialog = new DialogUtils(context);
	}

	public View getView() {
		View view = inflater
				.inflate(R.layout.fragment_conversation_find, null);
		recommend = new FanclubView(context);

		list = (XListView) view.findViewById(R.id.list);
		adapter = new AdapterAddroom(context, 2);
		list.setAdapter(adapter);
		list.addHeaderView(recommend.getView());

		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				doShowNearby(true);
			}

			@Override
			public void onLoadMore() {
				page++;
				doShowNearby(false);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DemoHXSDKHelper  helper = new DemoHXSDKHelper();
				// Stored before the customer check so that the join handler later knows which row
				// was tapped.
				i=position-2;
				if(!helper.isCustomer(context)){
					// the list has two header rows before the first room
					if (position - 2 >= 0) {
						// Recorded for the join request that either dialog may send.
						room_id = roomList.get(position - 2).getId();
						// A join value of "1" opens the group chat at once. Otherwise, a
						// verification value of "0" offers a direct join, and any other value
						// offers to send an application.
						if (roomList.get(position - 2).getJoin().equals("1")) {
							Intent intent = new Intent(context,
									ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", roomList.get(position - 2)
									.getChat_group_id());
							intent.putExtra("roomId", roomList.get(position - 2)
									.getId());
							context.startActivity(intent);
						} else if (roomList.get(position - 2).getVerification()
								.equals("0")) {

							// The confirm button of this dialog joins the room and enters it on
							// success.
							dialog.showDialog(new PopupNoWinBtnOnclick(), "加入房间", "是否加入"+roomList.get(position - 2)
									.getName(), "暂不加入", "现在加入");
						
						} else {
			
							// The confirm button of this dialog only sends an application. No chat
							// is opened.
							dialog.showDialog(new PopupWinBtnOnclick(), "加入房间", "是否加入"+roomList.get(position - 2)
									.getName(), "暂不加入", "发送申请");
						}
					}
				}
			}
		});
		doFirstShowNearby();
		return view;
	}

	public void doFirstShowNearby() {

		page = 1;
		doShowNearby(true);
	}

	/**
	 * Requests action 2084 for the current page. On result code "0", the hot rooms go to the
	 * header, and the common rooms either replace roomList on a refresh or are appended on a
	 * load-more. Any other code shows the server's message. Failures go to onLoadFailed.
	 */
	public void doShowNearby(final boolean isRefresh) {
		Type typeinfo = new TypeToken<RoomModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2084", page,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						roomModel = ((RoomModel) result);

						if (roomModel.getResult_code().equals("0")) {
							java.util.List<RoomitemModel> hotList = roomModel
									.getHotroom();
							if (hotList != null)
								recommend.getView(hotList);
							java.util.List<RoomitemModel> addList = roomModel
									.getCommonroom();
							if (addList != null)
								if (!isRefresh) {

									for (int index = 0; index < addList.size(); index++) {
										roomList.add(addList.get(index));
									}
									int size = addList == null ? 0 : addList
											.size();
									// Example: an empty load-more of page 2 shows the "no more
									// data" toast and resets page to 1, so the next pull asks for
									// page 2 again.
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
									// The list reference is replaced, so index i and later appends
									// refer to this new list object.
									roomList = addList;
									adapter.setItem(roomList);

								}
						} else {
							Toast.makeText(context, roomModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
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
	 * Only a load-more steps the page back. Example: a failed load-more of page 3 leaves page at
	 * 2. The toast and the stopping of the indicators happen in both cases.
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
		list.setRefreshTime(DateUtil.date2String());

	}

	/**
	 * Adds u_page only for action 2084, and room_id with the joining player's id only for 2085.
	 * The action string is parsed as an integer to pick the URL, so it must be numeric.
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
		if (app_action.equals("2084")) {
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

	/**
	 * Handler for the application dialog. Confirm sends the join request and shows either a
	 * "request sent" notice or the server's message. Cancel only closes the dialog.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();
			switch (id) {
			case R.id.btn_cancel:
				DialogUtils.dismiss();
				break;

			case R.id.btn_sure:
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
								// Also stops the list's pull indicators and updates their time
								// stamp.
								onFinishLoad();
							}

							@Override
							public void onFail(Object result) {

							}

							@Override
							public void onError() {

							}
						});
				// Closed as soon as the request is sent, without waiting for the reply.
				DialogUtils.dismiss();
				break;
			default:
				break;
			}

		}
	}
	/**
	 * Handler for the immediate-join dialog. Confirm shows a progress dialog and sends the join
	 * request. On code "0" it opens the group chat for the room at index i and reloads page 1; any
	 * other code shows the server's message.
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
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				// Outside touches cannot close this dialog. Every callback dismisses it, so it
				// stays up only while the request is running.
				final ProgressDialog pd = new ProgressDialog(context);
				pd.setMessage("正在进入房间");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				doPullDate(false, typeinfo, "2085", 0,
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {
								pd.dismiss();
								model = ((BaseModel) result);

								if (model.getResult_code().equals("0")) {
										Toast.makeText(context, "加入房间成功",
												Toast.LENGTH_SHORT).show();

										Intent intent = new Intent(context,
												ChatActivity.class);
										intent.putExtra("chatType", 2);

										// The room is read from roomList through i before the
										// refresh below starts, while i still refers to the row
										// the user tapped.
										intent.putExtra("groupId",
												roomList.get(i)
														.getChat_group_id());
										intent.putExtra("roomId",
												roomList.get(i)
														.getId());
										context.startActivityForResult(intent,0);

										// Reloads from page 1 so that the list shows the server's
										// current room data after the join.
										page=1;
										doShowNearby(true);


								} else {
									Toast.makeText(context,
											model.getMessage(),
											Toast.LENGTH_SHORT).show();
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
				// Closed right after the request is sent. The progress dialog covers the wait for
				// the reply.
				DialogUtils.dismiss();
				break;
			default:
				break;
			}

		}
	}

}
