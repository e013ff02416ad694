/*
 * Lets the user set up a bet on a match in one of two modes, chosen by the "from" extra: "brag"
 * (which team gets the next goal, card or substitution) or "guess" (whether that event happens in
 * a chosen minute). init posts action 2119 and fills the screen from the returned model: team
 * names, the minute options and the bet and player limits. The buttons and seek bars record the
 * user's choice in the type, winteam, periodoftime, points and counts fields. CreateBrag sends
 * those fields as action 2120 through doPullDate, the one place both requests are built. A result
 * code of 30 from the match-change screen resets the choice and runs init again.
 */
package com.melrevo.kq.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.CreateBragSuccessModel;
import cn.brivoto.kq.model.CreateFastBragModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;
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

/**
 * 创建吹牛/时时猜
 *
 */
public class CreatMyFastBragActivity extends AgentActivity{
	/** 创建房间*/
	public static final int REQUEST_CODE_CREATE_HOURSE = 21;
	private RelativeLayout img_youxi;
	private TextView tv_left;
	private TextView tv_tip1;
	private TextView tv_tip2;
	private TextView tv_thing1;
	private TextView tv_thing2;
	private TextView geng_match;
	private Button sure_TextView;
	// 中间的布局
	private LinearLayout ll_choose_time;
	private LinearLayout ll_brag_time;
	private LinearLayout ll_brag_team;
	private LinearLayout ll_thing_top;
	private Button tv_goal;
	private Button tv_yello;
	private Button tv_red;
	private Button btn_time1;
	private Button btn_time2;
	private Button btn_time3;
	private Button btn_team1_name;
	private Button btn_team2_name;
	private TextView title;
	private TextView tv_join_points;
	private TextView tv_counts;
	private TextView tv_points;
	private SeekBar seekbar_points;
	private SeekBar seekbar_count;
	private TextView tv_max_user;
	private TextView tv_max_min;
	private TextView tv_max_bet;
	private TextView tv_time;
	private TextView tv_title;
	/**
	 * Created only when max_bet is below 50. PopupWinBtnOnclick dismisses it, so both must point
	 * at the same dialog.
	 */
	private Dialog dialog;
	/**
	 * Compared with "guess" and "brag" all through the class with equals, so it must not be null.
	 * onCreate and the code-30 result both read it from an intent extra.
	 */
	private String from = "";
	/**
	 * Starts as an empty instance and is replaced by the 2119 response. The seek-bar listeners
	 * return early while max_user or max_bet is still null or empty.
	 */
	private CreateFastBragModel model = new CreateFastBragModel();
	/**
	 * Replaced by the 2120 response in CreateBrag. Its result_code decides between finishing and
	 * showing its message.
	 */
	private CreateBragSuccessModel baseModel = new CreateBragSuccessModel();
	private String roomId;
	private String matchId;
	// 入口，0 且无房间时创建成功后进入比赛活动页
	private int style ;
	/**
	 * The event kind sent as "type": "goal", "redyellow" or "substitution". getMsg maps each one
	 * to its label.
	 */
	private String type = "goal";
	/**
	 * "1" or "2" picks which team name getMsg shows. It is sent as "winteam" in 2120.
	 */
	private String winteam = "1";
	/**
	 * The chosen minute option, copied from records_periodoftime. It stays empty in brag mode
	 * unless set in an earlier guess-mode load.
	 */
	private String periodoftime = "";
	/**
	 * Nothing in this class assigns it after this, so 2120 always sends "0" as bragTime.
	 */
	private String bragTime = "0";
	/**
	 * The total bet. It starts at min_bet after init and is then recomputed by the bet seek bar.
	 */
	private int points;
	/**
	 * The player limit. It is the divisor for the per-user bet on screen and in the 2120 request.
	 */
	private int counts;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.abc_activity_creat_fastbrag);
		// Gives the caller RESULT_OK with no data even if the user leaves with back. Only a
		// successful create with an existing room or a non-zero style replaces it with an intent
		// that carries the brag id.
		setResult(RESULT_OK);
		// roomId is used with equals later, so callers must pass it; an empty string means no room
		// yet.
		roomId = getIntent().getStringExtra("roomId");
		matchId = getIntent().getStringExtra("matchId");
		from = getIntent().getStringExtra("from");
		// Defaults to 0 when the extra is missing, which, with an empty roomId, sends a successful
		// create on to TeamActivityActivity.
		style = getIntent().getIntExtra("style", 0);
		initView();
		init();
	}
	
	/**
	 * Fills the two highlighted words in the sentence built from tv_tip1 and tv_tip2. Callers pass
	 * the minute first and event second in guess mode, and the event first and team second in brag
	 * mode.
	 */
	private void setMessage(String thing1,String thing2){
		tv_thing1.setText(thing1);
		tv_thing2.setText(thing2);
	}
	
	/**
	 * Binds the views and attaches every listener. It runs again on a code-30 result, which
	 * replaces all the listeners on the same views.
	 */
	private void initView() {
		ll_thing_top = (LinearLayout) findViewById(R.id.ll_thing_top);
		tv_left = (TextView) findViewById(R.id.tv_left);
		img_youxi = (RelativeLayout) findViewById(R.id.img_youxi);
		tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
		tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
		tv_thing1 = (TextView) findViewById(R.id.tv_thing1);
		tv_thing2 = (TextView) findViewById(R.id.tv_thing2);
		geng_match = (TextView) findViewById(R.id.geng_match);
		sure_TextView = (Button) findViewById(R.id.sure_TextView);
		ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);
		ll_brag_time = (LinearLayout) findViewById(R.id.ll_brag_time);
		ll_brag_team = (LinearLayout) findViewById(R.id.ll_brag_team);
		tv_goal = (Button) findViewById(R.id.tv_goal);
		tv_yello = (Button) findViewById(R.id.tv_yello);
		tv_red = (Button) findViewById(R.id.tv_red);
		btn_time1 = (Button) findViewById(R.id.btn_time1);
		btn_time2 = (Button) findViewById(R.id.btn_time2);
		btn_time3 = (Button) findViewById(R.id.btn_time3);
		title = (TextView) findViewById(R.id.title);
		tv_join_points = (TextView) findViewById(R.id.tv_join_points);
		tv_counts = (TextView) findViewById(R.id.tv_counts);
		tv_points = (TextView) findViewById(R.id.tv_points);
		seekbar_points = (SeekBar) findViewById(R.id.seekbar_points);
		seekbar_count = (SeekBar) findViewById(R.id.seekbar_count);
		tv_max_user = (TextView) findViewById(R.id.tv_max_user);
		tv_max_min = (TextView) findViewById(R.id.tv_max_min);
		tv_max_bet = (TextView) findViewById(R.id.tv_max_bet);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_team1_name = (Button) findViewById(R.id.btn_team1_name);
		btn_team2_name = (Button) findViewById(R.id.btn_team2_name);
		if(from.equals("guess")){
			title.setText("发起时时猜");
		}
		// Opens WebsiteActivity with type "4" in guess mode and "5" otherwise.
		img_youxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(from.equals("guess")){
					Intent intent = new Intent(CreatMyFastBragActivity.this,
							WebsiteActivity.class);
					intent.putExtra("type", "4");
					startActivity(intent);
				}else{
					Intent intent = new Intent(CreatMyFastBragActivity.this,
							WebsiteActivity.class);
					intent.putExtra("type", "5");
					startActivity(intent);
				}
			}
		});
		
		btn_time1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The time buttons use indexes 0 to 2 of records_periodoftime. init hides buttons
				// 2 and 3 when the list has only one or two entries, so a visible button always
				// has its record.
				periodoftime = model.getRecords_periodoftime().get(0).getPeriodoftime();
				btn_time1.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				btn_time2.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_time3.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_time1.setTextColor(getResources().getColor(R.color.white));
				btn_time2.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				btn_time3.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				// Guess-mode order: the minute, then the event label.
				setMessage(getMsg(2), getMsg(0));
			}
		});
		btn_time2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				periodoftime = model.getRecords_periodoftime().get(1).getPeriodoftime();
				btn_time1.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_time2.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				btn_time3.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_time1.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				btn_time2.setTextColor(getResources().getColor(R.color.white));
				btn_time3.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				setMessage(getMsg(2), getMsg(0));
			}
		});
		btn_time3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				periodoftime = model.getRecords_periodoftime().get(2).getPeriodoftime();
				btn_time1.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_time2.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_time3.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				btn_time1.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				btn_time2.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				btn_time3.setTextColor(getResources().getColor(R.color.white));
				setMessage(getMsg(2), getMsg(0));
			}
		});
		btn_team1_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The team buttons appear only in brag mode (init hides ll_brag_team in guess
				// mode), so the message order here is event, then team.
				winteam = "1";
				btn_team1_name.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				btn_team2_name.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_team1_name.setTextColor(getResources().getColor(R.color.white));
				btn_team2_name.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				setMessage(getMsg(0), getMsg(1));
			}
		});
		btn_team2_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				winteam = "2";
				btn_team1_name.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				btn_team2_name.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				btn_team1_name.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				btn_team2_name.setTextColor(getResources().getColor(R.color.white));	
				setMessage(getMsg(0), getMsg(1));
			}
		});
		tv_goal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				type = "goal";
				tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				tv_goal.setTextColor(getResources().getColor(R.color.white));
				tv_yello.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				tv_red.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				// The event buttons are used in both modes, so they pick the message order to
				// match the mode, as the time and team buttons do.
				if(from.equals("guess")){
					setMessage(getMsg(2), getMsg(0));
				}else{
					setMessage(getMsg(0), getMsg(1));
				}
			}
		});
		tv_yello.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				type = "redyellow";
				tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				tv_goal.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				tv_yello.setTextColor(getResources().getColor(R.color.white));
				tv_red.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				if(from.equals("guess")){
					setMessage(getMsg(2), getMsg(0));
				}else{
					setMessage(getMsg(0), getMsg(1));
				}
			}
		});
		tv_red.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				type = "substitution";
				tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
				tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				tv_goal.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				tv_yello.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				tv_red.setTextColor(getResources().getColor(R.color.white));
				if(from.equals("guess")){
					setMessage(getMsg(2), getMsg(0));
				}else{
					setMessage(getMsg(0), getMsg(1));
				}
			}
		});
		// All three callbacks must be overridden. Only the progress change is used, and it also
		// runs when init or onActivityResult calls setProgress.
		seekbar_points.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(model.getMax_bet() == null || model.getMax_bet().equals("")){
					return;
				}
				int max = Integer.parseInt(model.getMax_bet());
				int min = Integer.parseInt(model.getMin_bet());
				// Worked example with max_bet 1000, min_bet 100 and progress 50: 900*50/100 = 450,
				// /50*50 = 450, +min gives 550. The result is always a multiple of 50 plus min_bet,
				// so it lands between min_bet and max_bet. Integer
				// division truncates before scaling back up.
				points = (max - min)*progress/100/50*50 + min;
				tv_points.setText(points + "积分");
				// Integer division drops the remainder. For example, 550 points and 3 players show
				// 183 per player.
				tv_join_points.setText("参与用户每人需投注" + points / counts + "积分");
			}
		});
		seekbar_count.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(model.getMax_user() == null || model.getMax_user().equals("")){
					return;
				}
				int max = Integer.parseInt(model.getMax_user());
				int min =1;
				// Maps progress 0–100 onto 1 to max_user players. For example, max_user 11 at
				// progress 50 gives 10*50/100+1 = 6; progress 0 gives 1 and progress 100 gives 11.
				counts = (max - min)*progress/100 + min;
				tv_counts.setText(counts + "人");
				tv_join_points.setText("参与用户每人需投注" + points / counts + "积分");
			}
		});
		// The change-match link is live only when there is a room; otherwise it is hidden.
		if(!roomId.equals("")){
			geng_match.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(CreatMyFastBragActivity.this, AboutMatchActivity.class);
					intent.putExtra("roomId", roomId);
					if(from.equals("brag")){
						// Tells AboutMatchActivity which flow opened it: 8 for brag and 9 for
						// anything else.
						intent.putExtra("type", 8);
					}else{
						intent.putExtra("type", 9);
					}
					startActivityForResult(intent, 0);
				}
			});
		}else{
			geng_match.setVisibility(View.GONE);
		}
		
	}
	public void back(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Switches on the result code, not the request code. Any child that returns 30 starts the
		// reset, and 30 must carry the roomId, matchId and from extras because the code reads them
		// at once.
		switch (resultCode) {
		case 30:
			roomId = data.getStringExtra("roomId");
			matchId = data.getStringExtra("matchId");
			from = data.getStringExtra("from");
			type = "goal";
			winteam = "1";
			// Resets both bars before reloading. If the progress changes, the listeners recompute
			// points and counts from the old model until the new 2119 response arrives.
			seekbar_points.setProgress(0);
			seekbar_count.setProgress(0);
			// init then reads the new roomId and matchId from the fields set above, because
			// doPullDate reads those fields.
			initView();
			init();
			// Restores the highlights that match the defaults set above: the first minute, goal
			// and team 1.
			btn_time1.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
			btn_time2.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
			btn_time3.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
			btn_time1.setTextColor(getResources().getColor(R.color.white));
			btn_time2.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
			btn_time3.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
			tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
			tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
			tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
			tv_goal.setTextColor(getResources().getColor(R.color.white));
			tv_yello.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
			tv_red.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
			btn_team1_name.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
			btn_team2_name.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
			btn_team1_name.setTextColor(getResources().getColor(R.color.white));
			btn_team2_name.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));	
			// This runs before the new 2119 response arrives, so it uses the old team names and
			// minute. init's success handler then sets tv_thing1 and tv_thing2 again from the new
			// model.
			if(from.equals("guess")){
				setMessage(getMsg(2), getMsg(0));
			}else{
				setMessage(getMsg(0), getMsg(1));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Its View parameter matches the signature Android uses for onClick handlers declared in a
	 * layout.
	 */
	public void CreateBrag(View view){
		// When ChatActivity.num is 2 the "club_" events are logged, otherwise the "room_" ones.
		// The "taskdone" or "caidone" suffix follows the mode, and both analytics SDKs get the
		// same name.
		if(ChatActivity.num == 2){
			if(from.equals("brag")){
				MobclickAgent.onEvent(CreatMyFastBragActivity.this, "club_taskdone");
				TCAgent.onEvent(CreatMyFastBragActivity.this, "club_taskdone");
			}else{
				MobclickAgent.onEvent(CreatMyFastBragActivity.this, "club_caidone");
				TCAgent.onEvent(CreatMyFastBragActivity.this, "club_caidone");
			}
		}else{
			if(from.equals("brag")){
				MobclickAgent.onEvent(CreatMyFastBragActivity.this, "room_taskdone");
				TCAgent.onEvent(CreatMyFastBragActivity.this, "room_taskdone");
			}else{
				MobclickAgent.onEvent(CreatMyFastBragActivity.this, "room_caidone");
				TCAgent.onEvent(CreatMyFastBragActivity.this, "room_caidone");
			}
		}
		Type typeinfo = new TypeToken<CreateBragSuccessModel>(){}.getType();
		// Action 2120 makes doPullDate add the whole current choice to the request.
		doPullDate(false, typeinfo, "2120", 0,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {

						baseModel = (CreateBragSuccessModel) result;
						if (baseModel.getResult_code().equals("0")) {
							MobclickAgent.onEvent(CreatMyFastBragActivity.this, "room_chuiniu1");
							TCAgent.onEvent(CreatMyFastBragActivity.this, "room_chuiniu1");
							if(from.equals("brag")){
								Toast.makeText(CreatMyFastBragActivity.this, "发起吹牛成功", 0).show();
							}else{
								Toast.makeText(CreatMyFastBragActivity.this, "发起时时猜成功", 0).show();
							}
							// With no room and style 0 the user moves on to TeamActivityActivity
							// for this match. The two match ids are parsed as ints, so they must
							// be numeric strings.
							if (roomId.equals("") && style == 0) {
								Intent intent = new Intent();
								intent.setClass(CreatMyFastBragActivity.this, TeamActivityActivity.class);
								intent.putExtra("match_id", Integer.parseInt(model.getMatch().getId()));
								intent.putExtra("ma_match_id", Integer.parseInt(model.getMatch().getMa_match_id()));
								intent.putExtra("chatType", 3);
								intent.putExtra("type", 0);
								startActivityForResult(intent, 22);
							} else {
								Intent intent = new Intent();
								intent.putExtra("id", baseModel.getBragid());
								// Returns the full description from getMsg(). For example, brag
								// with goal and team 1 gives "下一个进球的是" plus team 1's name, and
								// guess with minute p gives "第p分钟是否有进球".
								intent.putExtra("bet", getMsg());
								intent.putExtra("title", model.getMatch().getTeam1().getName() + "VS" + model.getMatch().getTeam2().getName());
								CreatMyFastBragActivity.this.setResult(RESULT_OK, intent);
							}
							// Both branches close this screen after a successful create.
							finish();
						}else{
							// On failure this shows the message of the create response in
							// baseModel.
							Toast.makeText(CreatMyFastBragActivity.this, baseModel.getMessage(), 0).show();
						}
					}

					// Failures and errors do nothing: no message appears and the screen stays open
					// with the same choice.
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
	}
	
	/**
	 * Code 0 gives the label for the current type, 1 the chosen team name and 2 the chosen minute.
	 * Any other code, or an unknown type with code 0, returns null.
	 */
	private String getMsg(int msg){
		String str =null;
		if(msg == 0){
			if(type.equals("goal")){
				str="进球";
			}else if(type.equals("redyellow")){
				// The red/yellow event has different labels in guess mode and brag mode.
				if(from.equals("guess")){
					str="红/黄牌";
				}else{
					str = "吃牌";
				}
			}else if(type.equals("substitution")){
				str = "换人";
			}
		}else if(msg == 1){
			if(winteam.equals("1")){
				str = model.getMatch().getTeam1().getName();
			}else{
				str = model.getMatch().getTeam2().getName();
			}
		}else if(msg == 2){
			str = periodoftime;
		}
		return str;
	}
	
	/**
	 * Builds the whole sentence in one string, unlike getMsg(int) which returns the pieces for the
	 * two highlighted views. The mode decides whether it names a team or a minute.
	 */
	private String getMsg(){
		String event ="";
		String detail = "";
		String msg = "";
		if(type.equals("goal")){
			event="进球";
		}else if(type.equals("redyellow")){
			if(from.equals("guess")){
				event="红/黄牌";
			}else{
				event = "吃牌";
			}
		}else if(type.equals("substitution")){
			event = "换人";
		}
		if(from.equals("brag")){
			if(winteam.equals("1")){
				detail = model.getMatch().getTeam1().getName();
			}else{
				detail = model.getMatch().getTeam2().getName();
			}
			msg = "下一个"+ event + "的是" + detail;
		}else{
			detail = periodoftime;
			msg = "第"+ detail + "分钟是否有" + event;
		}
		return msg;
	}

	/**
	 * The local type shadows the type field; inside this method it means only the TypeToken for
	 * the 2119 response.
	 */
	private void init() {
		Type type = new TypeToken<CreateFastBragModel>() {
		}.getType();
		doPullDate(false, type, "2119", 0,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						// The confirm button appears on any successful callback, even when
						// result_code is not "0".
						sure_TextView.setVisibility(View.VISIBLE);
						model = (CreateFastBragModel) result;
						if(model.getResult_code().equals("0")){
							tv_title.setText(model.getMatch().getTeam1().getName() + "VS" + model.getMatch().getTeam2().getName());
							// State "0" shows the kickoff time and date, "2" shows the current
							// minute from match_time, and any other state shows "已结束".
							if(model.getMatch().getState().equals("0")){
								tv_left.setText("比赛未开始");
								Date nowTime = null;
								// The match time must come in this pattern. A value that fails to
								// parse leaves nowTime null before Calendar.setTime.
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								try {
									nowTime = df.parse(model.getMatch().getTime());
								} catch (ParseException e1) {
									e1.printStackTrace();
								}
								Calendar c = Calendar.getInstance();
								c.setTime(nowTime);
								int hour = c.get(Calendar.HOUR_OF_DAY);
								int min = c.get(Calendar.MINUTE);
								// Pads single-digit values with a leading zero. For example, 8:05
								// shows "08:05", 8:30 shows "08:30", 14:05 shows "14:05", and
								// 14:00 falls to the last branch, where a zero becomes "00",
								// giving "14:00".
								if(hour <= 9 && hour > 0 && min <=9&& min > 0){
									tv_time.setText("0" + hour + ":" + "0" + min);
								}else if(hour <= 9 && hour > 0&& min > 9){
									tv_time.setText("0" + hour + ":" + min);
								}else if(hour > 9&& min <= 9 && min > 0){
									tv_time.setText(hour + ":" + "0" + min);
								}else{
									tv_time.setText((hour==0?(hour+"0"):hour) + ":" + (min==0?(min+"0"):min));
								}
								// Calendar.MONTH counts from 0, so 1 is added. The month and day
								// are added to the title set above.
								tv_title.setText(tv_title.getText().toString() + "（"+(c.get(Calendar.MONTH)+1) + "月" +
										c.get(Calendar.DATE) + "日）");
							}else if(model.getMatch().getState().equals("2")){
								tv_time.setText("第" + model.getMatch_time() + "分钟");
							}else{
								tv_time.setText("已结束");
							}
						// Guess mode defaults to the first minute option and the goal event. It
						// shows the minute row and hides the team row. records_periodoftime must
						// have at least one entry.
						if(from.equals("guess")){
							periodoftime = model.getRecords_periodoftime().get(0).getPeriodoftime();
							tv_tip1.setText("您已选择在比赛第");
							tv_tip2.setText("分钟是否有");
							tv_thing1.setText(periodoftime);
							tv_thing2.setText("进球");
							ll_thing_top.setVisibility(View.VISIBLE);
							ll_brag_team.setVisibility(View.GONE);
							ll_brag_time.setVisibility(View.VISIBLE);
							// Hides the buttons that have no option. The loop below labels at most
							// three, so entries past the third are not shown.
							if(model.getRecords_periodoftime().size() == 1){
								btn_time2.setVisibility(View.GONE);
								btn_time3.setVisibility(View.GONE);
							}else if(model.getRecords_periodoftime().size() == 2){
								btn_time3.setVisibility(View.GONE);
							}
							ll_brag_time.setVisibility(View.VISIBLE);
							for(int i = 0;i<model.getRecords_periodoftime().size();i++){
								if(i == 0){
									btn_time1.setText("第"+ model.getRecords_periodoftime().get(i).getPeriodoftime() + "分钟");
								}
								if(i == 1){
									btn_time2.setText("第"+model.getRecords_periodoftime().get(i).getPeriodoftime() + "分钟");
								}
								if(i == 2){
									btn_time3.setText("第"+model.getRecords_periodoftime().get(i).getPeriodoftime() + "分钟");
								}
							}
						}else{
							// Brag mode hides the minute row. The first sentence shows goal and
							// team 1, which match the type and winteam defaults.
							ll_brag_time.setVisibility(View.GONE);
							tv_tip1.setText("您已选择下一个");
							tv_tip2.setText("的会是");
							tv_thing1.setText("进球");
							tv_thing2.setText(model.getMatch().getTeam1().getName());
						}
						btn_team1_name.setText(model.getMatch().getTeam1().getName());
						btn_team2_name.setText(model.getMatch().getTeam2().getName());
						tv_max_min.setText(model.getMin_bet() + "积分");
						tv_max_bet.setText(model.getMax_bet() + "积分");
						tv_max_user.setText(model.getMax_user() + "人");
						// The points start at min_bet, which the bet seek bar formula gives at
						// progress 0. They stay at this value until the user moves
						// the bet seek bar.
						points = Integer.parseInt(model.getMin_bet());
						tv_points.setText(points + "积分");
						// The count listener recomputes counts whenever the setProgress below
						// changes the progress, replacing this 2. For example, max_user 11 gives
						// progress 100/10*2 = 20 and counts 10*20/100+1 = 3, if the bar's range
						// reaches 20.
						counts = 2;
						seekbar_count.setProgress(100 / (Integer.parseInt(model.getMax_user()) -1) * 2);
						tv_join_points.setText("参与用户每人需投注" + points / counts + "积分");
						// If max_bet is below 50, a blocking dialog is shown. Creating needs at
						// least 50 points, and the dialog's only
						// visible button finishes the activity.
						if(Integer.parseInt(model.getMax_bet()) < 50){
							LayoutInflater mInflater = LayoutInflater
									.from(CreatMyFastBragActivity.this);
							LinearLayout popLayout = (LinearLayout) mInflater.inflate(
									R.layout.abc_fragment_chat_pop, null);
							dialog = (new AlertDialog.Builder(
									CreatMyFastBragActivity.this)).create();
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
							dialog.getWindow().setContentView(popLayout);
							TextView dialog_msg = (TextView) popLayout
									.findViewById(R.id.dialog_msg);
							dialog_msg.setText("需要至少50积分才能发起吹牛（时时猜），您当前的积分不足，快去赚取积分吧");
							TextView title = (TextView) popLayout.findViewById(R.id.title);
							title.setText("积分不足");
							Button btnOK = (Button) popLayout.findViewById(R.id.btn_sure);
							btnOK.setText("赚取积分");
							btnOK.setOnClickListener(new PopupWinBtnOnclick());
							btnOK.setVisibility(View.GONE);
							Button btnCancel = (Button) popLayout
									.findViewById(R.id.btn_cancel);
							btnCancel.setText("确定");
							btnCancel.setOnClickListener(new PopupWinBtnOnclick());
						}
						}else{
							Toast.makeText(CreatMyFastBragActivity.this, model.getMessage(), 0).show();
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
	 * Builds the form fields both requests share, and adds the bet choice only for action 2120.
	 * The action string also picks the URL, so it must be numeric.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		// Both requests carry roomId and matchId from the fields, so a caller that changes them
		// must do so before calling here.
		pair.add(new BasicNameValuePair("roomId",roomId));
		pair.add(new BasicNameValuePair("matchId",matchId));
		if(action.equals("2120")){
		pair.add(new BasicNameValuePair("type",type));
		pair.add(new BasicNameValuePair("winteam",winteam));
		pair.add(new BasicNameValuePair("periodoftime",periodoftime));
		pair.add(new BasicNameValuePair("bet",points + ""));
		pair.add(new BasicNameValuePair("userMax",counts + ""));
		// Guards the per-user bet against a zero counts, sending 0 instead of dividing.
		if(counts != 0){
			pair.add(new BasicNameValuePair("userBet",points / counts + ""));
		}else{
			pair.add(new BasicNameValuePair("userBet", 0 + ""));
		}
		pair.add(new BasicNameValuePair("bragTime",bragTime));
		// comematch tells the server whether a room exists: "1" when roomId is empty, "0"
		// otherwise.
		if(roomId.equals("")){
			pair.add(new BasicNameValuePair("comematch","1"));
		}else{
			pair.add(new BasicNameValuePair("comematch","0"));
		}
		}
		pair.add(new BasicNameValuePair("from",from));
		Log.d("KGQ_APP", "pair" + pair);
		// WebRequestUtil receives the response type and listener. The callbacks in init and
		// CreateBrag cast the result to that same type.
		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

	/**
	 * Handles both dialog buttons and closes the activity either way. init hides btn_sure, so only
	 * the cancel button, labelled "确定", can be pressed.
	 */
	private class PopupWinBtnOnclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			new TypeToken<BaseModel>() {
			}.getType();
			switch (v.getId()) {
			case R.id.btn_sure:
				// Opens the daily tasks screen and closes this one in the same click.
				startActivityForResult(new Intent(CreatMyFastBragActivity.this, DailytasksActivity.class),REQUEST_CODE_CREATE_HOURSE);
				finish();
				dialog.dismiss();
				break;
			case R.id.btn_cancel:
				finish();
				dialog.dismiss();
				break;
			}
		}
	}
}
