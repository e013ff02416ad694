/*
 * Shows the same kind of searchable, pageable list as SearchfansView, but for rooms, and turns a
 * tapped row into entering or joining a room. If the row is already joined, a tap opens the group
 * chat. If the room needs no verification, it sends a join request and then opens the chat.
 * Otherwise it shows a dialog whose confirm button sends a join request. The item click stores the
 * row id in room_id before any join request, because doPullDate reads that field when it builds
 * the join parameters. The dialog field is shared the same way: the click handler creates it and
 * PopupWinBtnOnclick dismisses it.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.adapter.AdapterAddroom;
import cn.brivoto.kq.model.RoomModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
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

public class SearchroomView {

	private Activity context;
	private LayoutInflater inflater;

	/**
	 * Created anew for each tap on a room that needs verification; PopupWinBtnOnclick dismisses
	 * whichever dialog is current.
	 */
	private Dialog dialog;

	private RoomModel roomModel = new RoomModel();

	private List<RoomitemModel> roomList = new ArrayList<RoomitemModel>();
	private AdapterAddroom adapter;
	private XListView list;
	private EditText search_room;
	private RelativeLayout main_lay;
	private TextView tv_empty;

	private int page = 1;
	/**
	 * Set by the item click and sent as u_room_id only when the action is "2085".
	 */
	private String room_id = "";

	public SearchroomView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public View getView() {
		View view = inflater.inflate(R.layout.searchroom_activity, null);
		init(view);
		AddOnClickListener();
		adapter = new AdapterAddroom(context, 2);
		return view;
	}

	private void init(View v) {
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		search_room = (EditText) v.findViewById(R.id.search_room);
		list = (XListView) v.findViewById(R.id.list);
		main_lay = (RelativeLayout) v.findViewById(R.id.main_lay);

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

		if (!(search_room.getText().toString().equals(""))
				|| (search_room.getText().toString() != null)) {
			search_room
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_SEND
									|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								MobclickAgent.onEvent(context, "search_room");
								TCAgent.onEvent(context, "search_room");
								InputMethodManager imm = (InputMethodManager) search_room
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(search_room, 0);
								// Unlike SearchfansView, the page is not reset here, because
								// doShowNearby resets it whenever isRefresh is true.
								doShowNearby(true, false);
								return true;
							}
							return false;
						}
					});
		}
	}

	public void doShowNearby(boolean isRefresh, boolean isLazyLoad) {
		// Resetting here means the pull-to-refresh path and the editor path both always start from
		// page 1.
		if (isRefresh) {
			page = 1;
		}
		TypeToken<RoomModel> typeinfo = new TypeToken<RoomModel>() {
		};
		doPullDate(false, typeinfo.getType(), "2109", page,
				new WebRequestUtilListener() {
					@Override
					public void onSucces(Object DataList) {
						roomModel = (RoomModel) DataList;
						if (roomModel.getResult_code().equals("0")) {

							List<RoomitemModel> addList = roomModel
									.getRecords();
							if (addList != null) {
								// The load-more branch appends to roomList; if no records come
								// back, it shows the no-more-data toast and undoes the page step.
								if (!isRefresh) {
									for (int i = 0; i < addList.size(); i++) {
										roomList.add(addList.get(i));
									}
									int size = addList == null ? 0 : addList.size();
									if (size > 0) {
										adapter.setItem(roomList);
									} else {
										// 没有更多数据
										Toast.makeText(context, "没有更多数据了.",
												Toast.LENGTH_SHORT).show();
										if (page > 1) {
											page--;
										}
									}

								} else {
									// A refresh with records swaps in the new list; an empty one
									// shows tv_empty and hides the list.
									if (addList.size() > 0) {
										list.setVisibility(View.VISIBLE);
										tv_empty.setVisibility(View.GONE);
										roomList = addList;
										adapter.setItem(roomList);
										list.setAdapter(adapter);
									}else{
										list.setVisibility(View.GONE);
										tv_empty.setVisibility(View.VISIBLE);
									}
								}
								if (isRefresh) {
									list.setAdapter(adapter);
								}
							}
							// 搜索完成后把键盘关掉
							InputMethodManager imm = (InputMethodManager) main_lay
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									main_lay.getWindowToken(), 0);
						} else {
							// 状态出错，显示提示错误信息
							Toast.makeText(context, roomModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						onFinishLoad();
					}

					@Override
					public void onFail(Object result) {
						// Failures undo a load-more page step (4 back to 3) but, unlike
						// SearchfansView, show no toast.
						if (!isRefresh && page > 1) {
							page--;
						}
						onFinishLoad();
					};
					@Override
					public void onError() {
						if (!isRefresh && page > 1) {
							page--;
						}
						onFinishLoad();
					};
				});
	}

	private void AddOnClickListener() {
		list.setOnItemClickListener(new OnItemClickListener());
	}

	/************************************************************************************
	 * 读取服务器数据
	 ************************************************************************************/

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		// Parameters depend on the action. The join action adds only the room id, and the search
		// action adds text, page and type, so the page argument is ignored for joins.
		if (action.equals("2085")) {
			pair.add(new BasicNameValuePair("u_room_id", room_id));
		}
		if (action.equals("2109")) {
			pair.add(new BasicNameValuePair("u_text", search_room.getText()
					.toString()));
			pair.add(new BasicNameValuePair("u_page", page + ""));
			// SearchfansView sends 2 here with the same action.
			pair.add(new BasicNameValuePair("u_type", 1 + ""));
			pair.add(new BasicNameValuePair("app_version", UpdataUtil
					.getAppVersion(context)));
		}
		// 开始请求数据

		WebRequestUtil webRequest = new WebRequestUtil(
				context);

		// The action string is parsed as an int for the URL, so only numeric actions can be
		// passed.
		webRequest.execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Stored before either branch so that a join request, sent directly or from the
			// dialog, carries this row's id.
			room_id = roomList.get(position - 1).getId();

			if (roomList.get(position - 1).getJoin().equals("1")) { // 已加入，直接进入群聊
				Intent intent = new Intent(context, ChatActivity.class);
				// it's group chat
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", roomList.get(position - 1)
						.getChat_group_id());
				intent.putExtra("roomId", roomList.get(position - 1).getId());

				context.startActivity(intent);
			} else {
				TypeToken<RoomModel> typeinfo = new TypeToken<RoomModel>() {
				};
				// A verification value of "0" sends the join request at once; any other value asks
				// for confirmation first.
				if (roomList.get(position - 1).getVerification().equals("0")) {
					// The progress dialog is final so the callbacks can dismiss it. It ignores
					// outside taps while the request runs.
					final ProgressDialog pd = new ProgressDialog(context);
					pd.setMessage("正在进入房间");
					pd.setCanceledOnTouchOutside(false);
					pd.show();

					doPullDate(false, typeinfo.getType(), "2085", 0,
							new WebRequestUtilListener() {
								@Override
								public void onSucces(Object DataList) {
									// 隐藏主界面加载进度圈
									pd.dismiss();
									roomModel = (RoomModel) DataList;
									if (roomModel.getResult_code().equals("0")) {
										Toast.makeText(context, "加入房间成功",
												Toast.LENGTH_SHORT).show();

										Intent intent = new Intent(context,
												ChatActivity.class);
										// it's group chat
										intent.putExtra("chatType", 2);
										intent.putExtra("groupId",
												roomList.get(position - 1)
														.getChat_group_id());
										intent.putExtra("roomId",
												roomList.get(position - 1)
														.getId());

										// After joining, the chat is started for a result with
										// request code 0, whereas the already-joined path above
										// uses a plain startActivity.
										context.startActivityForResult(intent,
												0);
									} else {
										// 状态出错，显示提示错误信息
										Toast.makeText(context,
												roomModel.getMessage(),
												Toast.LENGTH_SHORT).show();
									}
									// This also stops the list's refresh and load-more headers,
									// although this request did not come from the list.
									onFinishLoad();
								}

								@Override
								public void onFail(Object result) {
									// 隐藏加载圈
									pd.dismiss();
								};

								@Override
								public void onError() {
									pd.dismiss();
								};
							});

				} else {
					LinearLayout layout = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.abc_fragment_chat_pop,
							null);
					dialog = new AlertDialog.Builder(context).create();
					dialog.setCancelable(false);
					// setCancelable(false) comes first, but this later call still lets a tap
					// outside the dialog close it.
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					// The content is set after show because AlertDialog builds its own layout
					// while it is shown, and setting the view afterwards replaces that layout.
					dialog.getWindow().setContentView(layout);

					TextView tv = (TextView) layout
							.findViewById(R.id.dialog_msg);
					tv.setText("加入该房间需要发送验证申请");

					Button btnOK = (Button) layout.findViewById(R.id.btn_sure);
					// Both buttons share one listener type, which tells them apart by view id.
					btnOK.setOnClickListener(new PopupWinBtnOnclick());
					Button btnCancel = (Button) layout
							.findViewById(R.id.btn_cancel);
					btnCancel.setOnClickListener(new PopupWinBtnOnclick());
				}
			}

		}

	}

	/**
	 * Handles the verification dialog's buttons. Confirm sends a join request for the room_id
	 * stored by the last item click; both buttons dismiss the dialog.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				TypeToken<RoomModel> typeinfo = new TypeToken<RoomModel>() {
				};
				// The page argument 0 is not sent for this action; doPullDate adds only u_room_id
				// beyond the common fields.
				doPullDate(false, typeinfo.getType(), "2085", 0,
						new WebRequestUtilListener() {
							@Override
							public void onSucces(Object DataList) {
								roomModel = (RoomModel) DataList;
								if (roomModel.getResult_code().equals("0")) {
									Toast.makeText(context, "加入申请已发送",
											Toast.LENGTH_SHORT).show();
								} else {
									// 状态出错，显示提示错误信息
									Toast.makeText(context,
											roomModel.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
								onFinishLoad();
							}

							// Failures are ignored here, so the user sees no message when the
							// request cannot be sent.
							@Override
							public void onFail(Object result) {
							};

							@Override
							public void onError() {
							};
						});
				// The dialog closes as soon as the request is started, without waiting for the
				// response.
				dialog.dismiss();
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}

		}
	}

}
