/*
 * Shows one PK wager between two teams and lets the viewer take an open side of it. onCreate reads
 * the pk_id and userId extras, binds the views in initView, then initData asks the server for the
 * wager detail through doPullDate, which turns the action code into a URL and sends platform,
 * version, pk_id and a user id. The success callback fills the screen from the parsed PKitemModel,
 * choosing labels by odds type and layout by state. For an open wager each empty side gets a click
 * listener that sends the accept request through the same helper, and a successful accept returns
 * result code 4 to the caller and closes the screen.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.PKitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PKDetailActivity extends AgentActivity{
	 TextView accept_points,team1_rant,team2_rant,match_name,team1_name,team2_name,team1_win_name,team2_win_name,brag,score;
     ImageView team1_icon,team2_icon,team1_win_icon,team2_win_icon,team1_try,team2_try,team3_try;
     TextView team1_win_label,team2_win_label,team_time,matcn_end_time,txt_play;
     /**
      * Shared by the detail load and both accept callbacks to fetch team and player icons into
      * image views.
      */
     private ImagerLoader loader =new ImagerLoader();
     /**
      * Null or empty means the wager is viewed as the logged-in player; doPullDate then sends the
      * AppConfig player id as u_uid instead of this value.
      */
     private String userId=null;
     /**
      * Identifies the wager; sent as pk_id in both the detail and the accept requests.
      */
     private String pk_id;
     /**
      * Overwritten by the parsed detail response inside the load callback.
      */
     PKitemModel model=new PKitemModel();
     /**
      * Holds the last accept response; either side's accept callback overwrites it.
      */
     BaseModel  baseModel=new BaseModel();
     @Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.abc_activity_pk);
 		// Both extras must be read before initData, because doPullDate reads these fields when it
 		// builds the request.
 		pk_id=getIntent().getStringExtra("pk_id");
 		userId=getIntent().getStringExtra("userId");
 		// Views are bound before the request starts so the response callback can write into them.
 		initView();
 		initData();
 	}
     public void back(View view){
 		finish();
 	}

 	private void initView() {
 	    accept_points=(TextView)findViewById(R.id.accept_points);//接受积分
 	    team1_rant=(TextView)findViewById(R.id.team1_rant);
 		team2_rant=(TextView)findViewById(R.id.team2_rant);
 		match_name=(TextView)findViewById(R.id.match_name);
 		team1_name=(TextView)findViewById(R.id.team1_name);
 		team2_name=(TextView)findViewById(R.id.team2_name);
 		team1_icon=(ImageView)findViewById(R.id.team1_icon);
 		team2_icon=(ImageView)findViewById(R.id.team2_icon);
 		team1_win_icon=(ImageView)findViewById(R.id.team1_win_icon);
 		team2_win_icon=(ImageView)findViewById(R.id.team2_win_icon);
 		team1_win_label=(TextView)findViewById(R.id.team1_win_label);
 		team2_win_label=(TextView)findViewById(R.id.team2_win_label);
 		team1_try=(ImageView)findViewById(R.id.team1_try);
 		team2_try=(ImageView)findViewById(R.id.team2_try);
 		team3_try=(ImageView)findViewById(R.id.team3_try);
 		team_time=(TextView)findViewById(R.id.team_time);
 		matcn_end_time=(TextView)findViewById(R.id.matcn_end_time);
 		team1_win_name=(TextView)findViewById(R.id.team1_win_name);
 		team2_win_name=(TextView)findViewById(R.id.team2_win_name);
 	    brag=(TextView)findViewById(R.id.brag);
 	    score=(TextView)findViewById(R.id.score);
 	    //点击直播
 	    txt_play = (TextView) findViewById(R.id.txt_play);
 	    txt_play.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// Opens WebsiteActivity with type "3" under request code 22, so its result comes
 				// back through this activity's result callback.
 				Intent i =new Intent(PKDetailActivity.this,WebsiteActivity.class);
 				i.putExtra("type", "3");
 				PKDetailActivity.this.startActivityForResult(i, 22);
 			}
 		});
 	}
 	private void initData() {
 		getUserInfo();

 	}
 	/**获取PK详情
 	 *
 	 */
 	private void getUserInfo() {
         // The TypeToken makes the request helper parse the response into PKitemModel, which the
         // success callback then casts back.
         Type typeinfo = new TypeToken<PKitemModel>() {
         }.getType();

         // The detail load passes true for the lazy flag, while both accept requests pass false
         // and show their own progress dialog instead.
         doPullDate(true, typeinfo, "2074",
                 new WebRequestUtilListener<Object>() {

                     @Override
                     public void onSucces(Object data) {
                         model = (PKitemModel) data;
                         // Any result_code other than "0" only shows the server message and leaves
                         // the bound views as they are.
                         if (model.getResult_code().equals("0")) {
                         	String startTime=model.getMatch().getTime();
                         	// The match time must arrive as yyyy-MM-dd HH:mm:ss; the hour is then
                         	// read in 24-hour form.
                         	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                         Date date=null;	
                         try {
								date=sdf.parse(startTime);
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
                         Calendar muDate=Calendar.getInstance();
                         muDate.setTime(date);
                     	int hour=muDate.get(Calendar.HOUR_OF_DAY);//小时   
                     	int min=muDate.get(Calendar.MINUTE);//分   
                     	match_name.setText(model.getMatch().getName());
                     	team1_name.setText(model.getMatch().getTeam1().getName());
                     	team2_name.setText(model.getMatch().getTeam2().getName());
 		        		loader.LoadImage(model.getMatch().getTeam1().getIcon(), team1_icon);
 		   				loader.LoadImage(model.getMatch().getTeam2().getIcon(), team2_icon);
 		                // Odds type "3W" shows home and away win prices with the wager points in
 		                // brag; any other type shows over and under labels, the prize pool in
 		                // tv_all_points and the base goal line in brag.
 		                if(model.getOddtype().equals("3W")){
 		                team1_rant.setText("主胜"+model.getTeam1_rant());
 		                team2_rant.setText("客胜"+model.getTeam2_rant());
 		                brag.setText(model.getWin_point()+"积分");
 		                
 		                }else{
	                        team1_rant.setText("大球"+model.getTeam1_rant());
 		                    team2_rant.setText("小球"+model.getTeam2_rant());
 		                    ((TextView) findViewById(R.id.tv_all_points)).setText("奖金池："+model.getWin_point()+"积分");
 		                    brag.setText("基准"+model.getCriterion_Point()+"球");
 		                   team1_win_label.setText("大球");
 		                   team2_win_label.setText("小球");
 		                }
 		                // State "0" is the open wager; every other state value is laid out as
 		                // finished in the else branch.
 		                if(model.getState().equals("0")){//未开始
 		                 accept_points.setText("接盘需"+model.getAccept_brag()+"积分");
 		                 team_time.setText("未开始");
 		                 //结束投注时间 21:00
 		                    //调整时间如 8:0  修改成 08:00
 		                  if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
 		                	  // Calendar months are zero-based, hence the + 1 before 月.
 		                	  matcn_end_time.setText((muDate.get(Calendar.MONTH) + 1) + "月" +
 		                			 muDate.get(Calendar.DAY_OF_MONTH) + "日" + "0" + hour + ":" + "0" + min + "截至");
 		                  } else if (hour <= 9 && hour > 0 && min > 9) {
 		                	  matcn_end_time.setText((muDate.get(Calendar.MONTH) + 1) + "月" +
 		                			 muDate.get(Calendar.DAY_OF_MONTH) + "日" + "0" + hour + ":" + min + "截至");
 		                  } else if (hour > 9 && min <= 9 && min > 0) {
 		                	  matcn_end_time.setText((muDate.get(Calendar.MONTH) + 1) + "月"+
 		                      		 muDate.get(Calendar.DAY_OF_MONTH) + "日" + hour + ":" + "0" + min + "结束投注");

 		                  }else {
 		                	  matcn_end_time.setText((muDate.get(Calendar.MONTH) + 1) + "月" +
 			                		 muDate.get(Calendar.DAY_OF_MONTH)+"日"+(hour == 0 ? hour+"0" : hour) + ":" + (min == 0 ? min+"0" : min) + "结束投注");
 		                  }

 		                 
 		                 // A side whose winner name is non-null and non-empty is already taken and
 		                 // shows that player; otherwise it shows the default portrait and becomes
 		                 // clickable to accept.
 		                 if(model.getTeam1_win().getName()!=null&&!model.getTeam1_win().getName().equals("")){
 		                  loader.LoadImage(model.getTeam1_win().getIcon(), team1_win_icon);
 		                  team1_win_name.setText(model.getTeam1_win().getName());
 		                 }else{
 		                 team1_win_icon.setImageResource(R.drawable.img_portrait_default);
 		                 team1_win_name.setText("点击接盘");
 		                 team1_win_icon.setClickable(true);
 		                 team1_win_icon.setOnClickListener(new View.OnClickListener() {
 		 					@Override
 		 					public void onClick(View arg0) {
	 							// This side logs match_pk3 before the customer check, so the event
	 							// is recorded even for accounts that are then turned away; the
	 							// second side logs only pk_jie.
	 							MobclickAgent.onEvent(PKDetailActivity.this, "match_pk3");	
	 							TCAgent.onEvent(PKDetailActivity.this,"match_pk3");
 		 						//客服账号 不能参与
 		 						DemoHXSDKHelper sdkHelper = new DemoHXSDKHelper();
 		 				        if (sdkHelper.isCustomer(PKDetailActivity.this)) {
 		 				        	return;

 		 				        }
	 							MobclickAgent.onEvent(PKDetailActivity.this, "pk_jie");	
	 							TCAgent.onEvent(PKDetailActivity.this,"pk_jie");
 		 						// The accept request passes false for the lazy flag, so this
 		 						// dialog is its indicator, and each of the three callbacks hides
 		 						// it.
 		 						CPorgressDialog.showProgressDialog("正在接盘", PKDetailActivity.this);
 		 						Type typeinfo = new TypeToken<BaseModel>(){}.getType();
 		 						// Sends the same pk_id and u_uid as the detail load, so the accept
 		 						// targets this wager for the same user.
 		 						doPullDate(false, typeinfo, "2075",
 		 				             new WebRequestUtilListener<Object>() {

 		 				                 @Override
 		 				                 public void onSucces(Object data) {
 		 				                	 CPorgressDialog.hideProgressDialog();
 		 				                     baseModel = (BaseModel) data;
 		 				                     // On success the side is filled with the local
 		 				                     // player's icon and name from AppConfig just before
 		 				                     // the screen closes.
 		 				                     if (baseModel.getResult_code().equals("0")){
 		 				                      loader.LoadImage(AppConfig.getInstance().getIcon(), team1_win_icon);
 		 				                      team1_win_name.setText(AppConfig.getInstance().getName());
 		 				                      Toast.makeText(PKDetailActivity.this, "接盘成功", Toast.LENGTH_SHORT).show();
 		 				                      // Result code 4 reaches the launching activity only
 		 				                      // after a successful accept.
 		 				                      setResult(4);
 		 				                      finish();
 		 				                     }else{
 		 				                      Toast.makeText(PKDetailActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
 		 				                     }
 		 				                 }

										@Override
	 								    public void onFail(Object data) {
		 					                CPorgressDialog.hideProgressDialog();
 		 					            }
 					 				
 					 				    @Override
 					 	                public void onError() {
 					 					CPorgressDialog.hideProgressDialog();
 		 					           }
 		 				             });
 		 					}
 		 				});
 		                 }
 		               
 		                 // Same taken or open handling as the first side, using the second side's
 		                 // views and listener.
 		                 if(model.getTeam2_win().getName()!=null&&!model.getTeam2_win().getName().equals("")){
 			                loader.LoadImage(model.getTeam2_win().getIcon(), team2_win_icon);
 			                team2_win_name.setText(model.getTeam2_win().getName());
 			               }else{
 			            	 team2_win_icon.setImageResource(R.drawable.img_portrait_default);
 			            	 team2_win_name.setText("点击接盘");
 			            	 team2_win_icon.setClickable(true);
 			            	 team2_win_icon.setOnClickListener(new View.OnClickListener() {
 			 					@Override
 			 					public void onClick(View arg0) {
 			 					//客服账号 不能参与
 			 						DemoHXSDKHelper sdkHelper = new DemoHXSDKHelper();
 			 				        // Customer accounts return here before any event is logged or
 			 				        // request is sent.
 			 				        if (sdkHelper.isCustomer(PKDetailActivity.this)) {
 			 				        	return;
 			 				        }
 			 				        MobclickAgent.onEvent(PKDetailActivity.this, "pk_jie");	
 			 				        TCAgent.onEvent(PKDetailActivity.this,"pk_jie");
 			 					    CPorgressDialog.showProgressDialog("正在接盘", PKDetailActivity.this);
 			 						Type typeinfo = new TypeToken<BaseModel>(){}.getType();
 			 						doPullDate(false, typeinfo, "2075",
 			 				             new WebRequestUtilListener<Object>() {

 			 				                 @Override
 			 				                 public void onSucces(Object data) {
 			 				                	 CPorgressDialog.hideProgressDialog();
 			 				                     baseModel = (BaseModel) data;
 			 				                     if (baseModel.getResult_code().equals("0")){
 			 				                      loader.LoadImage(AppConfig.getInstance().getIcon(), team2_win_icon);
 			 				                      team2_win_name.setText(AppConfig.getInstance().getName());
 			 				                      Toast.makeText(PKDetailActivity.this, "接盘成功", Toast.LENGTH_SHORT).show();
 			 				                      setResult(4);
 			 				                      finish();
 			 				                     }else{
 			 				                      Toast.makeText(PKDetailActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
 			 				                     }
 			 				                 }

											@Override
	 								            public void onFail(Object data) {
		 					                       CPorgressDialog.hideProgressDialog();
 					                        }
 					 				
 					 				    @Override
 					 	                public void onError() {
 				                        CPorgressDialog.hideProgressDialog();
 		 					           }
 			 				             });
 		 					}
 		 				});
 			             }
 		                }else{//已结束
 		                 // A finished wager shows both sides as taken and the final score as team1
 		                 // score, a colon, then team2 score.
 		                 loader.LoadImage(model.getTeam1_win().getIcon(), team1_win_icon);
 		                 team1_win_name.setText(model.getTeam1_win().getName());
 		                 loader.LoadImage(model.getTeam2_win().getIcon(), team2_win_icon);
 		                 team2_win_name.setText(model.getTeam2_win().getName());
 		                 accept_points.setText("双方已押注");
 		                 score.setText(model.getMatch().getTeam1().getScore()+":"+model.getMatch().getTeam2().getScore());
 		                 team_time.setText("已结束");
 		                 matcn_end_time.setText("已结束");
 		                 // When receivebody is "1" the state picks one marker: "1" shows
 		                 // team2_try, "2" team1_try and "3" team3_try; any other receivebody swaps
 		                 // team3_try to the invalid image and shows it.
 		                 if(model.getReceivebody().equals("1")){
 		                if(model.getState().equals("1")){
 		                team2_try.setVisibility(View.VISIBLE);
 		                }else if(model.getState().equals("2")){
 		                team1_try.setVisibility(View.VISIBLE);
 		                }else if(model.getState().equals("3")){
 		                team3_try.setVisibility(View.VISIBLE); 
 		                }}else{
 		                    //赛事取消  封盘
 		                 	team3_try.setImageResource(R.drawable.image_invalid);
        					team3_try.setVisibility(View.VISIBLE);
 		                }
 		                
 		                
 		                }
                            
                         }else{
                             Toast.makeText(PKDetailActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                         }
                     }
 					
					// Failures and errors of the detail load are ignored, so the screen keeps the
					// layout's initial contents.
					@Override
					public void onFail(Object data) {
					}

					@Override
					public void onError() {
					}			

                 });
     }
      
     /**
     * doPull 调用服务端接口
     * @param isLazyLoad 判断ProgressDialog 开启  true  关闭  false
     */
    @SuppressWarnings("static-access")
	private void doPullDate(final boolean isLazyLoad ,final Type typeinfo,final String action,final WebRequestUtilListener<Object> listener){
        // Every request carries the action code and platform "0".
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));//0 安卓 1 苹果
        // Both actions used on this screen match this test, so each request here also sends the
        // app version and pk_id.
        if(action.equals("2074")||action.equals("2075")){
        pair.add(new BasicNameValuePair("app_version",UpdataUtil.getAppVersion(this)));
        pair.add(new BasicNameValuePair("pk_id", pk_id));
        }
        // An empty or null userId falls back to the AppConfig player id, converted to a string.
        if(userId==null||userId.equals("")){//自己
          pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));

        }else{//他人
          pair.add(new BasicNameValuePair("u_uid", userId));

        }
        
        // The action must be numeric because it is parsed to pick the endpoint URL from AppConfig;
        // the helper parses the reply with typeinfo and reports to the listener.
        new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);

    }
}
