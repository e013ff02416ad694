/*
 * Fragment that lists matches in an XListView and pages in two directions. Load-more asks action
 * 2001 for later pages and appends them, while pull-down asks action 2066 for earlier finished
 * matches and puts them in front. Each direction has its own counter (page and dopage) and its own
 * start-time cursor taken from the last reply. The refresh button and init reset both counters and
 * reload the first page. doPullDate picks comefrom, odd_type and finish_state from the type and
 * method given to the constructor.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.MatchlistAdapter;
import cn.brivoto.kq.model.MatchModel;
import cn.brivoto.kq.model.MatchlistModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MatchView extends Fragment{
	
	private View view;
	private MatchlistAdapter adapter;
	/**
	 * Counts action 2001 pages; 1 means the first page, which is sent with today's date.
	 */
	private int page;
	/**
	 * Counts pull-down requests for action 2066. It is 0 until the first pull, which raises it to
	 * 1.
	 */
	private int dopage = 0;
	private XListView match_list;
	private ImageView refresh;
	private String date;
	/**
	 * ma_start_time is the cursor from the last 2001 reply and ma_start_time1 the cursor from the
	 * last 2066 reply.
	 */
	private String ma_start_time, ma_start_time1;
	/**
	 * Holds the first match start time from a first-page reply. While it is empty, the first
	 * pull-down uses today's date instead.
	 */
	private String date1 = "";
	private MatchModel match = new MatchModel();
	LinearLayout lin_match;
	List<MatchlistModel> list = new ArrayList<MatchlistModel>();
	private String roomId = "";
	private String tc_id;
	int type;
	private int method;
	private Activity context ;
	private LayoutInflater inflater ;
	/**
	 * The no-argument constructor is what the framework uses when it recreates the fragment;
	 * inflater then stays null, and the fields used in requests are still unset.
	 */
	public MatchView(){};
	/**
	 * type and method set the filter parameters of every request, and roomId is passed to the
	 * adapter.
	 */
	public MatchView(Activity c,String tc_id,String roomId,int type,int method) {
		context = c;
		this.tc_id = tc_id;
		this.roomId = roomId;
		this.type = type;
		this.method = method;
		inflater = c.getLayoutInflater();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is replaced by the activity the fragment is attached to.
		context = getActivity();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// Today's date as yyyy-MM-dd, used as the start time for first pages.
		date = sDateFormat.format(curDate);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false, the container only supplies layout params and the fragment
		// manager adds the view.
		view = inflater.inflate(R.layout.abc_match_team, container, false);
		init(view);
		return view;

	}
	/**
	 * Resets both counters and loads the first page again. Exceptions raised while sending are
	 * swallowed, so the list is left as it was.
	 */
	public void doFirstShowNearby(){
		page = 1;
		dopage = 0;
		try {
			doShowNearby(true);
		} catch (Exception e) {
		
		}
	}
	private void init(View v){
		refresh=(ImageView)v.findViewById(R.id.refresh);
		match_list = (XListView) v.findViewById(R.id.match_list);
		adapter = new MatchlistAdapter(getActivity());
		match_list.setAdapter(adapter);
		match_list.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// pulling down loads earlier matches
				dopage++;
				doShowOld(true);

			}

			@Override
			public void onLoadMore() {
				// From the second page on, the request carries ma_start_time from the previous
				// 2001 reply instead of today.
				page++;
				doShowNearby1(true);

			}
			
		});
		match_list.setPullLoadEnable(true);
		match_list.setPullRefreshEnable(true);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animate);
	            LinearInterpolator lin = new LinearInterpolator();  
	            operatingAnim.setInterpolator(lin);  
	            if (operatingAnim != null) {  
	                refresh.startAnimation(operatingAnim);  
	            }  
	            // Jumps to the top before the first page is reloaded.
	            match_list.setSelection(0);
				doFirstShowNearby();
			}
		});
		//採用網絡單訪問數據
		doFirstShowNearby();
	}
	/**
	 * First-page load that replaces list with the reply's records and stores both cursors. A
	 * non-"0" result code shows the server message and leaves the list as it was.
	 */
	public void doShowNearby(final boolean isRefresh) {
		Type typeinfo = new TypeToken<MatchModel>() {
		}.getType();
		String action = "2001";
		doPullDate(false, typeinfo, action + "", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object res) {
				match = (MatchModel) res;
				// The list's refresh and load-more indicators are stopped before the result is
				// checked.
				onFinishLoad();
				if (match.getResult_code().equals("0")) {
					List<MatchlistModel> record = match.getRecords();
					ma_start_time = match.getMa_start_time();

					date1 = match.getFirst_match_start_time();
					if (record != null) {
						list = record;
						adapter.setItem(list, roomId,type,method);
					}
				} else {
					Toast.makeText(context, match.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Object res) {
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}
		});
	}
	/**
	 * Load-more reply: records are appended to list. An empty page shows a toast and leaves the
	 * adapter untouched, but page is not lowered.
	 */
	public void doShowNearby1(final boolean isRefresh) {
		Type typeinfo = new TypeToken<MatchModel>() {
		}.getType();
		String action = "2001";
		doPullDate(false, typeinfo, action + "", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object res) {
				match = (MatchModel) res;
				onFinishLoad();
				if (match.getResult_code().equals("0")) {
					List<MatchlistModel> record = match.getRecords();
					ma_start_time = match.getMa_start_time();
					if (record != null) {

						for (int i = 0; i < record.size(); i++) {
							list.add(record.get(i));
						}

						int size = record == null ? 0 : record.size();
						if (size > 0) {
							adapter.setItem(list, roomId,type,method);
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
			public void onFail(Object res) {
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}
		});
	}

	/**
	 * Pull-down reply: older records go in front of the current ones. For example, list [C,D] and
	 * reply [A,B] become [A,B,C,D], and setSelection(size + 1), here 3, scrolls past the rows just
	 * added.
	 */
	public void doShowOld(final boolean isRefresh) {
		Type typeinfo = new TypeToken<MatchModel>() {
		}.getType();
		String action = "2066";
		doPullDate(false, typeinfo, action + "", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object res) {
				match = (MatchModel) res;
				onFinishLoad();
				if (match.getResult_code().equals("0")) {
					List<MatchlistModel> record = match.getRecords();
					// The cursor for the next pull-down is set even when the reply has no rows.
					ma_start_time1 = match.getMa_start_time();
					if (record != null) {
						int size = record == null ? 0 : record.size();
						if (size > 0) {

							for (int i = 0; i < list.size(); i++) {
								record.add(list.get(i));
							}
							list = record;

							adapter.setItem(list, roomId,type,method);
							match_list.setSelection(size + 1);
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
			public void onFail(Object res) {
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
				onFinishLoad();
			}
		});
	}

	/**
	 * Common request builder. For type 4, comefrom is "pk" and odd_type is "3W" when method is 0,
	 * otherwise "TO"; type 3 gives "room", and every other type gives "match".
	 */
	private void doPullDate(boolean isRefresh,Type typeInfo,String app_action,WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",app_action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("tc_id",tc_id));
		if (type==4) {
			pair.add(new BasicNameValuePair("comefrom","pk"));
			if (method==0) {
				pair.add(new BasicNameValuePair("odd_type","3W"));
			}else {
				pair.add(new BasicNameValuePair("odd_type","TO"));
			}
		}else if (type==3) {
			pair.add(new BasicNameValuePair("comefrom","room"));
		}else {
			pair.add(new BasicNameValuePair("comefrom","match"));
		}
		
		String finishState = "";
		// For action 2066, the first pull (dopage 1) uses date1, or today when date1 is empty;
		// later pulls use ma_start_time1. finish_state is fixed at "1".
		if (app_action.equals("2066")) {
			if (dopage!=1) {
				pair.add(new BasicNameValuePair("ma_start_time",ma_start_time1));
			}else {
				if (date1.length()!=0) {
					pair.add(new BasicNameValuePair("ma_start_time",date1));
				}else {
					pair.add(new BasicNameValuePair("ma_start_time",date));
				}	
			}
			finishState = "1";
			pair.add(new BasicNameValuePair("finish_state",finishState));
			pair.add(new BasicNameValuePair("u_page",dopage+""));
		}else {
			// For action 2001, page 1 sends today's date and later pages send the stored
			// ma_start_time.
			if (page!=1) {
				pair.add(new BasicNameValuePair("ma_start_time",ma_start_time));
			}else {
				pair.add(new BasicNameValuePair("ma_start_time",date));
			}
			// Type 1 sends an empty finish_state and keeps pull-down enabled. Types 3, 6, 7, 8 and
			// 9 send "3", and all other types send "0"; both of these branches turn off
			// pull-to-refresh when the first request is built, which overrides the setting made in
			// init.
			if (type==1) {
				finishState = "";
			}else if (type==6||type==7||type==3||type==8||type==9) {
				finishState = "3";
				match_list.setPullRefreshEnable(false);
			}else {
				finishState = "0";
				match_list.setPullRefreshEnable(false);
			}
			pair.add(new BasicNameValuePair("finish_state",finishState));
			pair.add(new BasicNameValuePair("u_page",page+""));
		}	
		pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(context)));
		WebRequestUtil requestUtil = new WebRequestUtil(context);
		requestUtil.execute(isRefresh,AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)), typeInfo, pair,
				listener);
	}
	
	

	/**
	 * Stops both the refresh and load-more indicators whichever request finished, and stamps the
	 * current time as the refresh time.
	 */
	private void onFinishLoad() {
		match_list.stopRefresh();
		match_list.stopLoadMore();
		match_list.setRefreshTime(DateUtil.date2String());
		
	}


}
