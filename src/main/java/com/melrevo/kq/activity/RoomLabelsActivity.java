/*
 * Lets the user choose room labels and returns them to the caller. onCreate builds a
 * MyselfTagsView, preselects the "label" extra when it is non-empty, and then requests the label
 * list (action 2105). On success the tags view is added to the layout and the finish button is
 * shown. finish(View) turns the chosen flags into a display string and an id list and returns both
 * with result code 40.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MyselfTagsView;
import cn.brivoto.kq.model.LabelModel;
import cn.brivoto.kq.model.RoomLabelsModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoomLabelsActivity extends AgentActivity{
	MyselfTagsView tags;
	private LinearLayout main_lay;
	/**
	 * Replaced by the 2105 response; finish(View) indexes its records with the tag view's choice
	 * flags, so both must follow the same order.
	 */
	RoomLabelsModel roomModel = new RoomLabelsModel();
	
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_fans_hourse);	
		((TextView)findViewById(R.id.title)).setText("标签");
		((RelativeLayout)findViewById(R.id.imger_add)).setVisibility(View.GONE);
		findViewById(R.id.top).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title)).setText("标签");
		main_lay = (LinearLayout) findViewById(R.id.main_lay);
		main_lay.setBackgroundColor(getResources().getColor(R.color.white));
		
		// The tags view is created before init so that the success callback has a view to add.
		tags = new MyselfTagsView(this);
		String label = getIntent().getStringExtra("label");
		if (label!=null&&!label.equals("")) {
			tags.setChoiceItem(label);
		}
		init();
	}
	
	
	
	/**
	 * Each chosen label adds "  #name" to name and ",id" to ids, and substring(1) drops the
	 * leading comma; for example, ids 3 and 7 give ",3,7" and then "3,7". With nothing chosen it
	 * shows a toast and stays open.
	 */
	public void finish(View view){
		String name = "";
		String ids = "";
		boolean[] array = tags.getChoosedItem();
		for (int i = 0; i < array.length; i++) {
			if (array[i]) {
				name = name+"  #"+((LabelModel) roomModel.getRecords().get(i)).getName();
				ids = ids + "," + ((LabelModel) roomModel.getRecords().get(i)).getId();
			}
		}
		if (name.equals("")) {
			Toast.makeText(RoomLabelsActivity.this, "请选择标签", Toast.LENGTH_SHORT).show();
		}else{
			setResult(40, new Intent().putExtra("name", name).putExtra("ids", ids.substring(1)));
			finish();
		}
		
	}
	private void init(){
		Type typeinfo = new TypeToken<RoomLabelsModel>() {}.getType();
		doPullDate(false, typeinfo, "2105",new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				roomModel=(RoomLabelsModel) result;
				if(roomModel.getResult_code().equals("0")){	
						// The finish button is shown once there are labels to choose from.
						findViewById(R.id.finish).setVisibility(View.VISIBLE);
						main_lay.addView(tags.getView(roomModel));
					}else{
						Toast.makeText(RoomLabelsActivity.this, roomModel.getMessage(), Toast.LENGTH_SHORT).show();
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
	
	public void back(View view){
		finish();
	}
	
	
	/**
	 * Sends only the common parameters (action, platform "0", app version, user id) and runs the
	 * request against the URL that AppConfig makes from the numeric action.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(RoomLabelsActivity.this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		new WebRequestUtil(this).execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair,listener);
	}
	
}
