/*
 * Loads the day's task data and shows a sign-in row plus a list of record rows. onCreate binds
 * views, then initData asks doShowNearby to send action "2123" through doPullDate; the reply fills
 * the sign-in row and rebuilds the record list. Pressing the sign-in button sends "2124" the same
 * way and, on success, swaps the button for the finished label. Both replies are written into the
 * shared model field, so it holds whichever reply arrived last.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.DailytasksView;
import cn.brivoto.kq.model.DailytasksModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DailytasksActivity extends AgentActivity implements View.OnClickListener{
	/**
	 * Overwritten by every successful reply of either request.
	 */
	private DailytasksModel model = new DailytasksModel();
	private RelativeLayout rel_myfans_house;
	private Button btn_finish;
	private TextView txt_taskitem, txt_description, txt_finish;
	private LinearLayout lin_records;
	private ImageView img_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run after setContentView, since it looks up views in this layout, and
		// before initData, whose reply handler writes to those views.
		setContentView(R.layout.abc_daily_tasks);
		initView();
		initData();
		AddOnClickListener();
	}

	public void initData(){
		doShowNearby(true,true);
	}

	/**
	 * isRefresh is not read here. isLazyLoad goes to WebRequestUtil for this request and is reused
	 * by the sign-in request built inside the reply.
	 */
	public void doShowNearby(boolean isRefresh,boolean isLazyLoad) {
		Type typeinfo = new TypeToken<DailytasksModel>() {}.getType();
		doPullDate(isLazyLoad, typeinfo, "2123", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				model = (DailytasksModel) result;
				// A result_code other than "0" skips both the sign-in row and the records, and
				// only shows the server message.
				if(model.getResult_code().equals("0")) {
					// The attendance entry drives the sign-in row; when it is absent, the row
					// keeps the state initView gave it.
					DailytasksModel list = model.getAttendance();
					if(list != null) {
						img_type.setImageResource(R.drawable.image_renwu_renwu);
						txt_taskitem.setText("今日签到");
						txt_description.setText(list.getDescription()) ;
						txt_finish.setVisibility(View.GONE);
						btn_finish.setVisibility(View.VISIBLE);
						// When finish is "0" the button is labelled for sign-in and given a
						// listener that replaces whatever listener it had before.
						if(list.getFinish().equals("0")) {
							btn_finish.setText("签到");
							btn_finish.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Type typeinfo = new TypeToken<DailytasksModel>() {}.getType();
									doPullDate(isLazyLoad, typeinfo, "2124", new WebRequestUtilListener<Object>() {
										@Override
										public void onSucces(Object result) {
											model = (DailytasksModel) result;
											// Only a "0" reply hides the button and shows the
											// finished label; the record list is not reloaded
											// here.
											if(model.getResult_code().equals("0")) {
												txt_finish.setVisibility(View.VISIBLE);
												btn_finish.setVisibility(View.GONE);
											}else {
												Toast.makeText(DailytasksActivity.this,model.getMessage(), Toast.LENGTH_SHORT).show();
											}
										}
										@Override
										public void onFail(Object result) {
										}
										@Override
										public void onError() {
										}
									});
									
								}
							});
						}else {
							
							txt_finish.setVisibility(View.VISIBLE);
							btn_finish.setVisibility(View.GONE);
							
						}
						
					
				  }
				List<DailytasksModel> records = model.getRecords();
				if(records != null) {
					// Cleared first so a repeat load replaces the rows instead of adding to them;
					// each record gets a fresh DailytasksView.
					lin_records.removeAllViews();
					for (int i = 0; i < records.size(); i++) {
						DailytasksView view = new DailytasksView(DailytasksActivity.this);
						lin_records.addView(view.getView(records.get(i)));
					}
				 }
				}else{
					Toast.makeText(DailytasksActivity.this,model.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail(Object result) {
			}
			@Override
			public void onError() {
			}
		});
	}
	/**
	 * Builds the fields sent with each request: action code, platform "0", app version and the
	 * player id as text. The action string is also parsed to an int to pick the URL, so it must be
	 * numeric.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
	private void initView() {
		rel_myfans_house   = (RelativeLayout)  findViewById(R.id.rel_myfans_house);
		btn_finish = (Button)  findViewById(R.id.btn_finish);
		txt_taskitem = (TextView) findViewById(R.id.txt_taskitem);
		txt_description = (TextView) findViewById(R.id.txt_description);
		txt_finish= (TextView) findViewById(R.id.txt_finish);
		lin_records = (LinearLayout) findViewById(R.id.lin_records);
		img_type = (ImageView) findViewById(R.id.img_type);
		// Stays hidden until a reply reports the task as done.
		txt_finish.setVisibility(View.GONE);
		rel_myfans_house.setVisibility(View.GONE);
	}
	public void back(View view) {
		finish();
	}
	private void AddOnClickListener() {
		btn_finish.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// Logs "room_creat" to both analytics agents and opens CreatMyHouseActivity, but only
		// while this activity is still the button's listener.
		if(v == btn_finish){
			MobclickAgent.onEvent(this, "room_creat");
			TCAgent.onEvent(this, "room_creat");
			Intent intent = new Intent(this,CreatMyHouseActivity.class);
			startActivity(intent);
		}
		}
	}
