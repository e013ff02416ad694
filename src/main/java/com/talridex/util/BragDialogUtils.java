/*
 * Shows a popup describing one open bet and lets the user join or answer it. showDialog stores the
 * bet id and fills in the creator's avatar, name, start minute and question text. It then chooses
 * which controls to show from the model's canaccept flag. Button presses go to a listener passed
 * in by the caller, or, when comematch is not "1", post action "2122" through doPullDate, which
 * reads the stored rgId; a successful reply closes the dialog. The details link opens
 * BragDetailActivity with the model and ids.
 */
package com.talridex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.BragDetailsModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.BragDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BragDialogUtils {
	private Activity context;
	private Dialog dialog;
	private ImagerLoader loader;
	private BaseModel baseModel;
	/**
	 * Set at the start of each showDialog call and read by doPullDate as the rg_id field.
	 */
	private String rgId;
	
	public BragDialogUtils(Activity context){
		loader= new ImagerLoader();
		this.context = context;
		
	}
	
	/**
	 * Only valid after showDialog has assigned dialog; an earlier call throws
	 * NullPointerException.
	 */
	public void dismiss(){
		dialog.dismiss();
	}
	public void showDialog(final String rgId,final String title, final View.OnClickListener listener,final BragDetailsModel model){
		this.rgId=rgId;
		LayoutInflater inflater= LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.abc_brag_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Set after show() so the inflated layout replaces the content AlertDialog installs when
		// first shown.
		dialog.getWindow().setContentView(layout);
		RelativeLayout rl_close=(RelativeLayout)layout.findViewById(R.id.rl_close);
		rl_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView iv_icon=(ImageView)layout.findViewById(R.id.iv_icon);
		loader.LoadImage(model.getCreateicon(), iv_icon);
		
		TextView tv_name=(TextView)layout.findViewById(R.id.tv_name);
		tv_name.setText(model.getCreatename());	 
		
		TextView tv_create_time=(TextView)layout.findViewById(R.id.tv_create_time);
		tv_create_time.setText("比赛第"+model.getCreate_match_time()+"分钟发起");
		
		final TextView tv_content=(TextView)layout.findViewById(R.id.tv_content);
		Button btn_join=(Button)layout.findViewById(R.id.btn_join);
		Button btn_no=(Button)layout.findViewById(R.id.btn_no);
		Button btn_yes=(Button)layout.findViewById(R.id.btn_yes);
		// The question depends on the source. "brag" bets name the event type and the claimed
		// team, while other bets ask whether the event type happens in the given minute.
		if(model.getFrom().equals("brag")){
			
			tv_content.setText("下一个"+model.getType()+"的是"+model.getWinteam());
		}else{
			tv_content.setText("第"+model.getPeriodoftime()+"分钟有没有"+model.getType());
		}

		
		TextView tv_points=(TextView)layout.findViewById(R.id.tv_points);
		TextView tv_end=(TextView) layout.findViewById(R.id.tv_end);
		TextView tv_details=(TextView) layout.findViewById(R.id.tv_details);
		// canaccept "1" reveals the answer controls and the required stake: one join button for
		// brag, yes and no buttons otherwise. Any other value reveals the ended notice and the
		// details link instead. Views not made visible here keep the layout's visibility.
		if(model.getCanaccept().equals("1")){
			if(model.getFrom().equals("brag")){		
				btn_join.setVisibility(View.VISIBLE);
			}else{
				btn_no.setVisibility(View.VISIBLE);
				btn_yes.setVisibility(View.VISIBLE);
			}
			
			tv_points.setVisibility(View.VISIBLE);
			tv_points.setText("需投注"+model.getUser_bet()+"积分");
		}else{
			tv_end.setVisibility(View.VISIBLE);
			tv_details.setVisibility(View.VISIBLE);
		}
		// Passes the whole model as a Serializable extra, plus the bet id, the player id as text
		// and the caller's title, then closes this dialog.
		tv_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				 Bundle bundle = new Bundle();
		         bundle.putSerializable("detailModel",model);
		         intent.putExtras(bundle);
				intent.setClass(context,BragDetailActivity.class);
				intent.putExtra("id", rgId);
				intent.putExtra("userId", AppConfig.getInstance().getPlayerId()+"");
				intent.putExtra("title", title);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		// With comematch "1", all three buttons share the caller's listener, which must tell them
		// apart by itself. Otherwise each button posts action "2122" with its own choice code.
		if(model.getComematch().equals("1")){
			btn_join.setOnClickListener(listener);
			btn_no.setOnClickListener(listener);
			btn_yes.setOnClickListener(listener);
		}else{
			btn_join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Type typeinfo = new TypeToken<BaseModel>() {
					}.getType();
					// Type 0 sends belive "no" with an empty support, marking a join. On success
					// the model's isaccept becomes "1", so the caller's model object reflects the
					// acceptance.
					doPullDate(false, typeinfo, "2122",0,
							new WebRequestUtilListener<Object>() {

								@Override
								public void onSucces(Object result) {
									 // baseModel is a field shared by all three callbacks and
									 // holds the latest reply. result_code "0" means success; any
									 // other code shows the server's message and keeps the dialog
									 // open.
									 baseModel= (BaseModel) result;
									 if(baseModel.getResult_code().equals("0")){
										 Toast.makeText(context, "挑战成功", Toast.LENGTH_SHORT).show();
										 model.setIsaccept("1");
										 dialog.dismiss();
									 }else{
										 Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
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
			btn_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Type typeinfo = new TypeToken<BaseModel>() {
					}.getType();
					// Type 2 sends support "2" with an empty belive.
					doPullDate(false, typeinfo, "2122",2,
							new WebRequestUtilListener<Object>() {

								@Override
								public void onSucces(Object result) {
									 baseModel= (BaseModel) result;
									 if(baseModel.getResult_code().equals("0")){
										 Toast.makeText(context, "参与成功", Toast.LENGTH_SHORT).show();
										 dialog.dismiss();
									 }else{
										 Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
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
			btn_yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Type typeinfo = new TypeToken<BaseModel>() {
					}.getType();
					// Type 1 sends support "1" with an empty belive.
					doPullDate(false, typeinfo, "2122",1,
							new WebRequestUtilListener<Object>() {

								@Override
								public void onSucces(Object result) {
									 baseModel= (BaseModel) result;
									 if(baseModel.getResult_code().equals("0")){
										 Toast.makeText(context, "参与成功", Toast.LENGTH_SHORT).show();
										 dialog.dismiss();
									 }else{
										 Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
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
		}
		
	}
	
	/**
	 * Builds the request fields, including the stored rgId. app_action is parsed as an int for the
	 * URL, so a non-numeric action throws NumberFormatException.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,
			String app_action, int type, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", 
				AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("rg_id", 
				rgId));
		if(type==0){
			pair.add(new BasicNameValuePair("belive", "no"));
			pair.add(new BasicNameValuePair("support", ""));
		}else{
			pair.add(new BasicNameValuePair("support", type + ""));
			pair.add(new BasicNameValuePair("belive", ""));
		}
		WebRequestUtil task = new WebRequestUtil(context);
		task.execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(app_action)),
				typeinfo, pair, listener);
	}

}
