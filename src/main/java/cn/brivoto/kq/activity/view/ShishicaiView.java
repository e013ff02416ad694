/*
 * Inflates the form for launching a match guess, fills it from a NewLaunchModel, and sends it as
 * request action 2120. getView reads the match and guess settings and stores matchId and
 * periodoftime in fields. It also wires stepper buttons that keep the bet and sharer fields within
 * the model's limits, and three buttons that set the type field. The confirm button calls
 * doPullDate, which reads those fields and the edit texts at click time, so getView must run
 * before any submission. On a result code of "0" the hosting Activity is finished with result 10.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.CreateBragSuccessModel;
import cn.brivoto.kq.model.NewLaunchModel;

import com.google.gson.reflect.TypeToken;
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

/**
 * 发起竞猜-时时猜
 */
public class ShishicaiView {

    /**
     * Set by getView from the model and sent with each request; doPullDate reads them, so they
     * only hold values after getView has run.
     */
    private String matchId;
    private String periodoftime;
    
    private String roomId;
    private Activity context;
    private LayoutInflater inflater;
    private Button sure_TextView;
    private TextView txt_name_time;
    private TextView txt_score;
    private TextView txt_score1;
    private TextView txt_periodoftime;
    private TextView team1_name;
    private TextView team2_name;
    private ImageView team_icon1;
    private ImageView team_icon2;
    private EditText edit;
    private EditText edit1;
    private ImageView iv_reduce, iv_add, iv_reduce1, iv_add1;
    private LinearLayout rel_type;

    
    ImagerLoader loader = new ImagerLoader();
    /**
     * Replaced by the parsed response of each successful submission; its result code decides
     * between closing the activity and showing the server message.
     */
    private CreateBragSuccessModel baseModel = new CreateBragSuccessModel();
    
    public ShishicaiView(Activity context,String roomId){
        this.context = context;
        this.roomId = roomId;
        inflater = context.getLayoutInflater();
    }
    Button tv_goal,tv_yello,tv_red;
    /**
     * Guess kind sent as the type parameter; it starts as "goal" and is changed only by the three
     * kind buttons, to "goal", "redyellow" or "substitution".
     */
    private String type = "goal";
    /**
     * Each call inflates a new layout and rebinds the view fields to it, so the listeners and
     * doPullDate act on the most recently built view.
     */
    public View getView(final NewLaunchModel model,final int from){
        View v = inflater.inflate(R.layout.new_launch_shishicai, null);
        team_icon1 = (ImageView) v.findViewById(R.id.team_icon1);
        team_icon2 = (ImageView) v.findViewById(R.id.team_icon2);
        iv_reduce = (ImageView) v.findViewById(R.id.iv_reduce);
        iv_add = (ImageView) v.findViewById(R.id.iv_add);
        iv_reduce1 = (ImageView) v.findViewById(R.id.iv_reduce1);
        iv_add1 = (ImageView) v.findViewById(R.id.iv_add1);
        
        txt_name_time = (TextView) v.findViewById(R.id.txt_name_time);
        team1_name = (TextView) v.findViewById(R.id.team1_name);
        team2_name = (TextView) v.findViewById(R.id.team2_name);
        txt_score = (TextView) v.findViewById(R.id.txt_score);
        txt_score1 = (TextView) v.findViewById(R.id.txt_score1);
        txt_periodoftime = (TextView) v.findViewById(R.id.txt_periodoftime);
        edit = (EditText) v.findViewById(R.id.edit);
        edit1 = (EditText) v.findViewById(R.id.edit1);
        sure_TextView = (Button) v.findViewById(R.id.sure_TextView);
        tv_goal=(Button) v.findViewById(R.id.tv_goal);
        tv_yello=(Button) v.findViewById(R.id.tv_yello);
        tv_red=(Button) v.findViewById(R.id.tv_red);
        loader.LoadImage(model.getMatch().getTeam1().getIcon(), team_icon1);
        loader.LoadImage(model.getMatch().getTeam2().getIcon(), team_icon2);
        final String startTime = model.getMatch().getTime();
        matchId = model.getMatch().getMa_match_id();
        periodoftime = model.getGuess().getPeriodoftime();
        txt_periodoftime.setText(periodoftime);
        // The bet and sharer fields start from the guess defaults; the steppers and the request
        // read back whatever text they hold at the time.
        edit.setText(model.getGuess().getDefault_bet());
        edit1.setText(model.getGuess().getDefault_user());

        // The match time is expected in yyyy-MM-dd HH:mm:ss form; only its hour and minute are
        // shown after the match name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(startTime);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // The branches pad single digits with a leading zero: 7:05 takes the first branch and
        // shows 07:05, 21:30 falls to the else branch and prints as is, and 0:00 also falls to
        // else, where each zero becomes "00".
        if(hour<=9&&hour>0&&minute<=9&&minute>0){
            txt_name_time.setText(model.getMatch().getName()+"  "+"0"+hour+":"+"0"+minute);
        }else if(hour<=9&&hour>0&&minute>9){
            txt_name_time.setText(model.getMatch().getName()+"  "+"0"+hour+":"+minute);
        }else if(hour>9&&minute<=9&&minute>0){
            txt_name_time.setText(model.getMatch().getName()+"  "+hour+":"+"0"+minute);
        }else{
            txt_name_time.setText(model.getMatch().getName()+"  "+(hour==0?hour+"0":hour)+":"+((minute==0?minute+"0":minute)));
        }
        team1_name.setText(model.getMatch().getTeam1().getName());
        team2_name.setText(model.getMatch().getTeam2().getName());
        txt_score.setText("当前可用积分：" + model.getUser_score());
        iv_reduce.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //竞猜积分
                int bet = parseCount(edit.getText().toString()) - 50;
                if (bet <= 50) {
                    edit.setText("50");
                    iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
                    iv_add.setImageResource(R.drawable.ic_increase_normal);
                } else {
                    edit.setText(String.valueOf(bet));
                    iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
                }

            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Raises the bet by 50 up to max_bet: with max_bet 200, 100 becomes 150, while 150
                // gives 200, which is not below the limit, so 200 is shown and the plus icon is
                // greyed. When max_bet is 50 or less the field is set straight to max_bet and both
                // icons are greyed.
                int bet = parseCount(edit.getText().toString()) + 50;
                if (Integer.parseInt(model.getGuess().getMax_bet()) > 50) {
                    if (bet < Integer.parseInt(model.getGuess().getMax_bet())) {
                        edit.setText(String.valueOf(bet));
                        iv_add.setImageResource(R.drawable.ic_increase_normal);
                        iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
                    }else{
                        edit.setText(model.getGuess().getMax_bet());
                        iv_add.setImageResource(R.drawable.ic_increase_notclick);
                        iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
                    }
                } else {
                    edit.setText(model.getGuess().getMax_bet());
                    iv_add.setImageResource(R.drawable.ic_increase_notclick);
                    iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
                }
                
            }
        });
        iv_reduce1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //分摊竞猜
                int usermax = parseCount(edit1.getText().toString()) -1;
                if (usermax <= 1) {
                    edit1.setText("1");
                    iv_reduce1.setImageResource(R.drawable.ic_reduce_notclick);
                    iv_add1.setImageResource(R.drawable.ic_increase_normal);
                } else {
                    edit1.setText(String.valueOf(usermax));
                    iv_reduce1.setImageResource(R.drawable.ic_reduce_normal);
                }
            }
        });
        iv_add1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Adds one sharer up to max_user by the same rules as the bet plus button:
                // reaching max_user greys the plus icon, and a max_user of 1 or less sets the
                // field to max_user and greys both icons.
                int usermax = parseCount(edit1.getText().toString()) + 1;
                if (Integer.parseInt(model.getGuess().getMax_user()) > 1) {
                    if (usermax < Integer.parseInt(model.getGuess().getMax_user())) {
                        edit1.setText(String.valueOf(usermax));
                        iv_add1.setImageResource(R.drawable.ic_increase_normal);
                        iv_reduce1.setImageResource(R.drawable.ic_reduce_normal);
                    }else{
                        edit1.setText(model.getGuess().getMax_user());
                        iv_add1.setImageResource(R.drawable.ic_increase_notclick);
                        iv_reduce1.setImageResource(R.drawable.ic_reduce_normal);
                    }
                } else {
                    edit1.setText(model.getGuess().getMax_user());
                    iv_add1.setImageResource(R.drawable.ic_increase_notclick);
                    iv_reduce1.setImageResource(R.drawable.ic_reduce_notclick);
                }
            }
        });
        
        tv_goal.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Each kind button sets type and turns itself orange with white text while the
				// other two go back to white with dark gray text, so after a click the highlighted
				// button matches the type that will be sent.
				type = "goal";
				tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_white1);
				tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_white1);
				
				tv_goal.setTextColor(context.getResources().getColor(R.color.white));
				tv_yello.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				tv_red.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
			}
        	
        });
        tv_yello.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				type = "redyellow";
				tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_white1);
				tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_white1);
				
				tv_goal.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				tv_yello.setTextColor(context.getResources().getColor(R.color.white));
				tv_red.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
			}
        	
        });
        tv_red.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				type = "substitution";
				tv_goal.setBackgroundResource(R.drawable.abc_button_roundcorner_white1);
				tv_yello.setBackgroundResource(R.drawable.abc_button_roundcorner_white1);
				tv_red.setBackgroundResource(R.drawable.abc_button_roundcorner_orange_new);
				
				tv_goal.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				tv_yello.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
				tv_red.setTextColor(context.getResources().getColor(R.color.white));
			}
        });

        sure_TextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Sends action 2120 using the current bet, sharer count and type. A result_code of
                // "0" closes the activity with result 10. Any other code shows the message of
                // the response.
                Type typeinfo = new TypeToken<CreateBragSuccessModel>() {
                }.getType();
                // The bet, sharer count and type are read from the fields when doPullDate builds
                // the request, not from the values getView started with.
                doPullDate(false, typeinfo, "2120", 0, new WebRequestUtilListener<Object>() {

                    @Override
                    public void onSucces(Object result) {
                        baseModel = (CreateBragSuccessModel) result;
                        
                        if (baseModel.getResult_code().equals("0")) {
                        	// from only picks which analytics event name is logged, the same name
                        	// to both MobclickAgent and TCAgent: 0, 1, 2 and 3 each have their own
                        	// name, and any other value logs nothing.
                        	if(from==0){
        						MobclickAgent.onEvent(context, "go_caidone");
        						TCAgent.onEvent(context, "go_caidone");

        					}else if(from==1){
        						MobclickAgent.onEvent(context, "match_caidone");
        						TCAgent.onEvent(context, "match_caidone");

        					}else if(from==2){
        						MobclickAgent.onEvent(context, "room_caidone");
        						TCAgent.onEvent(context, "room_caidone");
        					}else if(from==3){
        						MobclickAgent.onEvent(context, "club_caidone");
        						TCAgent.onEvent(context, "club_caidone");

        					}
                            Toast.makeText(context, "发起时时猜成功", Toast.LENGTH_SHORT).show();
                            // The hosting Activity returns result code 10 to whoever started it
                            // for a result, then closes.
                            context.setResult(10);
                            context.finish();
                        }else{
                            Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed or errored request leaves the form open with nothing shown, so the
                    // user can press the button again.
                    @Override
                    public void onFail(Object result) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        return v;
    }
    

    
    /**
     * Reads a field value as a number, taking empty text as 0.
     */
    private int parseCount(String text) {
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    /**
     * Builds the parameters that every action shares and, for 2120 only, the guess fields, then
     * posts them to the URL that AppConfig makes from the action number; isLazy is passed to
     * WebRequestUtil unchanged.
     */
    private void doPullDate(boolean isLazy, Type typeInfo, String action, int page, WebRequestUtilListener<Object> listener) {

        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
        pair.add(new BasicNameValuePair("roomId", roomId));
        pair.add(new BasicNameValuePair("matchId", matchId));
        
        if (action.equals("2120")) {
            pair.add(new BasicNameValuePair("type", type));
            // winteam is always sent empty from this form.
            pair.add(new BasicNameValuePair("winteam", ""));
            pair.add(new BasicNameValuePair("periodoftime", periodoftime));
            pair.add(new BasicNameValuePair("bet", edit.getText().toString()));
            pair.add(new BasicNameValuePair("userMax", edit1.getText().toString()));
            // userBet is the bet split evenly across sharers by integer division: bet 250 and
            // userMax 3 give 83. An empty or zero sharer field sends "0" instead of dividing by
            // zero.
            if (parseCount(edit1.getText().toString()) != 0) {
                pair.add(new BasicNameValuePair("userBet", (parseCount(edit.getText().toString()) / parseCount(edit1.getText().toString())) + ""));
            } else {
                pair.add(new BasicNameValuePair("userBet", "0"));
            }
            pair.add(new BasicNameValuePair("bragTime", "0"));
            // An empty roomId marks the guess as launched from a match rather than a room, sending
            // comematch "1"; any room id sends "0".
            if (roomId.equals("")) {
                pair.add(new BasicNameValuePair("comematch", "1"));
            } else {
                pair.add(new BasicNameValuePair("comematch", "0"));
            }
        }
        pair.add(new BasicNameValuePair("from", "guess"));
        Log.d("KGQ_APP", "pair" + pair);
        WebRequestUtil request = new WebRequestUtil(context);
        request.execute(isLazy, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeInfo, pair, listener);
    }

}
