/*
 * Shows a paged, pull-to-refresh list of videos for one match. getView inflates the container,
 * registers this object as both header and footer listener, and loads page 1. Each response to
 * action 2090 adds one MatchVideoItemView per record to ll_main, after clearing it on a refresh.
 * The page field tracks the last page requested: loadMore raises it before sending, and empty or
 * failed load-more replies lower it again.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchVideoItemModel;
import cn.brivoto.kq.model.MatchVideoModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.MyBragActivityAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class MatchVideoView implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private LinearLayout ll_main;
	private TextView no_data;
	private PullToRefreshView  mPullToRefreshView;
	private MatchVideoModel  videoModel;
	private MyBragActivityAdapter adapter;
	private JSONArray records;
	private int id = 0;
	String action = "";
	/**
	 * This page number starts at 1; getView and onHeaderRefresh reset it to 1.
	 */
	private int page;
	private XListView brag_ListView;
	private boolean isUpdate = true;
	private Timer timer = new Timer(true);
	/**
	 * Set to true when any reply arrives, whether it succeeded, failed or errored.
	 */
	private boolean isOk = false;
	private Activity context ;
	private LayoutInflater inflater ;
	private String match_id,ma_match_id;
	public MatchVideoView(Activity c,String match_id,String ma_match_id){
		this.context = c;
		this.match_id=match_id;
		this.ma_match_id=ma_match_id;
		inflater = c.getLayoutInflater();
		
	}
	public void loadMore(){
		// Incremented before the request; it is rolled back when the page comes back empty or the
		// request fails.
		page ++;
		initDate(false, false);
	}
	/**
	 * Must run before any refresh callback, because ll_main, no_data and mPullToRefreshView are
	 * assigned only here.
	 */
	public View getView(){
		
		View v=null;
		v = inflater.inflate(R.layout.abc_match_videos, null);
		
		ll_main=(LinearLayout)v.findViewById(R.id.ll_main);
		no_data = (TextView) v.findViewById(R.id.no_data);
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(MatchVideoView.this);
		mPullToRefreshView.setOnFooterRefreshListener(MatchVideoView.this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		page = 1;
		initDate(true, true);
		
		
		
		
		return v;
		
	}
	
	/**
	 * isLazyLoad is passed as WebRequestUtil's first flag, and isRefresh chooses the page. For
	 * example, with page=3 a load-more request asks for page 3, while a refresh asks for page 1
	 * whatever page holds.
	 */
	private void initDate(boolean isLazyLoad , final boolean isRefresh) {
		int paramPage = 1;
		if (!isRefresh) {
			paramPage = page;
		}
		final Type typeinfo = new TypeToken<MatchVideoModel>(){}.getType();
		int app_action = 2090;
		doPullDate(isLazyLoad,typeinfo,paramPage,app_action+"",new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object res) {
				videoModel = (MatchVideoModel) res;
				// The spinner is stopped before the result code is checked, so it also stops when
				// the server reports an error.
				onFinishLoad(isRefresh);
				
				if (isRefresh) {
					// Old rows are removed only once a refresh reply arrives. They stay on screen
					// while the request is pending and when it fails.
					ll_main.removeAllViews();
					
				
				}
				
				if (videoModel.getResult_code().equals("0")) {
					isOk = true;
					List<MatchVideoItemModel> onBoardList=videoModel.getRecords();
					if(onBoardList!=null){
						// An empty load-more page undoes the increment. For example, page goes
						// 2→3, the reply is empty, and page goes back to 2, so the next load-more
						// asks for 3 again.
						if (!isRefresh && onBoardList.size()<1) {
							Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT)
									.show();
							page--;
						}
						// Any empty page, including a load-more page, shows the no-data label; a
						// non-empty page hides it.
						if (onBoardList.size()<1) {
							no_data.setVisibility(View.VISIBLE);
							no_data.setText("暂无数据");
						}else {
							no_data.setVisibility(View.GONE);
						}
						for(int i=0;i<onBoardList.size();i++){
							try {
								// Each row gets its own MatchVideoItemView, and each one sends its
								// own request when it is constructed.
								MatchVideoItemView view=new MatchVideoItemView(context);
								ll_main.addView(view.getView(onBoardList.get(i)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onFail(Object res) {
				// Failure paths set isOk and stop the pull spinner.
				isOk = true;
				onFinishLoad(isRefresh);
				// The page > 1 check keeps page from going below 1 after a failed load-more.
				if (!isRefresh && page > 1)
					page--;
			}

			@Override
			public void onError() {
				isOk = true;
				onFinishLoad(isRefresh);
				if (!isRefresh && page > 1)
					page--;
			}
		});
		
	}
	

	/**
	 * The page parameter shadows the field. The id and ma_match_id parameters come from the
	 * constructor.
	 */
	private void doPullDate(boolean isRefresh,Type typeInfo,int page,String app_action,WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",app_action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("page",page+""));
		pair.add(new BasicNameValuePair("id",match_id));
		pair.add(new BasicNameValuePair("ma_match_id",ma_match_id));
		WebRequestUtil requestUtil = new WebRequestUtil(context);
		requestUtil.execute(isRefresh,AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)), typeInfo, pair,
				listener);
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMore();
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting page to 1 makes the next loadMore ask for page 2.
		page = 1;
		initDate(true, true);
	}
	/**
	 * Header refreshes stamp the update time; load-more replies only close the footer.
	 */
	private void onFinishLoad(boolean isRefresh) {
		if(isRefresh)
			
			mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		else
			mPullToRefreshView.onFooterRefreshComplete();
	}
}
