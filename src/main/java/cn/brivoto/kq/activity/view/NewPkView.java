/*
 * Builds the form for launching a PK on one match and sends it to the server. getView inflates the
 * layout, fills it from a NewLaunchModel and wires its controls. The stake box, the team stored in
 * team_win, the win rates and match id kept from the model, and friend_id set from outside are all
 * read by doPullDate when the confirm button is pressed. getView must therefore run before any
 * submit, since doPullDate reads the fields it fills. On a success code the hosting Activity gets
 * result 10 and is finished.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.NewLaunchModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.RoomMemberChooseActivity;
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

public class NewPkView {
	private ImageView team_icon1,team_icon2,iv_reduce,iv_add;
	public ImageView friend_icon;
	private TextView txt_name_time,team_name1,team_name2,team1_win_rate,team2_win_rate,txt_score;
	public TextView txt_name;
	private EditText edit;
	private Button  sure_TextView;
	/**
	 * team_win stays empty until a team box is tapped, then holds "1" or "2"; submit refuses while
	 * it is empty. team1Rant and team2Rant keep the model's win rates so doPullDate can send them
	 * back.
	 */
	private String team_win = "",team1Rant;
	/**
	 * match_id is filled in getView; roomId comes from the constructor and is sent as roomid.
	 */
	private String team2Rant,match_id,roomId;
	private Activity context;
	private RelativeLayout rl_team1,rl_team2;
	private LayoutInflater inflater;
	public ImagerLoader		loader	= new ImagerLoader();
	/**
	 * Replaced by the parsed reply of each submit.
	 */
	private BaseModel baseModel = new BaseModel();
	/**
	 * The room member picked for the PK (set by the host's onActivityResult); friendId is left
	 * out of the request when none is picked.
	 */
	public String friend_id;
	public  NewPkView(Activity activity,String roomId) {
		this.context = activity;
		this.roomId = roomId;
		inflater = activity.getLayoutInflater();
	}
	/**
	 * Inflates a fresh layout on each call and rebinds every view field, so doPullDate reads only
	 * the controls of the latest view. from picks which analytics event marks a successful launch:
	 * 0, 1, 2 or 3, and any other value logs none.
	 */
	public View getView(final NewLaunchModel model,final int from){
		View view = inflater.inflate(R.layout.new_launch_pk, null);
		team_icon1= (ImageView) view.findViewById(R.id.team_icon1);
		team_icon2= (ImageView) view.findViewById(R.id.team_icon2);
		iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		friend_icon = (ImageView) view.findViewById(R.id.friend_icon);
		txt_name_time = (TextView) view.findViewById(R.id.txt_name_time);
		team_name1 = (TextView) view.findViewById(R.id.team_name1);
		team_name2 = (TextView) view.findViewById(R.id.team_name2);
		team1_win_rate = (TextView) view.findViewById(R.id.team1_win_rate);
		team2_win_rate = (TextView) view.findViewById(R.id.team2_win_rate);
		txt_score = (TextView) view.findViewById(R.id.txt_score);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		edit = (EditText) view.findViewById(R.id.edit);
		sure_TextView = (Button) view.findViewById(R.id.sure_TextView);
		rl_team1 = (RelativeLayout) view.findViewById(R.id.rl_team1);
		rl_team2 = (RelativeLayout) view.findViewById(R.id.rl_team2);
		loader.LoadImage(model.getMatch().getTeam1().getIcon(), team_icon1);
		loader.LoadImage(model.getMatch().getTeam2().getIcon(), team_icon2);
		String st_time = model.getMatch().getTime();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = null ;
			try {
				date = f.parse(st_time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar   calendar   =    Calendar.getInstance();
			calendar.setTime(date);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			
			// The match time is shown after the name as HH:mm, with a leading zero on each part
			// below 10: 7:05 gives "07:05", 9:30 gives "09:30", 14:08 gives "14:08" and 21:45
			// stays "21:45".
			if( hour<=9 && hour >= 0 && min<=9 && min>=0){
				txt_name_time.setText(model.getMatch().getName()+"  "+"0"+hour+ ":" + "0"+min);
			}
			else if(hour<=9 && hour>=0 && min>9){
				txt_name_time.setText(model.getMatch().getName()+"  "+"0"+hour+ ":" + min);
			}
			else if(hour>9 && min<=9 && min>=0){
				txt_name_time.setText(model.getMatch().getName()+"  "+hour + ":" + "0"+min);
			}
			else {
				txt_name_time.setText(model.getMatch().getName()+"  "+(hour==0?hour+"0":hour) + ":" + (min==0?min+"0":min));
			}
			
			team_name1.setText(model.getMatch().getTeam1().getName());
			team_name2.setText(model.getMatch().getTeam2().getName());
			team1_win_rate.setText("胜："+model.getPk().getTeam1_win_rate());
			team2_win_rate.setText("胜："+model.getPk().getTeam2_win_rate());
			txt_score.setText("当前可用积分："+model.getUser_score());
			team1Rant = model.getPk().getTeam1_win_rate();
			team2Rant = model.getPk().getTeam2_win_rate();
			match_id = model.getMatch().getId();
			// The stake box starts at the server's default bet; the +/- buttons parse it as an
			// int and take an emptied box as 0.
			edit.setText(model.getPk().getDefault_bet());
			// Steps the stake down by 50 with a floor of 50: 120 gives 70, while 100 or less lands
			// on 50 and greys the minus icon. Reaching the floor also restores the plus icon.
			iv_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = edit.getText().length() == 0 ? 0 : Integer.parseInt(edit.getText().toString());
					num = num - 50;
					if(num<=50){
						edit.setText("50");
						iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
						iv_add.setImageResource(R.drawable.ic_increase_normal);
					}else {
						edit.setText(String.valueOf(num));
						iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
					}
					
				}
			});
			// Steps the stake up by 50 but never past max_bet, compared as ints: with a max of
			// 500, 400 becomes 450, and 460 becomes 500 with the plus icon greyed. When max_bet is
			// 50 or less, the box is set straight to it and both icons grey out.
			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = edit.getText().length() == 0 ? 0 : Integer.parseInt(edit.getText().toString());
					num = num + 50;
					if(Integer.parseInt(model.getPk().getMax_bet())>50){
						if(num<Integer.parseInt(model.getPk().getMax_bet())){
							edit.setText(String.valueOf(num));
							iv_add.setImageResource(R.drawable.ic_increase_normal);
							iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
						}else {
							edit.setText(model.getPk().getMax_bet());
							iv_add.setImageResource(R.drawable.ic_increase_notclick);
							iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
						}
					}else {
						edit.setText(model.getPk().getMax_bet());
						iv_add.setImageResource(R.drawable.ic_increase_notclick);
						iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
					}
					
				}
			});
			// Tapping a team records it in team_win and swaps the highlight: the chosen box turns
			// orange with white text, and the other goes back to the plain background with orange
			// name and grey rate.
			rl_team1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					team_win = "1";
					rl_team1.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
					team_name1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
					team1_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_white));
					rl_team2.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
					team_name2.setTextColor(context.getResources().getColor(R.color.orange));
					team2_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				}
			});
			// Mirror of the team-one handler with the roles swapped, so team_win becomes "2".
			rl_team2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					team_win = "2";
					rl_team2.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
					team_name2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
					team2_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_white));
					rl_team1.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
					team_name1.setTextColor(context.getResources().getColor(R.color.orange));
					team1_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				}
			});
			// Opens the room member picker in single-choice mode with request code 20. This class
			// has no result handler, so the host Activity must set friend_id.
			friend_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,"pk_friend");
					TCAgent.onEvent(context,"pk_friend");
					Intent intent = new Intent();
					intent.setClass(context, RoomMemberChooseActivity.class);
					intent.putExtra("isSingle", true);
					context.startActivityForResult(intent, 20);
				}
			});
			sure_TextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no team chosen, only a toast is shown and no request is made.
					if(team_win.equals("")){
						Toast.makeText(context, "请先选择你支持的球队", Toast.LENGTH_SHORT).show();
					}else {
						Type typeinfo = new TypeToken<BaseModel>() {
						}.getType();
						// 2072：发起pk
						doPullDate(false, typeinfo, "2072", new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object result) {
								baseModel = (BaseModel) result;
								// A result_code of "0" is success. Any other code shows the
								// server's message and leaves the form open for another try.
								if (baseModel.getResult_code().equals("0")) {
									if (from == 0) {
										MobclickAgent.onEvent(context, "go_pkdone");
										TCAgent.onEvent(context, "go_pkdone");
									} else if (from == 1) {
										MobclickAgent.onEvent(context, "match_pkdone");
										TCAgent.onEvent(context, "match_pkdone");
									} else if (from == 2) {
										MobclickAgent.onEvent(context, "room_pkdone");
										TCAgent.onEvent(context, "room_pkdone");
									} else if (from == 3) {
										MobclickAgent.onEvent(context, "club_pkdone");
										TCAgent.onEvent(context, "club_pkdone");
									}
									Toast.makeText(context, "发起PK成功", Toast.LENGTH_SHORT).show();
									// Result 10 tells the caller a PK was launched before this
									// Activity closes.
									context.setResult(10);
									context.finish();
								} else {
									Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFail(Object result) {
								// Failure and error only hide the progress dialog; no message is
								// shown and the form keeps its values.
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
		return view;
	}
	/**
	 * Collects name/value pairs and hands them to WebRequestUtil with the URL that AppConfig makes
	 * from the action parsed as an int, so action must be a digit string. Every action carries
	 * app_action, platform and user id. Only 2072 adds the PK fields, which come from state set by
	 * getView and the click handlers.
	 */
	private void doPullDate(final boolean isLazyLoad, Type typeinfo, final String action, final WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> reqList = new ArrayList<NameValuePair>();
		reqList.add(new BasicNameValuePair("app_action", action));
		reqList.add(new BasicNameValuePair("app_platform", "0"));
		reqList.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		if(action.equals("2072")){
			reqList.add(new BasicNameValuePair("criterionPoint", ""));
			reqList.add(new BasicNameValuePair("oddtype", "3W"));
			reqList.add(new BasicNameValuePair("team1Rant", team1Rant));
			reqList.add(new BasicNameValuePair("team2Rant", team2Rant));
			reqList.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
			reqList.add(new BasicNameValuePair("matchId", match_id));
			reqList.add(new BasicNameValuePair("winTeam", team_win));
			// The stake goes out as the box text, exactly as typed or as set by the buttons.
			reqList.add(new BasicNameValuePair("brag", edit.getText().toString()));
			if(friend_id!=null){
				reqList.add(new BasicNameValuePair("friendId", friend_id));
			}
			reqList.add(new BasicNameValuePair("classname", "Pk"));
            reqList.add(new BasicNameValuePair("roomid", roomId));
			}
		
		
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, reqList, listener);
	}
}
