/*
 * Builds one row for a user in a friend list, showing the avatar, the nickname and a follow
 * button, and keeps that button in step with the server's replies. getView inflates the row and
 * draws the button from the model's follow_me and follow_other strings. It also hooks two clicks:
 * the avatar opens PersonalActivity, and the button sends an action through doPullDate. The
 * instance fields hold the widgets and follow state of the row built by the latest getView call,
 * and the button's callbacks read and update them. A reply with result_code "0" switches the icon
 * and the model's follow_other; any other outcome only shows a toast or prints a trace.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.FriendsModel;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.ImagerLoader;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.PersonalActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FriendsView{

	private Activity context;
	private TextView name,txt_num;
	private ImageView logo;
	private ImagerLoader loader = new ImagerLoader();
	private LayoutInflater inflater;
	
	private ImageButton txt_attention;
	/**
	 * follow_me and follow_other mirror the model's two flags as 0 or 1; the click handler picks
	 * its request from this pair, and each successful reply overwrites it.
	 */
	private int follow_me;
	private int follow_other;
	private String u_user_id;
	View view;
	private int type;//1：通讯录好友

	public FriendsView(Activity context,int type){
		this.context = context;
		this.type=type;
		// The inflater is taken from the activity once and reused by every getView call.
		inflater = context.getLayoutInflater();
	}
	
	public View getView(final FriendsModel friendsModel){
		// Inflated with no parent, so the caller must add the returned view to a container itself.
		view = inflater.inflate(R.layout.friends_item, null);
		
		name = (TextView)view.findViewById(R.id.txt_name);
		txt_num = (TextView)view.findViewById(R.id.txt_count);
		logo = (ImageView)view.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
		txt_attention = (ImageButton)view.findViewById(R.id.txt_attention);
		name.setText(friendsModel.getNickname());
		loader.LoadImage(friendsModel.getIcon(),logo);
		txt_num.setText(friendsModel.getNickname());
		// doPullDate sends this field as u_user_id, so it must be set before any button click can
		// send a request.
		u_user_id = friendsModel.getId();
		logo.setFocusable(true);
		// The listener captures friendsModel itself, so the avatar opens the profile of this row's
		// friend, passed as the "userId" extra.
		logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("userId", friendsModel.getId());
				intent.setClass(context, PersonalActivity.class);
				context.startActivity(intent);
			}
		});
		
		//我的关注状态（follow_me：0.未关注  1.已关注）（follow_other:0.未被关注 1.已被关注）
		if(friendsModel.getFollow_me().equals("0")&&friendsModel.getFollow_other().equals("1"))
		{
			// Reached for follow_me "0" with follow_other "1"; both getters are compared with
			// equals, so neither may return null.
			follow_me=0;
			follow_other=1;
			txt_attention.setBackgroundResource(R.drawable.btn_attention_over);
		}else if(friendsModel.getFollow_me().equals("1")&&friendsModel.getFollow_other().equals("1"))
		{
			txt_attention.setBackgroundResource(R.drawable.btn_attention_mutual);
			follow_me=1;
			follow_other=1;
		}else{
			// Any other pair, for example follow_me "1" with follow_other "0", is treated as
			// (0,0): it gets the normal icon, and a tap sends 2016.
			follow_me=0;
			follow_other=0;
			txt_attention.setBackgroundResource(R.drawable.btn_attention_normal);
		}
		
		// Type 1 shows a fixed label instead of a city; any other type reads getCity().getName(),
		// so the model needs a city in that case.
		if(type==1){
			txt_num.setText("通讯录好友");
		}else{
			txt_num.setText(friendsModel.getCity().getName());
		}
		
		txt_attention.setFocusable(true);
		txt_attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("KGQ_APP","txt_attention");
				// The action depends on the current pair: (0,0) sends 2016 and moves to (0,1) on
				// success, while (1,1) and every other pair send 2017 and move to (0,0). Example:
				// a row built from ("0","1") shows the over icon; a tap sends 2017, and a "0"
				// reply gives (0,0) and the normal icon.
				if(follow_me==0&&follow_other==0){
					doPullDate("2016", new MCHttpCallBack() {
						
						@Override
						public void onSuccess(MCHttpResp resp) {
							super.onSuccess(resp);
							try{
								// A missing result_code or unreadable JSON throws here; the catch
								// only prints the trace, so the row keeps its old state and no
								// toast appears.
								String resultCode = resp.getJson().getString("result_code");
								if( "0".equals(resultCode) ){
									Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
									// Only follow_other is written back to the model; the model's
									// follow_me keeps its old value.
									friendsModel.setFollow_other("1");
									follow_me=0;
									follow_other=1;
									view.invalidate();
									txt_attention.setBackgroundResource(R.drawable.btn_attention_over);
									Log.d("KGQ_APP","关注成功");
								}else{
									Log.d("KGQ_APP","关注失败");
									Toast.makeText(context,"关注失败",Toast.LENGTH_SHORT).show();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						@Override
						public void onError(MCHttpResp resp) {
							super.onError(resp);
							// onError shows the response's error message and leaves the state
							// untouched, so the next tap repeats the same request.
							Toast.makeText(context,resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
				else if(follow_me==1&&follow_other==1){
					 doPullDate("2017", new MCHttpCallBack() {
							
							@Override
							public void onSuccess(MCHttpResp resp) {
								super.onSuccess(resp);
								try{
									String resultCode = resp.getJson().getString("result_code");
									if( "0".equals(resultCode) ){
										Toast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
										friendsModel.setFollow_other("0");
										// From (1,1) a successful 2017 gives (0,0) and the normal
										// icon, so a second tap takes the first branch and sends
										// 2016.
										follow_me=0;
										follow_other=0;
										view.invalidate();
										txt_attention.setBackgroundResource(R.drawable.btn_attention_normal);
										Log.d("KGQ_APP","取消关注成功");
									}else{
										Toast.makeText(context,"取消关注失败",Toast.LENGTH_SHORT).show();
										Log.d("KGQ_APP","取消关注失败");
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							
							@Override
							public void onError(MCHttpResp resp) {
								super.onError(resp);
								Toast.makeText(context,resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
							}
						});
				}else{
					 // This branch covers (0,1) and every pair not matched above; its success
					 // handling is the same as in the (1,1) branch.
					 doPullDate("2017", new MCHttpCallBack() {
							
							@Override
							public void onSuccess(MCHttpResp resp) {
								super.onSuccess(resp);
								try{
									String resultCode = resp.getJson().getString("result_code");
									if( "0".equals(resultCode) ){
										Toast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
										friendsModel.setFollow_other("0");
										follow_me=0;
										follow_other=0;
										view.invalidate();
										txt_attention.setBackgroundResource(R.drawable.btn_attention_normal);
										Log.d("KGQ_APP","取消关注成功");
									}else{
										Toast.makeText(context,"取消关注失败",Toast.LENGTH_SHORT).show();
										Log.d("KGQ_APP","取消关注失败");
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							
							@Override
							public void onError(MCHttpResp resp) {
								super.onError(resp);
								Toast.makeText(context,resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
							}
						});
				}
			}
		});
		return view;
	}
	/**
	 * Sends one request made of the action code, platform "0", the logged-in player id as u_uid,
	 * and the u_user_id set by getView. The action string is also parsed as an int to choose the
	 * URL through AppConfig.makeUrl, so it must be numeric; otherwise parseInt throws before any
	 * request is made.
	 */
	private void doPullDate(String action,MCHttpCallBack listen)
	{
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("u_user_id",u_user_id));
		// A new WebRequestUtil is created for each call, and the callback passed in decides what
		// happens with the reply.
		WebRequestUtil wru = new WebRequestUtil(context);
		wru.execute(false, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
	}
}
