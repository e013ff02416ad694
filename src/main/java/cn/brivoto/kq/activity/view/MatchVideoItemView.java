/*
 * Builds one video row from a MatchVideoItemModel: it inflates the row layout, fills in the icon,
 * title and duration, and opens the model's URL through an ACTION_VIEW intent when the row is
 * tapped. Creating an instance also sends one request through WebRequestUtil, and a successful
 * reply stores the returned icon in iconUrl. That reply can arrive after getView has already
 * returned. The other helpers build request parameters from the player id and map JSON type or
 * state codes to constants and labels.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchVideoItemModel;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchVideoItemView {
	private View cover;
	public ImageView zan,zan_count;
	private LinearLayout ll_zan;
	private String like_state;
	private JSONArray like_users = new JSONArray();
	private LinearLayout lay_zan;
	/**
	 * Created with the flag true and reused for every row that getView builds on this instance.
	 */
	private ImagerLoader loader = new ImagerLoader(true);
	private String activitys_id,iconUrl="",j_recordId,idUrl="";
	private static final int TYPE_ONE = 0,TYPE_TWO=1,TYPE_THREE=2;
	private LayoutInflater inflater ;
	private Activity context;
	/**
	 * Takes an Activity because it is needed for the inflater, the intent launch and the toasts.
	 * getUserInfo runs here, so each new instance sends one request before getView is called.
	 */
	public MatchVideoItemView(Activity c) {
		context=c;
		inflater = context.getLayoutInflater();
		getUserInfo();
	}
	@SuppressLint("NewApi")
	public View getView(final MatchVideoItemModel matchs) throws JSONException {
		View v=null;
		
		// The layout is inflated with no parent, so layout params on its root are not applied
		// until a caller adds the view to a container.
		v = inflater.inflate(R.layout.abc_match_video_item, null);
		final ImageView tv_video_icon=(ImageView)v.findViewById(R.id.tv_video_icon);
		TextView tv_video_title=(TextView)v.findViewById(R.id.tv_video_title);
		TextView tv_video_lengtn=(TextView)v.findViewById(R.id.tv_video_lengtn);
		TextView tv_video_counts=(TextView)v.findViewById(R.id.tv_video_counts);
		// This local shadows the cover field; only the inflated row's cover is changed.
		View cover=v.findViewById(R.id.cover);
		LinearLayout ll_video=(LinearLayout)v.findViewById(R.id.ll_video);
		ll_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//play video
				Uri uri = Uri.parse(matchs.getUrl());
				// The system chooses the app that handles ACTION_VIEW from the URI built from the
				// model's URL.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
				
			}
		});
		// An alpha of 100 out of 255 makes only the cover's background about 39% opaque; its child
		// views are not affected.
		cover.getBackground().setAlpha(100);
		// Any exception while loading the icon or setting the title is printed, and the row is
		// still returned with whatever was filled in.
		try{
			loader.LoadImage(matchs.getIcon(), tv_video_icon);
			tv_video_title.setText(matchs.getTitle());
			// A null duration leaves the layout's own text in place.
			if(matchs.getDuration()!=null)
				tv_video_lengtn.setText(matchs.getDuration());
			
			
			
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return v;
		
	}
	/**
	 * Sends action "2030" and copies "icon" into iconUrl only when result_code is "0". Any other
	 * code shows a toast, and onError hides the shared progress dialog.
	 */
	private void getUserInfo(){
		doPullDate1(true,"2030", new MCHttpCallBack() {

			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				try {
					String resultCode = resp.getJson().getString("result_code");
					if("0".equals(resultCode)){
						iconUrl= resp.getJson().getString("icon");
	
					}else {
						Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				CPorgressDialog.hideProgressDialog();
			}
		 });
	}
	/**
	 * Sends app_action, app_platform "0" and u_uid, where adding "" turns the player id into a
	 * string. The action string is parsed with Integer.parseInt for makeUrl, so a non-numeric
	 * action throws NumberFormatException before any request is sent.
	 */
	private void doPullDate1(boolean isRefresh,String app_action,MCHttpCallBack listen) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",app_action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		WebRequestUtil requestUtil = new WebRequestUtil(context);
		requestUtil.execute(isRefresh,AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)), pair,listen);
	
		
	}

	/**
	 * Maps "type" to a constant. For example, {"type":"1"} gives TYPE_TWO (1), {"type":"7"} gives
	 * TYPE_THREE (2), and {} makes getString throw, which is caught, so the result is TYPE_ONE
	 * (0).
	 */
	public int getItemViewType(JSONObject data) {

        try {
			if(data.getString("type").equals("0")){
			    return TYPE_ONE;
			}else if(data.getString("type").equals("1")){
				return TYPE_TWO;
			}
		
			return TYPE_THREE;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return TYPE_ONE;
    }
	/**
	 * Sends the same three parameters as doPullDate1 plus u_content_id, which is taken from
	 * j_recordId.
	 */
	private void doPullDate(boolean isRefresh,String app_action,MCHttpCallBack listen) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",app_action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("u_uid",AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("u_content_id",j_recordId));
		WebRequestUtil requestUtil = new WebRequestUtil(context);
		requestUtil.execute(isRefresh,AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)), pair,listen);
		
	}
	/**
	 * Maps "0", "1" and "2" to their labels and any other value to the empty string. A null state
	 * throws NullPointerException.
	 */
	private String getStatus(String state){
		String status = "";
		if (state.equals("0")) {
			status = "未开始";
		} else if (state.equals("1")) {
			status = "进行中";
		} else if (state.equals("2")) {
			status = "已结束";

		}
		return status;
	}
	/**
	 * Always adds one ImageView with a 5px left margin. When n is not less than the array length,
	 * for example n=3 with 2 entries, the view is added empty, so the row gets one slot per call.
	 */
	private void addPhoto(int n,LinearLayout lay,JSONArray array){
		ImageView v=new ImageView(context);
		v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		v.setLayoutParams(lp);
		if(n<array.length()){
			try {
				ImagerLoader loader = new ImagerLoader();
				loader.LoadImage(array.getJSONObject(n).getString("url"), v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		lay.addView(v);
	}

	
	
}
