/*
 * Shows a paged, pull-to-refresh list of topics and opens a topic's detail screen when a row is
 * tapped. The page field drives paging: refresh resets it to 1 and replaces the list, load-more
 * increments it and appends, and failed or empty loads step it back so the same page is requested
 * again. Every load goes through initData, which sends action 2079 with the current page and stops
 * both list indicators when the reply arrives.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.TopicAdapter;
import cn.brivoto.kq.model.TopicListModel;
import cn.brivoto.kq.model.TopicitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.TopicDetailActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicView {
	private Activity context;
	private LayoutInflater inflater;
	public static final int REQUEST_CODE_CREATE_PK = 22;
	private TopicAdapter adapter;
	private XListView list;
	private int page = 1;
	private TopicListModel topicModel = new TopicListModel();
	private List<TopicitemModel> topicList = new ArrayList<TopicitemModel>();
	
	public TopicView(Activity context) {
		super();
		this.context = context;
		inflater = this.context.getLayoutInflater();
	}
	
    /**
     * Loads page 1 as a refresh right after inflating; lazy loading is on only for this first
     * load.
     */
    public View getView() {
		View v = inflater.inflate(R.layout.abc_activity_topic, null);
		init(v);
		initData(true, true);
		return v;
	}
    
	/**
	 * Called on every outcome, so whichever indicator is running stops; it also stamps the refresh
	 * time.
	 */
	private void onFinishLoad(){
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}
	private void init(View v) {
		list = (XListView)v.findViewById(R.id.pk_ListView);
		adapter = new TopicAdapter(context);
		list.setAdapter(adapter);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				TopicView.this.page=1;
				initData(true, false);
			}
			
			@Override
			public void onLoadMore() {
				page++;
				initData(false, false);
			}
			
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				MobclickAgent.onEvent(context, "topic_look");
				TCAgent.onEvent(context, "topic_look");
				MobclickAgent.onEvent(context, "topic");
				TCAgent.onEvent(context, "topic");
				if (TopicView.this.topicModel == null) {
					return;
				}
				// position - 1 maps the list position to a topicList index, so position 0 is
				// treated as a non-data row; startActivityForResult uses request code 0.
				context.startActivityForResult(new Intent(context, TopicDetailActivity.class).putExtra("p_id", topicList.get(position-1).getId()), 0);
			}
		});
	}
	/**
	 * isRefresh chooses between replacing and appending; isLazyLoad is only passed on to
	 * WebRequestUtil.
	 */
	public void initData(final boolean isRefresh,final boolean isLazyLoad) {
		Type typeinfo = new TypeToken<TopicListModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, "2079", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				topicModel = (TopicListModel) result;
				onFinishLoad();
				if (topicModel.getResult_code().equals("0")) {
					List<TopicitemModel> addList = topicModel.getRecords();
					if (addList!=null&&!addList.equals("")) {
						   // Load-more appends to topicList. Example: if page 3 returns no
						   // records, the toast appears and page drops back to 2, so the next pull
						   // asks for page 3 again.
						   if (!isRefresh) {
							   for (int i = 0; i < addList.size(); i++) {
								   topicList.add(addList.get(i));
						    	}
						    	int itemsCount;
							    if (addList == null)
							    itemsCount = 0;
							    else
							    itemsCount = addList.size();
							    if(itemsCount > 0){
							    	adapter.setItem(topicList);
				    	    }else{
				    	    	Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT).show();
						    	if (page>1) {
									page--;
								}
						    }
				    }else {
				    	// A refresh replaces topicList with the fetched list itself, so later
				    	// pages are appended to that same object.
				    	topicList=addList;
				    	adapter.setItem(topicList);
					}
					}
				}else {
					Toast.makeText(context, topicModel.getMessage(), Toast.LENGTH_SHORT).show();
					if (page>1) {
						page--;
					}
				}
			}
			@Override
			public void onFail(Object result) {
				onFinishLoad();
				// Only load-more moved page forward, so only load-more is rolled back.
				if (!isRefresh && page>1) {
					page--;
				}
			}

			@Override
			public void onError() {
				onFinishLoad();
				if (!isRefresh && page>1) {
					page--;
				}
			}
		});
	}
	/**
	 * 网络请求
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));// 操作
		pair.add(new BasicNameValuePair("app_platform", "0"));// 平台(0android)
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));// 版本号
		// u_page carries the page field as read at send time, so callers must update page before
		// calling initData.
		pair.add(new BasicNameValuePair("u_page", page + ""));// 第几页
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));// 用户ID
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

}
