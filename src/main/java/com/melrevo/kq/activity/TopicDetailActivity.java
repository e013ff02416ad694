/*
 * Shows one topic, identified by the "p_id" intent extra, as a WebView page followed by hot and
 * regular comment lists, and lets the user post comments and replies. Every request goes through
 * doPullDate with an action code: "2080" loads a comment page, "2082" posts a comment and "2089"
 * posts a reply. A pull-down refresh reloads page 1 and rebuilds both lists, and a pull-up load
 * appends the next page. The fields all and hotlist stay index-aligned with the child views of
 * lay_all and lay_hot, and deleteComment and comment posting rely on that pairing. changeRecommend
 * must run before a reply is sent, since it sets the target record, floor and action.
 */
package com.melrevo.kq.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.TopicHotItemView;
import cn.brivoto.kq.activity.view.TopicItemView;
import cn.brivoto.kq.model.AllitemModel;
import cn.brivoto.kq.model.TopicRecommentModel;
import cn.brivoto.kq.model.TopicdetailModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.RefreshListener;
import com.talridex.util.ShareUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicDetailActivity extends AgentActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Appended to the app's files directory to give the path used for both the WebView database
	 * and the app cache.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	private TopicItemView itme;
	
	private WebView txt_uri;
	
	private LinearLayout lay_hot,lay_all;
	
	private EditText edit;
	
	private Button btn_save;

	/**
	 * Comment page to request next. A refresh resets it to 1, loadMore increments it, and a failed
	 * load-more decrements it.
	 */
	private int page = 1;
	
	private LinearLayout img_share,top,lay_data;
	
	private ImageView iamge_write;
	
	private LinearLayout lin_loading;
	
	private TextView icon_talk;
	
	private ScrollView scrollView;
	
	private RelativeLayout rel;

	private String title,icon="";
	
	private ShareUtils shareUtil;
	
	/**
	 * Set only by changeRecommend and sent as record_id only with action "2089".
	 */
	private String commendId;
	
	/**
	 * Sent as floor only with action "2089".
	 */
	private String floor;
	
	/**
	 * Comment total shown in icon_talk. Only page-1 responses update it.
	 */
	private int count;
	
	private ProgressBar progressBar;

	/**
	 * "2082" posts a new comment and "2089" a reply. changeRecommend switches it to "2089", and a
	 * successful post switches it back.
	 */
	private String recommendAction="2082";
	
	//进行下拉刷新和上拉加载的自定义 View
	private PullToRefreshView 	mPullToRefreshView;
	
	/**
	 * Hot comments in the same order as the views in lay_hot. Only a refresh replaces it, and it
	 * stays null until the first successful load.
	 */
	private List<AllitemModel> hotlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_topicdetail);
		// Read before initData because every request sends it, as id or topic_id.
		p_id = getIntent().getStringExtra("p_id");
		shareUtil = new ShareUtils(this);
		initView();	
		initData();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides the soft keyboard and sets the window to keep it hidden on entry.
		imm.hideSoftInputFromWindow(rel.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	public void back(View view) {
		finish();
	}
	
	private String p_id;
	private void initView(){

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		txt_uri = (WebView) findViewById(R.id.txt_uri);
		lay_hot = (LinearLayout) findViewById(R.id.lay_hot);
		edit = (EditText) findViewById(R.id.edit);
		btn_save = (Button) findViewById(R.id.btn_save);
		lay_all = (LinearLayout) findViewById(R.id.lay_all);
		img_share = (LinearLayout) findViewById(R.id.img_share);
		iamge_write = (ImageView) findViewById(R.id.iamge_write);
		icon_talk = (TextView) findViewById(R.id.icon_talk);
		top = (LinearLayout) findViewById(R.id.top);
		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		lay_data = (LinearLayout) findViewById(R.id.lay_data);
		rel = (RelativeLayout) findViewById(R.id.rel);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		edit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			
			// Shows the send button while the box has text and the write icon while it is empty.
			// Clearing the text after a post swaps them back.
			public void afterTextChanged(Editable arg0) {
				if(edit.getText().length()>0){
					btn_save.setVisibility(View.VISIBLE);
					iamge_write.setVisibility(View.GONE);
				} else{
					btn_save.setVisibility(View.GONE);
					iamge_write.setVisibility(View.VISIBLE);
				}
			}
		});


		// Serves cached content when it exists and uses the network otherwise. DOM storage and the
		// database are enabled, with the database under the same cache directory.
		txt_uri.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		txt_uri.getSettings().setDomStorageEnabled(true);
		txt_uri.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		txt_uri.getSettings().setDatabasePath(cacheDirPath);  
		txt_uri.getSettings().setAppCachePath(cacheDirPath);
		txt_uri.getSettings().setAppCacheEnabled(true);  
		txt_uri.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a complete load shows the list. Any lower progress, including each reload
				// that loadUrl starts on refresh, hides the list behind lin_loading.
				if(newProgress==100){
					mPullToRefreshView.setVisibility(View.VISIBLE);
					lin_loading.setVisibility(View.GONE);
				} else{
					mPullToRefreshView.setVisibility(View.GONE);
					lin_loading.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		img_share.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		icon_talk.setOnClickListener(this);
	}
	
	/**
	 * 存放列表数据
	 */
	TopicdetailModel model = new TopicdetailModel();
	/**
	 * Comment records in the same order as the children of lay_all. It stays null until the first
	 * successful page load.
	 */
	private List<AllitemModel> all;
	List<AllitemModel>  alllist = new ArrayList<AllitemModel>();
	TopicRecommentModel baseModel = new TopicRecommentModel();
	
	
	private void initData() {
		getUserInfo(true,true);
	}
	
	private AllitemModel recommentItem;

	/**
	 * Puts the comment box into reply mode for item. The hint shows the replied-to name, and the
	 * keyboard is requested after 998 ms on the Timer's own thread.
	 */
	public void changeRecommend(String commendid,String floor, AllitemModel item){
		this.commendId = commendid;
		this.floor = floor;
		this.recommentItem = item;
		recommendAction = "2089";
		edit.setHint("回复 "+recommentItem.getName()+":");
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = 
					(InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(edit, 0);
			}
		}, 998);
	}

	/**
	 * Ignores listener and reloads page 1 the same way a pull-down does.
	 */
	public void refresh(RefreshListener listener) {
		getUserInfo(true,true);
	}
	
	/**
	 * 上拉加载更多
	 */
	public void loadMore(){

		// The page advances before the request and is rolled back if the request fails or
		// errors; an empty page leaves it advanced, so the next pull asks for the page after it.
		page++;
		getUserInfo(false,false);
	}

	public void deleteComment(String commentId) {
		// Each child of lay_all sits at the same index as its record in all, so the record goes
		// with its view.
		for(int i = 0; i < all.size(); i++){
			if (all.get(i).getId().equals(commentId)) {
				lay_all.removeViewAt(i);
				all.remove(i);
			}
		}
		// hotlist can still be null before any page has loaded, hence the check.
		for(int i = 0; hotlist != null && i < hotlist.size(); i++){
			if (hotlist.get(i).getId().equals(commentId)) {
				lay_hot.removeViewAt(i);
				hotlist.remove(i);
			}
		}
	}
	

	
	/**
	 * A refresh forces page 1 and resets the page field. Otherwise the current page is used.
	 * requestPage keeps the requested number for the callback, since page may change before the
	 * response arrives.
	 */
	private void getUserInfo(boolean isLazyLoad,final boolean isRefresh){
		int pageIndex;
		if (isRefresh) {
			pageIndex = 1;
			this.page = 1;
		} else {
			pageIndex = this.page;
		}
		Type typeinfo = new TypeToken<TopicdetailModel>(){}.getType();
		final int requestPage = pageIndex;
		doPullDate(isLazyLoad,typeinfo, "2080", pageIndex, new WebRequestUtilListener<Object>() {
			
			@Override
			public void onSucces(Object result) {
				model = (TopicdetailModel)result;
				// Ends the header or footer animation that started this load before the views are
				// rebuilt.
				onFinishLoad(isRefresh);
				if(isRefresh){
					// Only a refresh clears the containers, so a later page is added below the
					// rows already shown.
					lay_hot.removeAllViews();
					lay_all.removeAllViews();
				}
				// A result_code of "0" means success. Any other code shows the server message and
				// brings the list back into view.
				if(model.getResult_code().equals("0")){
					txt_uri.loadUrl(model.getUri());
					txt_uri.getSettings().setBlockNetworkImage(false);
					// A new WebViewClient on each success keeps pages that the WebView navigates
					// to inside it.
					txt_uri.setWebViewClient(new WebViewClient());
					title = model.getTitle();
					icon = model.getIcon();
					shareUtil.setShareContent(title, icon, model.getUri());
					// For example, a refresh sets count from the response, and a page-2 load
					// reprints the same count unchanged.
					if (requestPage == 1) {
						count = model.getCount();
					}
					icon_talk.setText(count+"");
					// A later page appends its records to all, so the list keeps the same length
					// and order as the views in lay_all.
					List<AllitemModel> records = model.getAll_records();
					if (isRefresh || all == null) {
						all = records;
					} else if (records != null) {
						all.addAll(records);
					}
					// Hot comments come with page 1; a later page keeps the ones shown.
					if(isRefresh){
						hotlist = model.getHot_records();
					}
					// The hot section header is hidden when page 1 returns an empty hot list.
					if(isRefresh && hotlist != null){
						if(hotlist.size()<1){
							top.setVisibility(View.GONE);
						} else{
							top.setVisibility(View.VISIBLE);
						}
						for (int i = 0;  i < hotlist.size(); i++) {
							TopicHotItemView hot = new TopicHotItemView(TopicDetailActivity.this);
							lay_hot.addView(hot.getView(hotlist.get(i), 1));
						}
					}
					// With no records, the method returns after the hot list is handled, so a
					// refresh leaves lay_data as it was.
					if(records == null || records.equals("")){
						return;
					}else{
						// An empty later page only shows the no-more-data toast. The page number
						// stays advanced.
						if(!isRefresh && records.size()<1){
							Toast.makeText(TopicDetailActivity.this, "没有更多数据了", 0).show();
						}
						if(isRefresh){
							// On refresh, lay_data becomes visible when the page has no records
							// and is hidden otherwise.
							if(records.size()<1){
								lay_data.setVisibility(View.VISIBLE);
							} else{
								lay_data.setVisibility(View.GONE);
							}
						}
						for (int i = 0; i < records.size(); i++) {
							TopicHotItemView hot = new TopicHotItemView(TopicDetailActivity.this);
							lay_all.addView(hot.getView(records.get(i), 2));
						}
					}
				}else{
					mPullToRefreshView.setVisibility(View.VISIBLE);
					lin_loading.setVisibility(View.GONE);
					Toast.makeText(TopicDetailActivity.this, model.getMessage(), 0).show();
				}
			}
			
			@Override
			public void onFail(Object result) {
				// Only a load-more advanced the page, so only it is rolled back. For example, page
				// 2 becomes 3 in loadMore and returns to 2 here.
				if (!isRefresh) {
					page--;
				}
				onFinishLoad(isRefresh);
				// Hides the progress dialog if one is showing.
				CPorgressDialog.hideProgressDialog();
			}
			
			@Override
			public void onError() {
				if (!isRefresh) {
					page--;
				}
				onFinishLoad(isRefresh);
				CPorgressDialog.hideProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_save:
			// The progress dialog is hidden again in each branch of the callbacks below.
			CPorgressDialog.showProgressDialog(this);
			Type typeinfo = new TypeToken<TopicRecommentModel>(){}.getType();
			// Posts with recommendAction. The page argument is not sent for "2082" or "2089".
			doPullDate(false,typeinfo, recommendAction, 1,new WebRequestUtilListener<Object>() {
				
				@Override
				public void onSucces(Object result) {
					// On success, the comment is rebuilt locally from the current user's profile
					// and the box text, using the id the server returned.
					baseModel = (TopicRecommentModel)result;
					if(baseModel.getResult_code().equals("0")){
						MobclickAgent.onEvent(TopicDetailActivity.this, "topic_reply");
						TCAgent.onEvent(TopicDetailActivity.this, "topic_reply");
						AllitemModel item = new AllitemModel();
						item.setUserid(AppConfig.getInstance().getPlayerId()+"");
						item.setName(AppConfig.getInstance().getName());
						item.setIcon(AppConfig.getInstance().getIcon());
						item.setContent(edit.getText().toString());
						item.setCount(0);
						item.setState("0");
						item.setId(baseModel.getId());
						if (all == null) {
							all = new ArrayList<AllitemModel>();
						}
						// 没有评论时从第一楼开始
						item.setFloor(all.isEmpty() ? 1 : all.get(0).getFloor()+1);
						if (recommendAction.equals("2089")) {
							// A reply carries the record it answers, as set by changeRecommend.
							item.setRecord(recommentItem);
						}
						SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd hh:mm:ss");     
						Date   curDate =  new Date(System.currentTimeMillis());//获取当前时间     
						String   str   =   formatter.format(curDate);  
						item.setTime(str);
						TopicHotItemView hot = new TopicHotItemView(TopicDetailActivity.this);
						// Inserted at index 0 in both the list and the container, which keeps the
						// index pairing that deleteComment uses.
						all.add(0, item);
						lay_all.addView(hot.getView(item, 2), 0);
						// Returns to new-comment mode. Clearing the text also hides the send
						// button through the text watcher.
						recommendAction = "2082";
						edit.setHint("添加评论");
						edit.setText("");
						CPorgressDialog.hideProgressDialog();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
						imm.hideSoftInputFromWindow(rel.getWindowToken(), 0);
						Toast.makeText(TopicDetailActivity.this, "评论成功", 0).show();
					}else{
						CPorgressDialog.hideProgressDialog();
						Toast.makeText(TopicDetailActivity.this, baseModel.getMessage(), 0).show();
					}
				}
				
				
				@Override
				public void onFail(Object result) {
					CPorgressDialog.hideProgressDialog();
					Toast.makeText(TopicDetailActivity.this, "评论失败", 0).show();
					
				}
				
				@Override
				public void onError() {
					CPorgressDialog.hideProgressDialog();
					Toast.makeText(TopicDetailActivity.this, "网络连接失败，请检查网络", 0).show();
					
				}
			});
			break;
		case R.id.icon_talk:
			// Scrolls past the WebView, down to the comment lists below it.
			scrollView.scrollTo(0,txt_uri.getHeight());
			break;
		case R.id.img_share:
			MobclickAgent.onEvent(this, "topic_share");
			TCAgent.onEvent(this, "topic_share");
			shareUtil.open();
			break;
		default:
			break;
		}
	}


	/**
	 * Builds form fields for an action. app_action, app_platform "0" and u_uid are always sent.
	 * "2080" and any unlisted action send id and u_page, "2082" sends content and topic_id, and
	 * "2089" adds record_id and floor. The action must be a numeric string, because it is parsed
	 * with Integer.parseInt to choose the URL.
	 */
	private void doPullDate(boolean isLazyLoad,Type typeinfo,String action,
			int page,WebRequestUtilListener<Object> listener){
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		if (action.equals("2080")) {
			pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(this)));
			pair.add(new BasicNameValuePair("id",p_id));
			pair.add(new BasicNameValuePair("u_page", page+""));
		} else if (action.equals("2082")) {
			pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(this)));
			pair.add(new BasicNameValuePair("content",edit.getText().toString()));
			pair.add(new BasicNameValuePair("topic_id",p_id));
		} else if (action.equals("2089")) {
			pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(this)));
			pair.add(new BasicNameValuePair("content",edit.getText().toString()));
			pair.add(new BasicNameValuePair("topic_id",p_id));
			pair.add(new BasicNameValuePair("record_id", commendId));
			pair.add(new BasicNameValuePair("floor", floor));
			
		} else {
			pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(this)));
			pair.add(new BasicNameValuePair("id",p_id));
			pair.add(new BasicNameValuePair("u_page", page+""));
		}
		// Logs every field, including the typed comment content.
		Log.d("KGQ_APP", "pair="+pair);
		new WebRequestUtil(this).execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair,listener);
	}
	/**
	 * A refresh ends the header with an update-time label. A load-more ends the footer.
	 */
	private void onFinishLoad(boolean isRefresh) {
		if (isRefresh) {
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
		} else {
			this.mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	
	/**
	 * Pull-up at the bottom loads the next page.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		loadMore();
	}

	
	/**
	 * Pull-down reloads page 1 and rebuilds both lists.
	 */
	public void onHeaderRefresh(PullToRefreshView view) {
		initData();
	}

}
