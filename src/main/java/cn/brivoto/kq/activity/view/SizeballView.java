/*
 * Shows a paged list of PK records fetched with request action 2073 and opens a record's detail
 * screen when one is tapped. getView inflates the layout, init binds the XListView, its adapter
 * and listeners, and then a lazy refresh loads page 1. Pull-to-refresh and load-more both go
 * through initData, which keeps the page counter in step with what was loaded and either replaces
 * or extends pkList. The filter values sent with each request are read from GameFragment's static
 * fields when the request is built.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.PKMessageAdapter;
import cn.brivoto.kq.model.PKListModel;
import cn.brivoto.kq.model.PKitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.GameFragment;
import com.melrevo.kq.activity.PKDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SizeballView {
	
	private Activity context;
	private LayoutInflater inflater;
	
	public SizeballView(Activity context){
		this.context = context;
		inflater = context.getLayoutInflater();
	}
	
	public View getView(){
		View v = inflater.inflate(R.layout.fragment_conversation_find, null);
		
		init(v);
		initData(true,true);
		return v;
	}
	
    
    private PKMessageAdapter adapter;
    private XListView pk_ListView;
	
	/**
	 * init must run before initData, because the response callbacks use pk_ListView and adapter.
	 */
	private void init(View v) {
		pk_ListView = (XListView) v.findViewById(R.id.list);
        adapter = new PKMessageAdapter(context);
        pk_ListView.setAdapter(adapter);
        pk_ListView.setPullLoadEnable(true);
        pk_ListView.setPullRefreshEnable(true);

        pk_ListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Load more raises page before asking, so a failed or empty fetch has to step it
                // back.
                page = 1;
                initData(true,false);
            }

            @Override
            public void onLoadMore() {
                page++;
                initData(false,false);
            }
        });
        pk_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (pkModel != null) {
                    // position is one past the record index because XListView puts its header row
                    // at position 0, so the first record sits at position 1; the detail screen is
                    // started with request code 22.
                    context.startActivityForResult(new Intent(context, PKDetailActivity.class).putExtra("pk_id", pkList.get(position - 1).getId()),22);
                }
            }
        });
	}
	/**
	 * Page number sent as u_page, starting at 1. It is raised by load more and lowered again after
	 * a failed, errored or empty load, never below 1. Example: on page 3, load more asks for 4; an
	 * empty reply shows a toast and the counter goes back to 3.
	 */
	private int page = 1;

    private PKListModel pkModel = new PKListModel();
    
    private List<PKitemModel> pkList = new ArrayList<PKitemModel>();
    
    public  void initData(final boolean isRefresh, boolean isLazyLoad) {
        // A refresh, from the pull or GameFragment's filters, starts again at page 1.
        if (isRefresh)
            page = 1;
        Type typeInfo = new TypeToken<PKListModel>() {
        }.getType();
        doPullDate(isLazyLoad, typeInfo, "2073", new WebRequestUtilListener<Object>() {

            @Override
            public void onSucces(Object result) {
                pkModel = (PKListModel) result;
                // The list's refresh and load-more indicators are stopped on every outcome,
                // success or not.
                onFinishLoad();
                if (pkModel.getResult_code().equals("0")) {
                    List<PKitemModel> addList = pkModel.getRecords();
                    if (addList != null) {

                        if (isRefresh) {
                            // A refresh replaces the list with the received records, and later
                            // pages are appended to that same list.
                            pkList = addList;
                            adapter.setItem(pkList);
                        } else {
                            for (int i = 0; i < addList.size(); i++) {
                                pkList.add(addList.get(i));
                            }
                            int size = addList == null ? 0 : addList.size();
                            if (size > 0) {
                                adapter.setItem(pkList);
                            } else {
                                Toast.makeText(context, "没有更多数据了.", Toast.LENGTH_SHORT).show();
                                if (page > 1) {
                                    page--;
                                }
                            }
                        }

                    }
                } else {
                    Toast.makeText(context, pkModel.getMessage(), Toast.LENGTH_SHORT).show();
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                onFinishLoad();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError() {
                onFinishLoad();
                if (page > 1) {
                    page--;
                }
            }
        });
    }
    
    private void doPullDate(boolean isLazy, Type typeInfo, String action, WebRequestUtilListener<Object> listener) {

        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
        // u_page carries the current page counter, so initData must set or adjust page before
        // calling here.
        pair.add(new BasicNameValuePair("u_page", page + ""));
        pair.add(new BasicNameValuePair("type", GameFragment.type));
        pair.add(new BasicNameValuePair("odd_type", "TO"));
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
        pair.add(new BasicNameValuePair("tourment", GameFragment.tourment));
        pair.add(new BasicNameValuePair("winpoint", GameFragment.winpoint));
        pair.add(new BasicNameValuePair("u_viewer", AppConfig.getInstance().getPlayerId() + ""));
        WebRequestUtil request = new WebRequestUtil(context);
        request.execute(isLazy, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeInfo, pair, listener);
    }
    
    private void onFinishLoad() {
        pk_ListView.stopRefresh();
        pk_ListView.stopLoadMore();
        pk_ListView.setRefreshTime(DateUtil.date2String());
    }

}
