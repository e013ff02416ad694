/*
 * Screen for starting a PK challenge on one match, launched with a serialized match, a "method" (0
 * means the three-way market, anything else the total-goals market), a "style" and a room id taken
 * from the intent. onCreate wires the views, fills the match header, then requests action 2071,
 * whose CreatePkModel reply supplies odds, the balance and the stake options shown in the grid.
 * The user picks a stake and a side, which sets the shared fields own and team_win and refreshes
 * an estimated-return label. CreatePk then posts action 2072, built by doPullDate from those
 * fields, so it depends on pkModel having been filled by the earlier 2071 reply.
 */
package com.melrevo.kq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MyGridView;
import cn.brivoto.kq.adapter.AdapterMatchHourse;
import cn.brivoto.kq.adapter.AdapterQuiz;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.CreatePkModel;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.UserModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DateUtil;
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
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CreatPKActivity  extends AgentActivity implements View.OnClickListener {
    private TextView team1_name, team2_name, match_name, team_time, text_score, team1_win_name, team2_win_name,
            team1_win_rant, team2_win_rant, text_score1, brag;
    private ImagerLoader loader = new ImagerLoader();
    private ImageView team1_icon, team2_icon, friend_icon;
    private RelativeLayout rl_team1, rl_team2;

    /**
     * own holds the currently chosen stake as an integer parsed from an option name; it starts as
     * the first option when 2071 succeeds and changes on each grid tap. method picks labels and
     * the oddtype parameter; style decides where control goes after a successful 2072.
     */
    private int page, method, style, own;
    private MatchInfoModel match;
    /**
     * team_win is "1" or "2" once a side panel is tapped and null before that; friend_id stays
     * null until a friend is picked, and only then is friendId sent.
     */
    private String match_id, team_win, friend_id = null, roomId;

    private AdapterMatchHourse adapter;
    private Button add_Btn;

    public XListView lv_match;
    private Button sure_TextView;
    private TextView referenceBet_EditText;
    private AdapterQuiz adapterOption;
    private MyGridView grid;

    /**
     * Last grid position tapped, written by the item-click listener.
     */
    private int i;
    UserModel userModel = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abc_activity_creatpk);

        // The match may be absent from the intent; the null check below guards only the header
        // fill, while doPullDate for 2071 reads match unconditionally.
        match = (MatchInfoModel) getIntent().
                getSerializableExtra("match");
        method = getIntent().getIntExtra("method", 0);
        style = getIntent().getIntExtra("style", 0);
        roomId = getIntent().getStringExtra("roomId");
        // initView must run before initMatch and initData, because both write into views it looks
        // up.
        initView();
        if (match != null && !match.equals("")){
            initMatch(match);
        }
        initData();

    }

    /**
     * Fills the header from the match and formats its start time as HH:mm. Any exception inside,
     * such as a missing team or an unparseable time, is caught by the outer handler, leaving the
     * remaining views as they were.
     */
    private void initMatch(MatchInfoModel match) {
        try {
            match_id = match.getId();
            match_name.setText(match.getName());
            loader.LoadImage(match.getTeam1().getIcon(), team1_icon);
            loader.LoadImage(match.getTeam2().getIcon(), team2_icon);
            team1_name.setText(match.getTeam1().getName());
            team2_name.setText(match.getTeam2().getName());

            String start_time = match.getTime();

            Date date = null;
            // Start time is expected in "yyyy-MM-dd HH:mm:ss"; a parse failure leaves date null,
            // and Calendar.setTime then throws into the outer catch.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = format.parse(start_time);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            // Zero-pads single digits by hand, for example 8:05 takes the first branch and shows
            // "08:05", 8:30 shows "08:30", 14:05 shows "14:05", and 20:00 falls to the last branch
            // where a zero minute becomes "00", giving "20:00".
            if (hour <= 9 && hour > 0 && min <= 9 && min> 0){
                team_time.setText("0" + hour +  ":" + "0" + min);
            } else  if(hour <= 9 && hour > 0 && min > 9){
                team_time.setText("0" + hour + ":" + min);
            } else if (hour > 9 && min <= 9 && min > 0){
                team_time.setText(hour + ":" + "0" + min);
            } else {
                team_time.setText((hour == 0 ? hour + "0" : hour)+":"+(min == 0 ? min + "0" : min));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private List<JSONObject> new_list = new ArrayList<JSONObject>();
    public void initData(){
        // The first load is a refresh that also passes isLazyLoad true through to
        // WebRequestUtil.execute.
        doShowNearby(true, true);
    }
    /**
     * Requests action 2071 and, on a zero result code, reveals the side panels and confirm button,
     * fills odds and balance, and loads the stake options. Any other code shows the server
     * message; failure and error callbacks do nothing, so the panels stay as the layout leaves
     * them.
     */
    public void doShowNearby(boolean isRefresh, final boolean isLazyLoad) {
        Type typeinfo = new TypeToken<CreatePkModel>() {
        }.getType();

        doPullDate(isLazyLoad, typeinfo, "2071",
                new WebRequestUtilListener<Object>() {

                    @Override
                    public void onSucces(Object result) {

                        // Stored in the field so later taps and the 2072 request can read odds,
                        // criterion point and options from it.
                        pkModel = (CreatePkModel) result;

                        if (pkModel.getResult_code().equals("0")) {
                            rl_team1.setVisibility(View.VISIBLE);
                            rl_team2.setVisibility(View.VISIBLE);
                            sure_TextView.setVisibility(View.VISIBLE);
                            // Method 0 labels the two panels with the team names and hides the
                            // baseline line; otherwise the panels get two fixed labels and the
                            // baseline shows the criterion point in goals.
                            if (method == 0){
                                brag.setVisibility(View.GONE);
                                team1_win_name.setText(match.getTeam1().getName());
                                team2_win_name.setText(match.getTeam2().getName());
                            }else {
                                team1_win_name.setText("大球");
                                team2_win_name.setText("小球");
                                brag.setVisibility(View.VISIBLE);
                                brag.setText("基准：" + pkModel.getMatch().getCriterion_point() + "球");
                            }
                            team1_win_rant.setText("赔率：" + pkModel.getMatch().getTeam1_rant());
                            team2_win_rant.setText("赔率：" + pkModel.getMatch().getTeam2_rant());
                            String points = pkModel.getMatch().getPoint();
                            if (points != null){
                                text_score.setText("可用余额：" + points);
                            }
                            // Joins option names with leading commas and splits them back, for
                            // example names 100, 200, 500 give ",100,200,500", then "100,200,500",
                            // then three strings. At least one option is expected, and each name
                            // must be an integer because own is parsed from the first.
                            String options = "";
                            for (int i = 0; i < pkModel.getOptions().size(); i++) {
                                options = options + ","
                                        + pkModel.getOptions().get(i).getName();
                            }
                            temp = options.substring(1).split(",");
                            own = Integer.parseInt(temp[0]);
                            adapterOption.SetItme(temp);
                        } else {
                            Toast.makeText(CreatPKActivity.this,
                                    pkModel.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Option names as strings, handed to the grid adapter; set only by a successful 2071 reply.
     */
    public String[] temp = null;
    /**
     * Builds the form parameters shared by both actions (action code, platform "0", player id)
     * plus per-action extras, then sends them to the URL AppConfig derives from the numeric action
     * code. The reply is parsed into typeinfo and handed to the listener.
     */
    private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
                            WebRequestUtilListener<Object> listener) {
        List<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
                .getPlayerId() + ""));
        if (action.equals("2071")){
            pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(CreatPKActivity.this)));
            // Uses the first non-empty of three match-id getters; these getters must not return
            // null, since equals is called on each.
            if (!match.getMa_match_id().equals("")){
                pair.add(new BasicNameValuePair("ma_match_id", match.getMa_match_id()));
            }else if (!match.getMatchId().equals("")){
                pair.add(new BasicNameValuePair("ma_match_id", match.getMatchId()));
            }else {
                pair.add(new BasicNameValuePair("ma_match_id", match.getMatchid()));
            }
            // Both branches below send oddtype "3W" for method 0 and "TO" otherwise, so the two
            // actions always agree on the market.
            pair.add(new BasicNameValuePair("id", match.getId()));
            if (method == 0){
                pair.add(new BasicNameValuePair("oddtype", "3W"));
            } else {
                pair.add(new BasicNameValuePair("oddtype", "TO"));
            }
        }

        if (action.equals("2072")){
            // Every 2072 value comes from the last 2071 reply or from the user's choices; brag
            // here is the chosen stake option name, not the baseline label.
            pair.add(new BasicNameValuePair("criterionPoint", pkModel.getMatch().getCriterion_point()));
            if (method == 0){
                pair.add(new BasicNameValuePair("oddtype", "3W"));
            } else {
                pair.add(new BasicNameValuePair("oddtype", "TO"));
            }
            pair.add(new BasicNameValuePair("team1Rant", pkModel.getMatch().getTeam1_rant()));
            pair.add(new BasicNameValuePair("team2Rant", pkModel.getMatch().getTeam2_rant()));
            pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(CreatPKActivity.this)));
            pair.add(new BasicNameValuePair("matchId", match_id));
            pair.add(new BasicNameValuePair("winTeam", team_win));
            String brag = getBrag();
            pair.add(new BasicNameValuePair("brag", brag));
            if (friend_id != null){
                pair.add(new BasicNameValuePair("friendId", friend_id));
            }
            pair.add(new BasicNameValuePair("classname", "Pk"));
            pair.add(new BasicNameValuePair("roomid", roomId));
        }


        WebRequestUtil httpUtil = new WebRequestUtil(CreatPKActivity.this);
        // action must be a numeric string, as it is parsed to pick the URL.
        String url = AppConfig.getInstance().makeUrl(Integer.parseInt(action));
        httpUtil.execute(isLazyLoad, url, typeinfo, pair, listener);
    }
    /**
     * Returns the name of the first option the adapter marks as selected, or null when none is; a
     * null is still added to the 2072 parameters. Positions in the adapter data are assumed to
     * line up with pkModel's options.
     */
    public String getBrag() {
        for (int i0 = 0; i0 < adapterOption.getData().size(); i0++) {
            if (adapterOption.getData().get(i0)) {
                return pkModel.getOptions().get(i0).getName();
            }
        }
        return null;
    }


    /**
     * Lowers the stake text by 50 with a floor of 50, for example 120 becomes 70 and 80 becomes
     * 50. The text must parse as an integer, otherwise parseInt throws.
     */
    public void OnReduce(View view) {
        int n = Integer.parseInt(referenceBet_EditText.getText().toString());
        n -= 50;
        if (n < 50) {
            referenceBet_EditText.setText("50");
        } else {
            referenceBet_EditText.setText(String.valueOf(n));
        }
    }

    /**
     * Raises the stake text by 50 with no upper limit; same integer precondition as OnReduce.
     */
    public void OnAdd(View view) {
        int n = Integer.parseInt(referenceBet_EditText.getText().toString());
        n += 50;
        referenceBet_EditText.setText(String.valueOf(n));
    }

    private void onFinishLoad() {
        lv_match.stopRefresh();
        lv_match.stopLoadMore();
        lv_match.setRefreshTime(DateUtil.date2String());
    }

    @SuppressLint("NewApi")
    private void initView() {
        // The grid adapter is created here, so it exists before any 2071 reply tries to load
        // options into it.
        adapterOption = new AdapterQuiz(CreatPKActivity.this);

        grid = (MyGridView) findViewById(R.id.grid);

        grid.setAdapter(adapterOption);
        // A transparent selector hides the default press highlight; selection is drawn by the
        // adapter via selectOnly.
        grid.setSelector(new ColorDrawable(0));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {

                i = positon;
                adapterOption.selectOnly(positon);
                own = Integer.parseInt(pkModel.getOptions().get(positon).getName());
                if (team_win != null){
                    Float brag;
                    Float anotherBrag;
                    if (team_win.equals("1")){
                        brag = Float.parseFloat(pkModel.getMatch().getTeam1_rant());
                        anotherBrag = Float.parseFloat(pkModel.getMatch().getTeam2_rant());
                    } else {
                        brag = Float.parseFloat(pkModel.getMatch().getTeam2_rant());
                        anotherBrag = Float.parseFloat(pkModel.getMatch().getTeam1_rant());
                    }
                    int another = Math.round(own * brag / anotherBrag);


                    text_score1.setText("预计返还积分：" + (own + another));
                }
            }
        });

        sure_TextView = (Button) findViewById(R.id.sure_TextView);
        brag = (TextView) findViewById(R.id.brag);
        text_score1 = (TextView) findViewById(R.id.text_score1);

        referenceBet_EditText = (TextView) findViewById(R.id.referenceBet_EditText);

        team1_icon = (ImageView) findViewById(R.id.team1_icon);
        team2_icon = (ImageView) findViewById(R.id.team2_icon);
        team1_name = (TextView) findViewById(R.id.team1_name);
        team2_name = (TextView) findViewById(R.id.team2_name);
        match_name = (TextView) findViewById(R.id.match_name);
        team_time = (TextView) findViewById(R.id.team_time);
        text_score = (TextView) findViewById(R.id.text_score);
        team1_win_name = (TextView) findViewById(R.id.team1_win_name);
        team2_win_name = (TextView) findViewById(R.id.team2_win_name);
        team1_win_rant = (TextView) findViewById(R.id.team1_win_rant);
        team2_win_rant = (TextView) findViewById(R.id.team2_win_rant);
        friend_icon = (ImageView) findViewById(R.id.friend_icon);
        rl_team1 = (RelativeLayout) findViewById(R.id.rl_team1);
        rl_team2 = (RelativeLayout) findViewById(R.id.rl_team2);
        // Tapping the first panel chooses side "1", shows the estimated return when a stake is
        // set, and swaps highlight styles so exactly one panel looks selected. Odds strings from
        // pkModel must parse as floats; before a 2071 reply this reads the default empty model.
        rl_team1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                team_win = "1";
                Float brag = Float.parseFloat(pkModel.getMatch().getTeam1_rant());
                Float anotherBrag = Float.parseFloat(pkModel.getMatch().getTeam2_rant());
                int all = own + Math.round(own * brag / anotherBrag);

                if (own != 0) {
                    text_score1.setText("预计返还积分：" + all);
                }

                rl_team1.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
                team1_win_name.setTextColor(getResources().getColor(R.color.kq_text_white));
                team1_win_rant.setTextColor(getResources().getColor(R.color.kq_text_white));
                rl_team2.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
                team2_win_name.setTextColor(getResources().getColor(R.color.kq_text_title));
                team2_win_rant.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
            }
        });
        // Mirror of the first panel: side "2", with the two odds swapped in the return formula.
        rl_team2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                team_win = "2";
                Float brag = Float.parseFloat(pkModel.getMatch().getTeam2_rant());
                Float anotherBrag = Float.parseFloat(pkModel.getMatch().getTeam1_rant());

                int all = own + Math.round(own * brag / anotherBrag);
                if (own != 0) {
                    text_score1.setText("预计返还积分：" + all);
                }
                rl_team2.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
                team2_win_name.setTextColor(getResources().getColor(R.color.kq_text_white));
                team2_win_rant.setTextColor(getResources().getColor(R.color.kq_text_white));
                rl_team1.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
                team1_win_name.setTextColor(getResources().getColor(R.color.kq_text_title));
                team1_win_rant.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
            }
        });

    }
    /**
     * Click handler for the confirm button: logs analytics, validates through charge, then shows a
     * progress dialog and posts action 2072. The dialog is hidden in all three callbacks so it
     * never outlives the request.
     */
    public void CreatePk(View view){
        MobclickAgent.onEvent(this, "match_pk1");
        TCAgent.onEvent(this, "match_pk1");
            String message = charge();
            if (message != null){
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {

                MobclickAgent.onEvent(this, "pk_start");
                TCAgent.onEvent(this, "pk_start");
                Type typeinfo = new TypeToken<BaseModel>() {
                }.getType();
                CPorgressDialog.showProgressDialog("正在发起PK", this);

                doPullDate(false, typeinfo,
                        "2072",
                        new WebRequestUtilListener<Object>() {

                            @Override
                            public void onSucces(Object result) {
                                CPorgressDialog.hideProgressDialog();
                                baseModel = (BaseModel) result;

                                // On success, method 0 and other methods log different events,
                                // then style 1 opens GameActivity with type 1 unless the helper
                                // reports a customer account, while other styles report RESULT_OK
                                // to the caller. Either way the screen finishes; a non-zero code
                                // only shows the server message and keeps the screen open.
                                if (baseModel.getResult_code().equals("0")) {

                                    if (method == 0){
                                        MobclickAgent.onEvent(CreatPKActivity.this, "PK_1");
                                        TCAgent.onEvent(CreatPKActivity.this, "PK_1");
                                    } else {
                                        MobclickAgent.onEvent(CreatPKActivity.this, "PK_2");
                                        TCAgent.onEvent(CreatPKActivity.this, "PK_2");
                                    }

                                    if (style == 1) {
                                        MobclickAgent.onEvent(CreatPKActivity.this, "match_pk2");
                                        TCAgent.onEvent(CreatPKActivity.this, "match_pk2");
                                        DemoHXSDKHelper helper =  new DemoHXSDKHelper();
                                        if (!helper.isCustomer(CreatPKActivity.this)) {
                                            // This static flag is set before GameActivity is
                                            // started.
                                            GameFragment.isNeedBack = true;
                                            Intent intent = new Intent();
                                            intent.setClass(CreatPKActivity.this, GameActivity.class);
                                            intent.putExtra("type", 1);
                                            startActivityForResult(intent, 4);
                                        }

                                    } else {
                                        setResult(RESULT_OK);
                                    }
                                    Toast.makeText(CreatPKActivity.this, "发起PK成功",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(CreatPKActivity.this,
                                            baseModel.getMessage(), Toast.LENGTH_SHORT)
                                            .show();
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
    }
    /**
     * Starts as an empty model and is replaced by each 2071 reply; the side and grid listeners
     * read it directly.
     */
    private CreatePkModel pkModel = new CreatePkModel();
    BaseModel baseModel = new BaseModel();
    /**
     * Returns a message to show, or null when the request may go; the first check asks for a
     * match, the second for a chosen side.
     */
    private String charge(){

        if (match_id == null || match_id.equals("")){
            return "请选择比赛";
        }else if (team_win == null || match_id.equals("")){
            return "请选择胜方";
        }else {
            return null;
        }
    }

    /**
     * Opens the member chooser in single-selection mode; its chosen friend comes back through
     * onActivityResult.
     */
    public void AddFriend(View view){
        MobclickAgent.onEvent(this, "pk_friend");
        TCAgent.onEvent(this, "pk_friend");
        Intent intent = new Intent();
        intent.setClass(this, RoomMemberChooseActivity.class);
        intent.putExtra("isSingle", true);
        startActivityForResult(intent, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 20:
                String icons = data.getStringExtra("icon");

                friend_id = data.getStringExtra("id");
                loader.LoadImage(icons, friend_icon);
                break;

            default:
                break;
        }
    }
    /**
     * Layout click handler that closes the screen without setting a result.
     */
    public void back(View v) {
        finish();
    }

    /**
     * 响应添加房源点击
     */
    private void AddOnClickListener() {
        add_Btn.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == add_Btn) {
            startActivity(new Intent(CreatPKActivity.this,
                    CreatMyHouseActivity.class));
        }
    }


}
