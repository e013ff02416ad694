/*
 * Shows a pageable list of play entries fetched with action 2073; the user pulls the header to
 * reload or the footer to load the next page. getView inflates the layout, registers this object
 * as both pull listeners and starts a first load. Every load goes through initData and doPullDate,
 * and the reply either replaces or extends pkList, after which initViews rebuilds the whole
 * container. The page field is shared between calls: loadMore raises it before the request, and
 * failures or empty pages lower it again. Filter values are read from GameFragment's static fields
 * at each request.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.NewRoomModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.GameFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GuessView implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	private PullToRefreshView mPullToRefreshView;
	/** 页面数-默认 */
	private int page = 1;
	private LinearLayout lin_play;
	/**
	 * Holds the latest parsed reply and is replaced on every successful load.
	 */
	private NewRoomModel pkModel=new NewRoomModel();
	/**
	 * Holds every row loaded so far, in page order; a refresh replaces the list object with the
	 * reply's list.
	 */
	private List<NewRoomItemModel> pkList=new ArrayList<NewRoomItemModel>();
	private Activity context;
	private LayoutInflater inflater;
	public GuessView(Activity context){
		this.context=context;
		inflater=context.getLayoutInflater();
	}
	public View getView(){		
		View view=inflater.inflate(R.layout.fragment_conversation_find, null);
		init(view);
		initData(true,false);
		return view;
	}
	/**
	 * 初始化view
	 */
	private void init(View v){
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		lin_play=(LinearLayout) v.findViewById(R.id.lin_play);
	}
	public void initData(final boolean isRefresh,boolean isLazyLoad){
		// A refresh, from the header pull or GameFragment's filters, starts again at page 1.
		if (isRefresh)
			page = 1;
		Type typeinfo = new TypeToken<NewRoomModel>() {
		}.getType();

		
		// The request reads page when it is built, so page must already hold the wanted number,
		// which loadMore ensures by raising it first.
		doPullDate(isLazyLoad,typeinfo,"2073",new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				pkModel=((NewRoomModel)result);
				// The spinner for the pull that started this load is closed before the reply is
				// inspected, so it closes whatever the reply holds.
				onFinishLoad(isRefresh);
				if(pkModel.getResult_code().equals("0")){
					List<NewRoomItemModel> addList=pkModel.getRecords_playCollect();
					// A null list in a "0" reply changes nothing: pkList and page stay as they
					// are.
					if(addList!=null){
						if (!isRefresh) {
							for (int i = 0; i < addList.size(); i++) {
								pkList.add(addList.get(i));
							}
							int itemsCount = addList == null ? 0 : addList.size();
							if (itemsCount > 0) {
								initViews();
								return;
							}
							// An empty next page undoes the increase. Example: with page 3 shown,
							// loadMore asks for 4; the reply is empty, the toast shows and page
							// returns to 3, so the next footer pull asks for 4 again.
							Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT).show();
							if (page > 1)
								page--;
						} else {
							// The reply's list becomes pkList directly, so later pages are
							// appended to that same list object.
							pkList=addList;
							initViews();
						}
					}
				}else{
					// The server message is shown; on a refresh page is already 1, so the guard
					// leaves it at 1.
					Toast.makeText(context, pkModel.getMessage(), Toast.LENGTH_SHORT).show();
					if (page > 1)
						page--;
				}
			}

			@Override
			public void onFail(Object result) {
				// A failure or network error undoes the page increase from loadMore.
				onFinishLoad(isRefresh);
				if (!isRefresh && page > 1)
					page--;
			}

			@Override
			public void onError() {
				onFinishLoad(isRefresh);
				if (!isRefresh && page > 1)
					page--;
			}
		});
	}
	/**
	 * 按 pkList 重建列表，跳过 brag 类
	 */
	private void initViews(){
		// Every call clears and redraws all rows, not only the new page, so the work of each load
		// grows with the whole list.
		lin_play.removeAllViews();
		for(int i=0;i<pkList.size();i++){
			// equals is called on each item's category, so no item may have a null category.
			if (!pkList.get(i).getCategory().equals("brag")) {
				NewPlayView play = new NewPlayView(context,pkList.get(i).getUser_score(),"0");
				lin_play.addView(play.getView(pkList.get(i), "1"));
			}
		}
	}
	/**
	 * Builds the parameters from the current page and GameFragment's static filters type,
	 * tourment, winpoint and matchId, so a change to those fields takes effect on the next
	 * request. odd_type is always "3W", and the player id is sent as both u_uid and u_viewer. As
	 * in FriendsView, the action string is parsed to an int to choose the URL.
	 */
	private void doPullDate(boolean  isLazyLoad,Type typeinfo,String action,WebRequestUtilListener<Object> listener)
	{
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_page",page+""));
		pair.add(new BasicNameValuePair("type",GameFragment.type));
		pair.add(new BasicNameValuePair("odd_type","3W"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("tourment",GameFragment.tourment));
		pair.add(new BasicNameValuePair("winpoint",GameFragment.winpoint));
		pair.add(new BasicNameValuePair("matchid",GameFragment.matchId));
		pair.add(new BasicNameValuePair("u_viewer",AppConfig.getInstance().getPlayerId()+""));//当前登录用户id
		WebRequestUtil wru = new WebRequestUtil(context);
		wru.execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,pair, listener);
	}
	/** 加载更多 */
	public void loadMore() {
		page++;
		initData(false,false);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMore();
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reloads page 1 with the lazy-load flag set, while the first load from
		// getView passes false.
		initData(true,true);
	}
	
	private void onFinishLoad(boolean isRefresh) {
		// isRefresh decides which indicator is closed: the header one gets a new timestamp label,
		// the footer one just stops.
		if (isRefresh) {
			mPullToRefreshView
					.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

}
