/*
 * Lets the user choose between creating a normal room and a fan club. NormalRoom opens the
 * room-creation screen directly. FansRoom logs an analytics event to two SDKs, shows a progress
 * dialog and requests the user's points, then shows either a confirm dialog or an
 * insufficient-points dialog. Any screen started here with REQUEST_CODE_CREATE_HOURSE that returns
 * RESULT_OK makes this activity also return RESULT_OK and finish, so its own caller learns a room
 * was created.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.PointsModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DialogUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChooseCreateRommMethodActivity extends AgentActivity{
	/**
	 * Every screen launched from here uses this one request code, so onActivityResult treats an OK
	 * result from any of them the same way.
	 */
	public static final int REQUEST_CODE_CREATE_HOURSE = 21;
	private TextView txt_play;
	
	DialogUtils dialog;
	
	private PointsModel pointsModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_create_choose_layout);
		findViewById(R.id.rl_top).setBackgroundColor(getResources().getColor(
				R.color.white));
		
		// One DialogUtils instance shows both outcomes; its buttons close it through the static
		// DialogUtils.dismiss.
		dialog = new DialogUtils(this);
		
	}

	public void back(View view) {
		finish();
	}
	
	
	public void NormalRoom(View view) {
		startActivityForResult(new Intent(this, CreatMyHouseActivity.class),REQUEST_CODE_CREATE_HOURSE);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Both conditions must hold; a cancelled result or another request code leaves this
			// screen open for another choice.
			if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE_CREATE_HOURSE){
				setResult(RESULT_OK);
				Log.d("KAG_APP", "ChatAllHistoryFragment_onActivityResult");
				finish();
			}
	}

	public void FansRoom(View view) {
		
		MobclickAgent.onEvent(ChooseCreateRommMethodActivity.this,
				"club_creat");

		TCAgent.onEvent(this, "club_creat");
		
		// Each of the three callbacks hides the progress dialog, so it closes whether the request
		// succeeds, fails or errors.
		CPorgressDialog.showProgressDialog(ChooseCreateRommMethodActivity.this);
		Type typeinfo = new TypeToken<PointsModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2104", new WebRequestUtilListener<Object>() {
			
			@Override
			public void onSucces(Object result) {
				CPorgressDialog.hideProgressDialog();
				pointsModel=(PointsModel) result;
				// Result code 0 means the points were returned; any other code shows the server's
				// message as a short toast.
				if(pointsModel.getResult_code().equals("0")){
					
			
					// The threshold is inclusive, so exactly 5000 points still gets the confirm
					// dialog; getPoints must parse as an integer or parseInt throws.
					if(Integer.parseInt(pointsModel.getPoints())>=5000){
					
						dialog.showDialog(new PopupWinBtnOnclick(),"创建球迷会","创建球迷会需要扣除5000积分，是否继续创建","取消创建","继续创建");
						
					}else {
			
						dialog.showDialog(new PopupNoWinBtnOnclick(),"积分不足","创建球迷会需要扣除5000积分，您的积分不足","确定","");
			
				}
		
				}else{
					
					Toast.makeText(ChooseCreateRommMethodActivity.this, pointsModel.getMessage(), Toast.LENGTH_SHORT).show();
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

	/**
	 * Builds the four shared parameters and lets the numeric action string pick the endpoint
	 * through makeUrl.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));

		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
	
	
	/**
	 * Confirm-dialog buttons: cancel only closes the dialog, while sure opens the fan-team chooser
	 * with the shared request code, so a successful creation there also finishes this screen.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {

		public void onClick(View v) {

			DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();
			switch (v.getId()) {
			case R.id.btn_cancel:

				DialogUtils.dismiss();

				break;

			case R.id.btn_sure:
				startActivityForResult(new Intent(
						ChooseCreateRommMethodActivity.this,
						ChooseFansTeamActivity.class),REQUEST_CODE_CREATE_HOURSE);
				DialogUtils.dismiss();

				break;
			}

		}
	}
	
	
	/**
	 * Insufficient-points buttons: sure sends the user to the daily tasks screen instead, also
	 * with the shared request code.
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {

		public void onClick(View v) {
			DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();
			switch (v.getId()) {
			case R.id.btn_cancel:

				DialogUtils.dismiss();

				break;

			case R.id.btn_sure:
				startActivityForResult(new Intent(
						ChooseCreateRommMethodActivity.this,
						DailytasksActivity.class),REQUEST_CODE_CREATE_HOURSE);
				DialogUtils.dismiss();

				break;
			}

		}
	}

}
