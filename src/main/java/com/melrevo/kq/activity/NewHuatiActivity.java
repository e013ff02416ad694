/*
 * Shows one topic with its comment list in a pull-to-refresh view, and lets the user share the
 * topic and post a comment on it. Loading and posting both go through doPullDate, which builds the
 * form pairs and runs a WebRequestUtil request: action "2165" fetches one page of the topic and
 * its comments, and "2167" posts the edit box text with the current select value. initData
 * rebuilds the topic header and comment list on a refresh, or appends comments on load-more. The
 * shared page field is reset to 1 by a header pull or a successful post, raised by a footer pull
 * before its request, and stepped back when that load comes back empty or fails.
 */
package com.melrevo.kq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.NewHuatiView;
import cn.brivoto.kq.activity.view.NewHuaticommentView;
import cn.brivoto.kq.model.NewHuatiItmeModel;
import cn.brivoto.kq.model.NewHuatiModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewHuatiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@Override
	public void back(View view){
		this.finish();
	}
	/**
	 * Logs the "topic_share" event to both analytics agents, then opens the share panel; its
	 * content is filled in by initData once a topic with a share description has loaded.
	 */
	public void OnShare(View view){
		MobclickAgent.onEvent(this, "topic_share");
		TCAgent.onEvent(this, "topic_share");
		shareUtil.open();
	}
	/**
	 * Replaced in init by the intent extra "th_id" and sent with every request, so it must be set
	 * before the first initData call.
	 */
	public String th_id = "";
	/**
	 * One-based page number, sent as u_page only for action "2165".
	 */
	public int page=1;
	NewHuatiModel model = new NewHuatiModel();
	private LinearLayout ll_hua,ll_comment;
	/**下拉刷新*/
	private PullToRefreshView mPullToRefreshView;
	private EditText edit;
	private Button btn_add;
	/**选择状态*/
	public String select;
	private RelativeLayout rel;//隐藏输入框
	private ShareUtils shareUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_huaticomment_activity);
		shareUtil = new ShareUtils(this);
		init();
		initData(true,false);
		// Hides the soft keyboard at start and uses pan mode, so the window shifts rather than
		// resizes when the keyboard later opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(rel.getWindowToken(), 0); 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void  init(){
		th_id = getIntent().getStringExtra("th_id");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		ll_hua = (LinearLayout) findViewById(R.id.ll_hua);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		edit = (EditText) findViewById(R.id.edit);
		btn_add = (Button) findViewById(R.id.btn_add);
		rel = (RelativeLayout) findViewById(R.id.rel);
		/**输入框变化*/
		edit.addTextChangedListener(new TextWatcher() {
			@SuppressLint("ResourceAsColor") @Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!TextUtils.isEmpty(s)) 
					{
					btn_add.setBackgroundResource(R.drawable.abc_button_orange);
					btn_add.setTextColor(getResources().getColor(R.color.orange));
					} 
				else 
					{
					btn_add.setBackgroundResource(R.drawable.abc_button_grey);
					btn_add.setTextColor(getResources().getColor(R.color.kq_text_light_gray));
					}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		/**添加评论*/
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a text of length zero is refused here; whitespace-only text passes on to
				// the select check.
				if(edit.getText().toString().equals("")&&edit.getText().toString().length()==0){
					Toast.makeText(NewHuatiActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
				}else if(select==null||select.equals("0")){
					Toast.makeText(NewHuatiActivity.this, "请选择观点，才可发评论", Toast.LENGTH_SHORT).show();
				}else{
					CPorgressDialog.showProgressDialog(NewHuatiActivity.this);
					Type typeinfo = new TypeToken<NewHuatiModel>() {}.getType();
					// Posts with action "2167"; the page argument 0 is ignored because doPullDate
					// adds u_page only for "2165", and the body and select come from the current
					// fields.
					doPullDate(true,typeinfo,"2167",0,new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							model = (NewHuatiModel) result;
							CPorgressDialog.hideProgressDialog();
							if(model.getResult_code().equals("0")){
								Toast.makeText(NewHuatiActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
								imm.hideSoftInputFromWindow(rel.getWindowToken(), 0); 
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
								// After a successful post, reset to page 1 and reload as a
								// refresh, so the list is rebuilt with the new comment; then clear
								// the box.
								page=1;
								initData(true,false);
								edit.setText("");
								edit.setHint("快来表态吧");
							}else{
								Toast.makeText(NewHuatiActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFail(Object result) {
							CPorgressDialog.hideProgressDialog();
						}
						
						@Override
						public void onError() {
							CPorgressDialog.hideProgressDialog();
						}
					});
				}
			}
		});
	}
	/**
	 * isRefresh picks replacing versus appending the views; isLazyLoad is passed unchanged to
	 * WebRequestUtil.execute.
	 */
	public void initData(final boolean isRefresh,final boolean isLazyLoad) {
		final Type typeinfo = new TypeToken<NewHuatiModel>() {}.getType();
		doPullDate(isLazyLoad,typeinfo, "2165",page,new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				model = (NewHuatiModel) result;
				// Called before any result check, so the header or footer spinner stops whatever
				// the reply holds.
				onFinishLoad(isRefresh);
				if(model.getResult_code().equals("0")){
					/**话题到转发分享*/
					if((model.getTheme()!=null)&&(model.getTheme().getShare_descript()!=null)){
						shareUtil.setShareContent(model.getTheme().getShare_descript(),model.getTheme().getIcon(), model.getTheme().getShare_url());
					}
					if(isRefresh){
						// A refresh clears both containers; the topic view is rebuilt only when a
						// theme with a non-empty id came back, otherwise the topic container is
						// hidden.
						ll_hua.removeAllViews();
						ll_comment.removeAllViews();
						if((model.getTheme()!=null)&&(!model.getTheme().getId().equals(""))){
							NewHuatiView roomview = new NewHuatiView(NewHuatiActivity.this);
							ll_hua.addView(roomview.getView(model.getTheme(), 1));
							select = model.getTheme().getUser_select();
						}else{
							ll_hua.setVisibility(View.GONE);
						}			
					}
					if(model.getTheme_comments()!=null&&!model.getTheme_comments().equals("")){
						// On load-more an empty page shows a toast and undoes the increment, e.g.
						// page 3 comes back empty, page drops to 2, and the next footer pull asks
						// for 3 again.
						if (!isRefresh&&model.getTheme_comments().size() < 1){
							Toast.makeText(NewHuatiActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							if(page>1){
								page--;
							}
						}
						for(int i=0;i<model.getTheme_comments().size();i++){
							NewHuaticommentView view = new NewHuaticommentView(NewHuatiActivity.this);
							ll_comment.addView(view.getView(model.getTheme_comments().get(i)));
						}
					}
				} else {
					Toast.makeText(NewHuatiActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(Object result) {
				onFinishLoad(isRefresh);
				// A failed load-more steps page back the same way; the page > 1 guard keeps it
				// from going below 1.
				if(!isRefresh&&page>1){
					page--;
				}
			}
			
			@Override
			public void onError() {
				onFinishLoad(isRefresh);	
				if(!isRefresh&&page>1){
					page--;
				}
			}
		});
	}
	
	/**网络请求信息
	 * @param typeinfo 传入的数据类型
	 * @param action 请求接口
	 * @param page 网络请求页码
	 **/
	private void doPullDate(boolean isLazyLoad,Type typeinfo,String action,int page, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("th_id",th_id));
		if(action.equals("2165")){
			pair.add(new BasicNameValuePair("u_page", page + ""));
		}else{
			pair.add(new BasicNameValuePair("body",edit.getText().toString()));
			pair.add(new BasicNameValuePair("select",select));
		}
		WebRequestUtil util = new WebRequestUtil(this);
		util.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

	/** 点击加载更多 */
	public void loadMore() {
		// The page is incremented before the request. An empty or failed result steps it back in initData.
		page++;
		initData(false,false);
	}

	/** 下拉完成的处理代码 */
	private void onFinishLoad(boolean isRefresh) {
		// A header refresh is closed with an "updated at" time label; a footer load is simply
		// closed.
		if(isRefresh){
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ new Date().toLocaleString());
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		this.loadMore();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always starts again from page 1 and replaces the shown list.
		page=1;
		initData(true,false);
	}
}
