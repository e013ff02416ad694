/*
 * Shows a pageable list of football matches inside a Fragment. It loads the matches from the
 * server, and a tap on a match is handled according to the integer type passed to the constructor.
 * doFirstShowNearby resets both page counters and replaces the list with action 2001. Load-more
 * advances page and appends the next 2001 page. Pull-down advances dopage and puts earlier
 * finished matches from action 2066 in front of the list. All three requests go through
 * doPullDate, which reads the shared counters and the start-time cursors that earlier responses
 * leave in fields.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.NewMatchAdapter;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchitmeModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DateUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;
import com.melrevo.kq.activity.CreatMyFastBragActivity;
import com.melrevo.kq.activity.CreatMyGuessActivity;
import com.melrevo.kq.activity.CreatPKActivity;
import com.melrevo.kq.activity.NewLaunchPlayActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 比赛列表Fragment
 */
public class NewMatchView extends Fragment {
	private LayoutInflater inflater;
	/**
	 * Counts pull-down loads of earlier matches and is sent as u_page to action 2066.
	 * doFirstShowNearby resets it to 0, so the first pull-down after a reset sends 1.
	 */
	private int dopage = 0;
	/**
	 * Today's date as yyyy-MM-dd, set in onCreate. Both queries send it as ma_start_time on their
	 * first page; action 2066 uses it only when date1 is still empty.
	 */
	private String date;
	/**
	 * first_match_start_time from the latest 2001 first-page response. The first 2066 request
	 * starts from it, and falls back to date while it is empty.
	 */
	private String date1 = "";

	private XListView match_list;
	NewMatchAdapter adapter;
	/**
	 * Holds the latest response and is overwritten by every success callback.
	 */
	private MatchitmeModel match = new MatchitmeModel();
	/**
	 * The records shown: replaced by a first load, appended to on load-more, prepended to on
	 * pull-down, and indexed by tap position minus one.
	 */
	List<MatchInfoModel> list = new ArrayList<MatchInfoModel>();
	private ImageView refresh;
	/**
	 * Cursor from the latest 2001 response, sent as ma_start_time for every page after the first.
	 */
	private String ma_start_time;
	/**
	 * Cursor from the latest 2066 response, sent as ma_start_time for the second and later
	 * pull-downs.
	 */
	private String ma_start_time1;
	private String tc_id;
	/**
	 * Page of action 2001, sent as u_page. It is 1 after doFirstShowNearby and is incremented
	 * before each load-more.
	 */
	private int page;
	LinearLayout lin_match;
	private View view;
	private Activity context;
	private String roomId = "";
	/**
	 * Used only for type 4: 0 requests odd_type 3W and any other value requests TO. The value is
	 * also forwarded to CreatPKActivity.
	 */
	private int method;
	/**
	 * Chooses the comefrom and finish_state request parameters, and decides what a tap on a match
	 * does.
	 */
	int type;
	int style;

	/**
	 * Required so the framework can recreate the fragment. Type is left at 0, which matches no tap
	 * branch, and tc_id is left null.
	 */
	public NewMatchView() {

	}

	/**
	 * @param context
	 *            Activity上下文
	 * @param id
	 *            请求参数tc_id
	 * @param roomId
	 *            聊天室ID
	 * @param type
	 *            列表用途，决定点击比赛后的处理方式，4为创建PK时选择赛事
	 */
	public NewMatchView(Activity context, String id, String roomId, int type,
			int method, int style) {
		this.context = context;
		this.tc_id = id;
		this.roomId = roomId;
		this.type = type;
		this.method = method;
		this.style = style;
		// The inflater is taken from the given Activity. The no-argument constructor leaves it and
		// all other request fields at their defaults, but onCreate sets context.
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * Rebinds context to the hosting Activity and records today's date once. The date is not
	 * recomputed later, so it stays the day the fragment was created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		date = formatter.format(curDate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching, because the framework attaches a Fragment's root
		// itself. init then wires the list and starts the first load each time a view is created.
		view = inflater.inflate(R.layout.abc_match_team, container, false);
		this.init(view);

		return view;
	}

	/**
	 * 第一次显示最新列表
	 */
	public void doFirstShowNearby() {
		// page 1 makes doPullDate send today's date. dopage 0 means the next pull-down becomes
		// page 1, which starts from date1.
		page = 1;
		dopage = 0;
		// Any exception raised while starting the request is caught and ignored here.
		try {
			this.doShowNearby(true);
		} catch (Exception e) {
		}
	}

	private void init(View v) {

		refresh = (ImageView) v.findViewById(R.id.refresh);
		match_list = (XListView) v.findViewById(R.id.match_list);

		adapter = new NewMatchAdapter(getActivity());
		match_list.setAdapter(adapter);
		match_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Incremented before the request, so the first pull-down after a reset sends
				// u_page 1.
				dopage++;
				NewMatchView.this.doShowOld(true);
			}

			@Override
			public void onLoadMore() {
				// Advanced before requesting, so the first load-more sends page 2 together with
				// the ma_start_time cursor.
				page++;
				NewMatchView.this.doShowNearby1(true);
			}
		});
		// Both pulls are enabled here, but the first request from doPullDate turns pull-down off
		// again for every type other than 1.
		match_list.setPullLoadEnable(true);
		match_list.setPullRefreshEnable(true);

		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Animation operatingAnim = AnimationUtils.loadAnimation(
						getActivity(), R.anim.rotate_animate);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				if (operatingAnim != null) {
					refresh.startAnimation(operatingAnim);
				}
				// Scrolls to the top before a fresh first page replaces the list.
				match_list.setSelection(0);
				doFirstShowNearby();
			}
		});

		this.doFirstShowNearby();
		match_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position从1开始，0为列表头部
				try {
					// Types 3, 5, 8 and 9 return the choice to the caller and close. Types 2, 4,
					// 10, 11 and 12 open a new screen and close. Types 1, 6 and 7 open a screen
					// and stay open.
					if (type == 1) {
						MobclickAgent.onEvent(context, "match_all");
						TCAgent.onEvent(context, "match_all");
						Intent intent = new Intent();
						intent.setClass(context,
								TeamActivityActivity.class);
						// Both ids arrive as strings and are parsed to int here. A non-numeric id
						// throws NumberFormatException, which is caught below, so nothing opens.
						intent.putExtra("match_id", Integer.parseInt(list
								.get(position - 1).getId()));
						intent.putExtra("ma_match_id", Integer
								.parseInt(list.get(position - 1)
										.getMa_match_id()));
						intent.putExtra("chatType", 3);
						intent.putExtra("type", 1);
						context.startActivityForResult(intent, 22);
					} else if (type == 2) {
						Intent intent = new Intent();
						intent.setClass(context,
								CreatMyGuessActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match",
								list.get(position - 1));
						intent.putExtras(mBundle);
						intent.putExtra("roomId", roomId);
						context.startActivityForResult(intent, 2);
						context.finish();
					} else if (type == 3) {
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match",
								list.get(position - 1));
						mIntent.putExtras(mBundle);
						mIntent.putExtra("roomId", roomId);
						// Returns the whole match object under result code 30; type 5 does exactly
						// the same.
						context.setResult(30, mIntent);
						context.finish();
					} else if (type == 4) {
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match",
								list.get(position - 1));
						intent.putExtras(mBundle);
						intent.putExtra("method", method);
						intent.putExtra("style", style);
						intent.putExtra("roomId", roomId);
						intent.setClass(context, CreatPKActivity.class);
						context.startActivityForResult(intent, 4);
						context.finish();
					} else if (type == 5) {
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("match",
								list.get(position - 1));
						mIntent.putExtras(mBundle);
						mIntent.putExtra("roomId", roomId);
						context.setResult(30, mIntent);
						context.finish();
					} else if (type == 6) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", list.get(position - 1)
								.getMa_match_id());
						intent.putExtra("from", "brag");
						intent.putExtra("style", 1);
						intent.setClass(context,
								CreatMyFastBragActivity.class);
						context.startActivityForResult(intent, 3);
					} else if (type == 7) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", list.get(position - 1)
								.getMa_match_id());
						intent.putExtra("from", "guess");
						intent.putExtra("style", 1);
						intent.setClass(context,
								CreatMyFastBragActivity.class);
						context.startActivityForResult(intent, 3);
					} else if (type == 8) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", list.get(position - 1)
								.getMa_match_id());
						intent.putExtra("from", "brag");
						intent.putExtra("style", 1);
						// Returns only the match id under result code 30, marked as brag; type 9
						// does the same marked as guess.
						context.setResult(30, intent);
						context.finish();
					} else if (type == 9) {
						Intent intent = new Intent();
						intent.putExtra("roomId", roomId);
						intent.putExtra("matchId", list.get(position - 1)
								.getMa_match_id());
						intent.putExtra("from", "guess");
						intent.putExtra("style", 1);
						context.setResult(30, intent);
						context.finish();
					} else if (type == 10) {
						Intent intent = new Intent();
						intent.setClass(context,
								CreatMyFastBragActivity.class);
						// Sends an empty roomId and style 0 in place of the room id and style 1
						// used by types 6 and 7.
						intent.putExtra("roomId", "");
						intent.putExtra("matchId", list.get(position - 1)
								.getMa_match_id());
						intent.putExtra("from", "guess");
						intent.putExtra("style", 0);
						context.startActivityForResult(intent, 100);
						context.finish();
					} else if (type == 11) {
						Intent intent = new Intent();
						intent.setClass(context,
								CreatMyFastBragActivity.class);
						intent.putExtra("roomId", "");
						intent.putExtra("matchId", list.get(position - 1)
								.getMa_match_id());
						intent.putExtra("from", "brag");
						intent.putExtra("style", 0);
						context.startActivityForResult(intent, 100);
						context.finish();
					} else if (type == 12) {
						Intent intent = new Intent();
						intent.setClass(context, NewLaunchPlayActivity.class);
						intent.putExtra("roomId", roomId);
						intent.putExtra("match_id", list.get(position - 1)
								.getMa_match_id());
						context.startActivityForResult(intent, 100);
						context.finish();
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
	}

	/**
	 * 查询最新列表
	 * 
	 * @param isRefresh
	 *            是否是刷新操作
	 */
	public void doShowNearby(final boolean isRefresh) {
		// Replaces the whole list with the first page of action 2001.
		Type typeinfo = new TypeToken<MatchitmeModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2001",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object webContent) {
						match = (MatchitmeModel) webContent;
						// The pull indicators are stopped before the result code is checked, so
						// they stop on success as well as on fail and error.
						NewMatchView.this.onFinishLoad();
						if (match.getResult_code().equals("0")) {
							List<MatchInfoModel> tmpchatList = match
									.getRecords();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date d = null;
							String date_before = "";
							for (int i = 0; tmpchatList != null
									&& i < tmpchatList.size(); i++) {
								String startTime = tmpchatList.get(i).getTime();
								try {
									d = sdf.parse(startTime);
								} catch (ParseException e1) {
									e1.printStackTrace();
								}
								Calendar c = Calendar.getInstance();
								c.setTime(d);
								int month = c.get(Calendar.MONTH) + 1;
								int day = c.get(Calendar.DAY_OF_MONTH);
								// Builds a label from month and day only, so matches on the same
								// day in different years count as one day. Example: records on
								// 3月7, 3月7 and 3月8 get show-date flags true, false, true.
								String date = month + "月" + day;
								// 同一天的比赛只在第一场显示日期
								if (!date_before.equals(date)) {
									tmpchatList.get(i).setShowDate(true);
									date_before = date;
								} else {
									tmpchatList.get(i).setShowDate(false);
								}
							}
							ma_start_time = match.getMa_start_time();
							// Kept for the first pull-down, which sends it as ma_start_time to
							// action 2066.
							date1 = match.getFirst_match_start_time();
							
							// When records is null the current list and adapter are left
							// unchanged; a non-zero result code only shows the server message.
							if (tmpchatList != null) {
								list = tmpchatList;
								adapter.setItem(list, type);
							}
						} else {
							Toast.makeText(context, match.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail(Object webContent) {
						CPorgressDialog.hideProgressDialog();
						NewMatchView.this.onFinishLoad();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();

						NewMatchView.this.onFinishLoad();
					}

				});
	}

	/**
	 * 查询下一页最新列表
	 * 
	 * @param isRefresh
	 *            是否是刷新操作
	 */
	public void doShowNearby1(final boolean isRefresh) {
		// Fetches the next 2001 page and appends it below the current list.
		Type typeinfo = new TypeToken<MatchitmeModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2001",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object webContent) {
						match = (MatchitmeModel) webContent;
						NewMatchView.this.onFinishLoad();
						if (match.getResult_code().equals("0")) {
							List<MatchInfoModel> tmpchatList = match
									.getRecords();
							ma_start_time = match.getMa_start_time();
							if (tmpchatList != null) {
								for (int i = 0; i < tmpchatList.size(); i++) {
									// New records are appended to the shared list before their
									// date flags are set. Both lists hold the same objects, so the
									// flags still reach the adapter.
									list.add(tmpchatList.get(i));
								}
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date d = null;
								// date_before starts empty for each page, so the first record of a
								// page always shows its date, even when the previous page ended on
								// the same day.
								String date_before = "";
								for (int i = 0; i < tmpchatList.size(); i++) {
									String startTime = tmpchatList.get(i).getTime();
									try {
										d = sdf.parse(startTime);
									} catch (ParseException e1) {
										e1.printStackTrace();
									}
									Calendar c = Calendar.getInstance();
									c.setTime(d);
									int month = c.get(Calendar.MONTH) + 1;
									int day = c.get(Calendar.DAY_OF_MONTH);
									String date = month + "月" + day;
									if (!date_before.equals(date)) {
										tmpchatList.get(i).setShowDate(true);
										date_before = date;
									} else {
										tmpchatList.get(i).setShowDate(false);
									}
								}
								int count = tmpchatList == null ? 0 : tmpchatList
										.size();
								// An empty page shows a no-more-data toast instead of updating the
								// adapter. page keeps its advanced value.
								if (count > 0) {
									adapter.setItem(list, type);
								} else {
									Toast.makeText(context, "没有更多数据了.",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(context, match.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail(Object webContent) {
						CPorgressDialog.hideProgressDialog();
						NewMatchView.this.onFinishLoad();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();

						NewMatchView.this.onFinishLoad();
					}

				});
	}

	/**
	 * 查询更早的已结束比赛，并插入到列表前面
	 * 
	 * @param isRefresh
	 *            是否是刷新操作
	 */
	public void doShowOld(final boolean isRefresh) {
		// Fetches earlier finished matches with action 2066 and places them above the current
		// list.
		Type typeinfo = new TypeToken<MatchitmeModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2066",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object webContent) {
						match = (MatchitmeModel) webContent;

						NewMatchView.this.onFinishLoad();
						if (match.getResult_code().equals("0")) {
							List<MatchInfoModel> tmpchatList = match
									.getRecords();
							// Stores the cursor that the next pull-down sends as ma_start_time.
							ma_start_time1 = match.getMa_start_time();
							if (tmpchatList != null) {

								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date d = null;
								String date_before = "";
								for (int i = 0; i < tmpchatList.size(); i++) {
									String startTime = tmpchatList.get(i).getTime();
									try {
										d = sdf.parse(startTime);
									} catch (ParseException e1) {
										e1.printStackTrace();
									}
									Calendar c = Calendar.getInstance();
									c.setTime(d);
									int month = c.get(Calendar.MONTH) + 1;
									int day = c.get(Calendar.DAY_OF_MONTH);
									String date = month + "月" + day;
									if (!date_before.equals(date)) {
										tmpchatList.get(i).setShowDate(true);
										date_before = date;
									} else {
										tmpchatList.get(i).setShowDate(false);
									}
								}
								int count = tmpchatList == null ? 0 : tmpchatList
										.size();
								if (count > 0) {
									// Older records go first: the current list is appended to the
									// new page, and the combined list then becomes list.
									for (int i = 0; i < list.size(); i++) {
										tmpchatList.add(list.get(i));
									}
									list = tmpchatList;
									adapter.setItem(list, type);
									// Offset by the header row so the view stays on the item that
									// was first before. Example: with 5 older records, the header
									// is position 0, the new records are 1 to 5, and the old first
									// item is at 6, which is count + 1.
									match_list.setSelection(count + 1);
								} else {
									Toast.makeText(context, "没有更多数据了.",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(context, match.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail(Object webContent) {
						CPorgressDialog.hideProgressDialog();
						NewMatchView.this.onFinishLoad();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();

						NewMatchView.this.onFinishLoad();
					}

				});
	}

	/**
	 * 查询列表底层实现
	 * 
	 * @param isLazyLoad
	 *            是否延时显示载入提示对话框
	 * @param typeinfo
	 *            返回对象类型
	 * @param action
	 *            执行关键字
	 * @param listener
	 *            请求回调接口
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// Builds the form parameters shared by all three queries and fires the request through
		// WebRequestUtil. The response is parsed into typeinfo and delivered to listener.
		ArrayList<NameValuePair> reqNvps = new ArrayList<NameValuePair>();
		reqNvps.add(new BasicNameValuePair("app_action", action));
		reqNvps.add(new BasicNameValuePair("app_platform", "0"));
		reqNvps.add(new BasicNameValuePair("u_uid",
				AppConfig.getInstance().getPlayerId() + ""));
		reqNvps.add(new BasicNameValuePair("tc_id", tc_id));
		// comefrom is pk for type 4, room for type 3 and match for every other type. Only pk adds
		// odd_type.
		if (type == 4) {
			reqNvps.add(new BasicNameValuePair("comefrom", "pk"));
			if (method == 0) {
				reqNvps.add(new BasicNameValuePair("odd_type", "3W"));
			} else {
				reqNvps.add(new BasicNameValuePair("odd_type", "TO"));
			}
		} else if (type == 3) {
			reqNvps.add(new BasicNameValuePair("comefrom", "room"));
		} else {
			reqNvps.add(new BasicNameValuePair("comefrom", "match"));
		}
		// For action 2066, the second and later pull-downs continue from ma_start_time1. The first
		// pull-down (dopage 1) starts from date1, or from today's date if no first-page 2001
		// response has filled it. finish_state is fixed at 1.
		if (action.equals("2066")) {
			if (dopage != 1) {
				reqNvps.add(new BasicNameValuePair("ma_start_time",
						ma_start_time1));
			} else {
				if(date1.length()!=0){
					reqNvps.add(new BasicNameValuePair("ma_start_time",
							date1));
				}else{
					reqNvps.add(new BasicNameValuePair("ma_start_time", date));
				}
				
			}
			reqNvps.add(new BasicNameValuePair("finish_state", "1"));
			reqNvps.add(new BasicNameValuePair("u_page", dopage + ""));
		} else {
			// For action 2001, page 1 starts at today's date and later pages start at
			// ma_start_time from the previous response.
			if (page != 1) {
				reqNvps.add(new BasicNameValuePair("ma_start_time",
						ma_start_time));
			} else {
				reqNvps.add(new BasicNameValuePair("ma_start_time", date));
			}
			String finishState;
			// finish_state is empty for type 1, 3 for types 3 and 6 to 11, and 0 for the rest.
			// Every type except 1 also turns pull-down off, so only type 1 can load earlier
			// matches.
			if (type == 1) {
				finishState = "";
			} else {
				if (type == 6 || type == 7 || type == 3 || type == 8
						|| type == 9 || type == 10 || type == 11) {
					finishState = "3";
					match_list.setPullRefreshEnable(false);
				} else {
					finishState = "0";
					match_list.setPullRefreshEnable(false);
				}
			}
			reqNvps.add(new BasicNameValuePair("finish_state", finishState));

			reqNvps.add(new BasicNameValuePair("u_page", page + ""));
		}
		reqNvps.add(new BasicNameValuePair("app_version", "54"));
		// The action code also selects the URL, so it must parse as an integer.
		String url = AppConfig.getInstance().makeUrl(Integer.parseInt(action));

		new WebRequestUtil(context).execute(isLazyLoad, url, typeinfo,
				reqNvps, listener);

	}

	/**
	 * Stops both the pull-down and load-more indicators, whichever one started the request, and
	 * stamps the list header with the current time.
	 */
	private void onFinishLoad() {
		match_list.stopRefresh();
		match_list.stopLoadMore();
		match_list.setRefreshTime(DateUtil.date2String());
	}
}
