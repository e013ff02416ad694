/*
 * Shows a room's latest entries from one paged request (action "2149"), which returns the room,
 * its match and a list of play records. The room card goes into ll_room, and records whose
 * category is not "brag" are added to lin_play. A header pull resets to page 1 and replaces the
 * list. A footer pull increments page and appends, stepping page back on failure or an empty
 * result. room and match are set only by a successful load, and the share, group-details, publish
 * and launch actions read them. Returning from the group-details or launch screens triggers a
 * reload.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.NewPlayView;
import cn.brivoto.kq.activity.view.NewRoomView;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.NewRoomModel;
import cn.brivoto.kq.model.RoomCarditemModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ShareUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 群组组织最新信息
 * 
 */

public class FrontRoomActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private ShareUtils shareUtil;
	private LinearLayout lin_play, ll_room;
	public RelativeLayout rl_launch;
	/**
	 * A 1-based page number sent as u_page. loadMore raises it before requesting, and failure
	 * paths lower it again so the next footer pull asks for the same page: a failed page 2 goes
	 * back to 1, and the retry requests 2 again.
	 */
	private int page = 1;
	private NewRoomModel model = new NewRoomModel();
	private List<NewRoomItemModel> records_playCollect;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	/**
	 * u_room_id starts null and chat_group_id starts empty; onCreate overwrites each only when the
	 * intent carries that extra.
	 */
	public String u_room_id,chat_group_id = "";
	public TextView txt_name;
	/**
	 * -1 means no state has been loaded; PublishGuandian does nothing until a successful load sets
	 * this from the match's view_state.
	 */
	private int publishState = -1;
	private RoomCarditemModel room;
	private MatchInfoModel match;

	public MatchInfoModel getMatch() {
		return match;
	}

	/**
	 * Returns until a load has supplied a room, then logs club_share for type "2" or room_share
	 * otherwise; the share content itself is set in initData.
	 */
	public void OnShare(View view) {
		if (room == null) {
			return;
		}
		if (room.getType().equals("2")) {
			MobclickAgent.onEvent(this, "club_share");
			TCAgent.onEvent(this, "club_share");
		} else {
			MobclickAgent.onEvent(this, "room_share");
			TCAgent.onEvent(this, "room_share");
		}
		shareUtil.open();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_frontroom_activity);
		shareUtil = new ShareUtils(this);
		if (getIntent().getStringExtra("u_room_id") != null) {
			u_room_id = getIntent().getStringExtra("u_room_id");
		}
		if (getIntent().getStringExtra("chat_group_id") != null) {
			chat_group_id = getIntent().getStringExtra("chat_group_id");
		}
		// Set up front so the caller receives result code 2 when this screen finishes.
		setResult(2);
		init();
		initData(true, true);
	}

	public void back(View view) {
		finish();
	}

	public void initGuandian() {
		page = 1;
		initData(true, true);
	}

	public void setPublishState(int state) {
		publishState = state;
	}

	/**
	 * Acts only when isCustomer is false and publishState has been loaded. It then opens the
	 * publish dialog when the match id is non-empty, or shows the same toast used for an empty
	 * page.
	 */
	public void PublishGuandian(View view) {
		DemoHXSDKHelper demoHXSDKHelper = new DemoHXSDKHelper();
		if (!demoHXSDKHelper.isCustomer(this)) {
			if (publishState != -1) {
				if (!match.getId().equals("")) {
					DialogUtils dialog = new DialogUtils(this);
					dialog.showGuandianDialog(null, publishState, match.getId(), room.getId(),"0");
				} else {
					Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

	@SuppressWarnings("deprecation")
	private void init() {
		ll_room = (LinearLayout) this.findViewById(R.id.ll_room);
		lin_play = (LinearLayout) this.findViewById(R.id.lin_play);
		rl_launch = (RelativeLayout) this.findViewById(R.id.rl_launch);
		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mPullToRefreshView.setBackgroundColor(getResources().getColor(R.color.white));
		txt_name = (TextView) findViewById(R.id.txt_name);

		// Logs club_go or room_go by room type. With no match id it asks the user to pick a match;
		// a match in state "1" opens the match dialog. Otherwise it starts NewLaunchPlayActivity
		// with request code 10 and "from" set to 3 for club rooms (type "2") or 2 for others.
		rl_launch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (model != null && model.getRoom() != null) {
					if (model.getRoom().getType().equals("2")) {
						MobclickAgent.onEvent(FrontRoomActivity.this, "club_go");
						TCAgent.onEvent(FrontRoomActivity.this, "club_go");
					} else {
						MobclickAgent.onEvent(FrontRoomActivity.this, "room_go");
						TCAgent.onEvent(FrontRoomActivity.this, "room_go");
					}

				}
				if (!match.getId().equals("")) {
					if (!match.getState().equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("match_id", match.getMatchid());
						intent.putExtra("roomId", room.getId());
						if (model.getRoom().getType().equals("2")) {
							intent.putExtra("from", 3);
						} else {
							intent.putExtra("from", 2);
						}

						intent.setClass(FrontRoomActivity.this,
								NewLaunchPlayActivity.class);
						startActivityForResult(intent, 10);
					} else {
						DialogUtils dialogUtils = new DialogUtils(
								FrontRoomActivity.this);
						dialogUtils.showMacthDialog(null, room.getId(),"0");
					}
				} else {
					Toast.makeText(FrontRoomActivity.this, "请在更多在选择比赛",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void toGroupDetails(View view) {
		if (room == null) {
			return;
		}
		// Both room types open HourseDetailsActivity with the same extras; the request code makes
		// onActivityResult reload on return whatever the result.
		if (room.getType().equals("2")) {
			startActivityForResult(
					new Intent(this, HourseDetailsActivity.class).putExtra(
							"groupId", room.getHuanxin_id())
							.putExtra("roomId", room.getId()),
					REQUEST_CODE_GROUP_DETAIL);

		} else {
			startActivityForResult(
					new Intent(this, HourseDetailsActivity.class).putExtra(
							"groupId", room.getHuanxin_id()).putExtra("roomId", room.getId()),
					REQUEST_CODE_GROUP_DETAIL);

		}
	}

	/**
	 * isRefresh chooses between replacing the list from the current page (header pull or reload)
	 * and appending a further page (footer pull).
	 */
	private void initData(boolean isLazyLoad, final boolean isRefresh) {
		Type typeinfo = new TypeToken<NewRoomModel>() {
		}.getType();

		doPullDate(isLazyLoad, typeinfo, "2149", page,
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						model = (NewRoomModel) result;
						// Runs before the result code is checked, so the pull indicator is closed
						// on every outcome, including server errors.
						onFinishLoad(isRefresh);
						if (model.getResult_code().equals("0")) {
							records_playCollect = model
									.getRecords_playCollect();
							room = model.getRoom();
							// Share content is only set when the response carries a room.
							if (room != null) {
								shareUtil.setShareContent(room.getShare_descript(),
										room.getRoom_icon(), room.getShare_url());
							}
							match = model.getMatch();

							// A refresh clears the old rows; loading more keeps them and appends
							// below.
							if (isRefresh) {
								lin_play.removeAllViews();
							}

							if (room != null) {
								ll_room.removeAllViews();
								NewRoomView roomview = new NewRoomView(
										FrontRoomActivity.this);

								ll_room.addView(roomview.getView(room, match));
								// view_state must be an integer string, since Integer.parseInt
								// throws otherwise; the card is rebuilt on every load that returns
								// a room. A join value of "0" hides the launch button.
								setPublishState(Integer.parseInt(match
										.getView_state()));
								txt_name.setText(room.getName());
								if (room.getJoin().equals("0")) {
									rl_launch.setVisibility(View.GONE);
								} else {
									rl_launch.setVisibility(View.VISIBLE);
								}
							}

							if (records_playCollect != null
									&& !records_playCollect.equals("")) {
								// Only a load-more can reach the toast and rollback; an empty
								// refresh simply leaves lin_play cleared.
								if (!isRefresh
										&& records_playCollect.size() < 1) {
									Toast.makeText(FrontRoomActivity.this,
											"没有更多数据了", Toast.LENGTH_SHORT)
											.show();
									if (page > 1) {
										page--;
									}

								}

								// Every record whose category is not "brag" gets its own
								// NewPlayView, built with the response's user_score.
								for (int i = 0; i < records_playCollect.size(); i++) {
									if (!records_playCollect.get(i)
											.getCategory().equals("brag")) {
										String user_score = model
												.getUser_score();
										NewPlayView play = new NewPlayView(
												FrontRoomActivity.this,
												user_score, "1");
										lin_play.addView(play.getView(
												records_playCollect.get(i), "1"));
									}

								}
							}
						} else {
							// A non-"0" result code shows the server message, and on load-more it
							// rolls page back as the failure callbacks do.
							if (!isRefresh && page > 1) {
								page--;
							}
							Toast.makeText(FrontRoomActivity.this,
									model.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad(isRefresh);
						if (!isRefresh && page > 1) {
							page--;
						}
					}

					@Override
					public void onError() {
						onFinishLoad(isRefresh);
						if (!isRefresh && page > 1) {
							page--;
						}
					}
				});
	}

	public void loadMore() {
		page++;
		initData(false, false);
	}

	/**
	 * Sends the page, room id, chat group id and a fixed comefrom of "prepos" with the common app
	 * fields. The action must parse as an integer to build the URL.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_room_id", u_room_id));
		pair.add(new BasicNameValuePair("chat_group_id", chat_group_id));
		pair.add(new BasicNameValuePair("comefrom", "prepos"));
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result before the reload checks, so the share library always sees its
		// callbacks.
		shareUtil.ssoResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
			initData(true, true);
			return;
		}
		// Results other than RESULT_OK or 10 from requests other than group details leave the
		// screen as it is.
		if (resultCode == RESULT_OK) {
			initData(true, true);
		} else if (resultCode == 10) {

			initData(true, true);
		}

	}

	/**
	 * Each load ends with exactly one call here, which closes the header (with a fresh timestamp)
	 * or the footer, depending on which pull started it.
	 */
	private void onFinishLoad(boolean isRefresh) {
		if (isRefresh) {
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMore();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the request so the refresh asks for the first page.
		page = 1;
		initData(true, true);
	}
}
