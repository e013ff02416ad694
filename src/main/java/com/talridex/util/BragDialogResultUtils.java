/*
 * Builds and shows a popup that reports the outcome of a bet described by a BragDetailsModel.
 * showDialog inflates the result layout into a new AlertDialog and picks the title text, points
 * text, colour and icon from the model's source, user type and user result. It then shows the
 * result message. setIcon draws on the iv_icon field that showDialog assigns, so it only works
 * after that assignment. dismiss closes the dialog from the latest showDialog call, and doPullDate
 * assembles form fields and hands them to WebRequestUtil.
 */
package com.talridex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.BragDetailsModel;

import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BragDialogResultUtils {
	private Activity context;
	private Dialog dialog;
	private ImagerLoader loader;
	private BaseModel baseModel;
	private ImageView iv_icon;
	
	public BragDialogResultUtils(Activity context){
		loader= new ImagerLoader();
		this.context = context;
		
	}
	
	/**
	 * dialog is only assigned in showDialog, so calling this first throws a NullPointerException.
	 */
	public void dismiss(){
		dialog.dismiss();
	}
	public void showDialog(final BragDetailsModel model){
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.abc_brag_result_pop, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content view is set after show() so the inflated layout replaces the content
		// AlertDialog installs when it is first shown.
		dialog.getWindow().setContentView(layout);
		RelativeLayout rl_close=(RelativeLayout)layout.findViewById(R.id.rl_close);
		rl_close.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Kept in a field rather than a local because setIcon reads it.
		iv_icon=(ImageView)layout.findViewById(R.id.iv_icon);
		
		TextView tv_name=(TextView)layout.findViewById(R.id.tv_name);
		TextView tv_points=(TextView)layout.findViewById(R.id.tv_points);
		
		TextView view = (TextView)layout.findViewById(R.id.tv_my_result);
		// equals is called on each returned string, so the source, user type and user result must
		// be non-null. For the "brag" source, user types "1" and "2" get different titles; any
		// other user type leaves the title and points views as the layout defines them.
		if(model.getFrom().equals("brag")){	
			
			if(model.getUserinfo().getUsertype().equals("1")){
				// Example: result_user "win" with result_bet 50 shows the win text followed by 50
				// in the main colour with the win image. "lose" uses the dark gray colour and the
				// lose image, and any other value is shown as a draw with the points returned and
				// the no-result image.
				if(model.getUserinfo().getResult_user().equals("win")){
					tv_name.setText("吹牛成功");
					tv_points.setText("赢了"+model.getResult_bet()+"积分");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_main));
					setIcon(0);
				}else if(model.getUserinfo().getResult_user().equals("lose")){
					tv_name.setText("吹牛失败");
					tv_points.setText("痛失"+model.getResult_bet()+"积分");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
					setIcon(1);
				}else{
					tv_name.setText("平");
					tv_points.setText("积分已返还");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
					setIcon(2);
				}
			}else if(model.getUserinfo().getUsertype().equals("2")){
				if(model.getUserinfo().getResult_user().equals("win")){
					tv_name.setText("挑战成功");
					tv_points.setText("赢了"+model.getResult_bet()+"积分");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_main));
					setIcon(0);
				}else if(model.getUserinfo().getResult_user().equals("lose")){
					tv_name.setText("挑战失败");
					tv_points.setText("痛失"+model.getResult_bet()+"积分");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
					setIcon(1);
				}else{
					tv_name.setText("平");
					tv_points.setText("积分已返还");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
					setIcon(2);
				}				
			}		
		}else{
			// Outside the brag source, only user type "2" is handled, and only for "win" and
			// "lose". There is no draw branch, so other results keep the layout's defaults.
			if(model.getUserinfo().getUsertype().equals("2")){
				if(model.getUserinfo().getResult_user().equals("win")){
					tv_name.setText("猜对了");
					tv_points.setText("赢了"+model.getResult_bet()+"积分");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_main));
					setIcon(0);
				}else if(model.getUserinfo().getResult_user().equals("lose")){
					tv_name.setText("猜错了");
					tv_points.setText("痛失"+model.getResult_bet()+"积分");
					tv_points.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
					setIcon(1);
				}
				
			}						
		}
		
		TextView tv_create_time=(TextView)layout.findViewById(R.id.tv_create_time);
		// The result message is appended to a fixed prefix; a null message is concatenated as the
		// text null.
		tv_create_time.setText("结果"	+ model.getResult_message());
	}
	
	/**
	 * Maps 0 to the win image, 1 to the lose image and 2 to the no-result image; any other value
	 * leaves the background unchanged.
	 */
	private void setIcon(int type){
		if(type==0){
			iv_icon.setBackgroundResource(R.drawable.img_win);
		}else if(type==1){
			iv_icon.setBackgroundResource(R.drawable.img_lose);
		}else if(type==2){
			iv_icon.setBackgroundResource(R.drawable.img_noresult);
		}
	}
	/**
	 * Type 0 sends belive "no" with an empty support, and any other type sends its decimal text as
	 * support with an empty belive, so type 2 gives support "2". app_action is parsed as an int to
	 * build the URL, so a non-numeric action throws NumberFormatException before any request
	 * starts.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,
			String app_action, int type, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		// String concatenation turns the player id into its text form whatever its type.
		pair.add(new BasicNameValuePair("u_uid", 
				AppConfig.getInstance().getPlayerId() + ""));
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
