/*
 * Loads and shows the history for the match chosen in the hosting TeamActivityActivity: a
 * scoreboard, a bar split by win/draw/win counts, and three lists of past results. onCreateView
 * inflates the layout once and posts LOAD_DATA. That runs initDate, which has doPullDate send
 * action "2095" with the host activity's match ids, then fills every view from the parsed
 * MatchHistoryModel in the success callback. The `match` returned there replaces the shared field
 * that the ranking, PK and help buttons read later. PopupWinBtnOnclick sends action "2003" for a
 * chosen outcome and draws three ChartViews from the returned percentages.
 */
package com.melrevo.football;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchHistoryView;
import cn.brivoto.kq.activity.view.MatchRankingView;
import cn.brivoto.kq.model.MatchHistoryItem;
import cn.brivoto.kq.model.MatchHistoryModel;
import cn.brivoto.kq.model.MatchInfoModel;

import com.google.gson.reflect.TypeToken;
import com.lee.wheel.widget.ChartView;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.RefreshListener;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.kq.activity.CreatPKActivity;
import com.melrevo.kq.activity.GameActivity;
import com.melrevo.kq.activity.GameFragment;
import com.melrevo.kq.activity.MypaihangActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 比赛历史
 */
public class FragmentHistory extends Fragment {

    private static final String TAG = "demoTAG";
    /**
     * Prefix that logi puts before each message; it is built from the host activity's class name,
     * not from this class.
     */
    private static final String CLASS_NAME = "[" + TeamActivityActivity.class.getName() + "]";

    private boolean isPrepared;
    /**
     * Page sent as u_page for loads that are not refreshes; a refresh always asks for page 1.
     */
    private int page = 1;
    /** 发布比赛数据结构 */
    MatchInfoModel match = new MatchInfoModel();
    private Timer timer = new Timer(true);
    private TextView no_data;
    private ImageView team1_icon;
    private ImageView team2_icon;
    /**
     * Cup name from the last successful load, passed to the ranking screen as "club_name"; empty
     * until a load succeeds.
     */
    private String clubName = "";

    private ImagerLoader loader = new ImagerLoader();

    private TextView tv_ranking_details;

    /** 积分榜 */
    private TextView tv_ranking;

    /**
     * Outcome picked in PopupWinBtnOnclick (1 home win, 3 draw, 2 away win); doPullDate reads it
     * when building a "2003" request, so it must be set before that call.
     */
    private int team_index;


    /**
     * Each of these holds one ChartView: home win, draw, away win, in that order.
     */
    private LinearLayout lin_launch1;
    private LinearLayout lin_launch2;
    private LinearLayout lin_launch3;
    /**
     * Despite the names, tv_rate_team2 shows the draw percentage and tv_rate_team3 shows the away
     * team's.
     */
    private TextView tv_rate_team1;
    private TextView tv_rate_team2;
    private TextView tv_rate_team3;

    // 得到界面显示比例图的数据
    private ChartView chartView1;
    private ChartView chartView2;
    private ChartView chartView3;

    /** 积分榜主view */
    private LinearLayout ll_ranking;

    /** 球队近况 */
    private RelativeLayout rl_main;
    /**
     * Head-to-head rows; the two layouts below hold the home team's and the away team's own
     * records.
     */
    private LinearLayout ll_main;
    private LinearLayout ll_main_team1;
    private LinearLayout ll_main_team2;
    private LinearLayout lin_pk;
    private DialogUtils dialog;

    // 球队名称
    private TextView tv_team1_name;
    private TextView tv_team2_name;

    /**
     * tv_launch opens CreatPKActivity, tv_help opens GameActivity; both are wired in initView.
     */
    private Button tv_launch;
    private Button tv_help;

    /**
     * Record lists from the last successful load, each rendered as one MatchHistoryView row.
     */
    private List<MatchHistoryItem> match_records;
    private List<MatchHistoryItem> team1_records;
    private List<MatchHistoryItem> team2_records;
    /** 比赛胜平负次数 */
    private LinearLayout ll_match_counts;
    /**
     * Three segments of one bar whose widths are set in proportion to the win, draw and win
     * counts.
     */
    private TextView tv_team1_win_counts;
    private TextView tv_none_win_counts;
    private TextView tv_team2_win_counts;

    private TextView tv_name1;
    private TextView tv_name2;


    /**
     * Kept across view recreation so the layout is inflated and the listeners are wired only once
     * per fragment instance.
     */
    private View rootView;

    /**
     * Last parsed response; the history load and each odds request overwrite it.
     */
    private MatchHistoryModel historyModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Only the first call inflates and builds views; later calls return the same rootView.
        if(rootView == null){
            rootView =  inflater.inflate(R.layout.abc_match_history, container, false);
            dialog = new DialogUtils(getActivity());
            initView(rootView);
        }

        // Posted rather than called directly, so initDate runs on a later pass of the main loop,
        // after this view has been returned. It runs on every onCreateView, so each view creation
        // reloads the data.
        handler.post(LOAD_DATA);

        return rootView;

    }

    /**
     * Looks views up through the rootView field, not the parameter, so rootView must be assigned
     * before this runs.
     */
    private void initView(View view){

        // 积分榜
        tv_ranking_details = (TextView)rootView.findViewById(R.id.tv_ranking_details);
        tv_ranking = (TextView)rootView.findViewById(R.id.tv_ranking);
        ll_ranking = (LinearLayout)rootView.findViewById(R.id.ll_ranking);

        rl_main = (RelativeLayout)rootView.findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        ll_main = (LinearLayout)rootView.findViewById(R.id.ll_main);
        lin_pk = (LinearLayout)rootView.findViewById(R.id.lin_pk);
        lin_launch1 = (LinearLayout) rootView.findViewById(R.id.lin_launch1);
        lin_launch2 = (LinearLayout) rootView.findViewById(R.id.lin_launch2);
        lin_launch3 = (LinearLayout) rootView.findViewById(R.id.lin_launch3);
        no_data = (TextView)rootView.findViewById(R.id.no_data);
        team1_icon = (ImageView)rootView.findViewById(R.id.team_icon1);
        team2_icon = (ImageView)rootView.findViewById(R.id.team_icon2);
        ll_match_counts = (LinearLayout)rootView.findViewById(R.id.ll_match_counts);

        tv_launch = (Button) rootView.findViewById(R.id.tv_launch);
        tv_help = (Button) rootView.findViewById(R.id.tv_help);
        tv_team1_win_counts = (TextView) rootView.findViewById(R.id.tv_team1_win_counts);

        tv_none_win_counts = (TextView)rootView.findViewById(R.id.tv_none_win_counts);
        tv_team2_win_counts = (TextView)rootView.findViewById(R.id.tv_team2_win_counts);

        ll_main_team1 = (LinearLayout)rootView.findViewById(R.id.ll_main_team1);
        ll_main_team2 = (LinearLayout)rootView.findViewById(R.id.ll_main_team2);

        tv_team1_name = (TextView) rootView.findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) rootView.findViewById(R.id.tv_team2_name);
        tv_rate_team1 = (TextView) rootView.findViewById(R.id.tv_rate_team1);
        tv_rate_team2 = (TextView) rootView.findViewById(R.id.tv_rate_team2);
        tv_rate_team3 = (TextView) rootView.findViewById(R.id.tv_rate_team3);

        tv_name1 = (TextView)rootView.findViewById(R.id.tv_name1);
        tv_name2 = (TextView)rootView.findViewById(R.id.tv_name2);

        // 进入积分榜
        tv_ranking_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses clubName and the match from the last successful load; before that, match is
                // the freshly constructed MatchInfoModel.
                Intent intent = new Intent(getActivity(), MypaihangActivity.class);
                intent.putExtra("club_name", clubName);
                intent.putExtra("match_id", match.getMa_match_id());
                getActivity().startActivity(intent);
            }
        });
        tv_launch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the "match_pk" analytics event with two analytics agents before any
                // other check.
                MobclickAgent.onEvent(getActivity(),"match_pk");
                TCAgent.onEvent(getActivity(), "match_pk");
                DemoHXSDKHelper dh = new  DemoHXSDKHelper();
                // Continues only when isCustomer returns false; otherwise the click ends after
                // logging.
                if(!dh.isCustomer(getActivity()))
                {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The current match travels as a Serializable extra with method "0". It is
                    // started from the host activity with request code 4, so the result goes to
                    // the activity's onActivityResult.
                    mBundle.putSerializable("match", match);
                    mIntent.putExtras(mBundle);
                    mIntent.putExtra("method", "0");
                    mIntent.setClass(getActivity(), CreatPKActivity.class);
                    getActivity().startActivityForResult(mIntent, 4);
                }
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"match_pk2");
                TCAgent.onEvent(getActivity(), "match_pk2");

                DemoHXSDKHelper dh = new  DemoHXSDKHelper();
                if(!dh.isCustomer(getActivity()))
                {
                    // GameFragment reads these static fields, so they must be set before
                    // GameActivity starts. Being static, they are shared by every GameFragment.
                    GameFragment.matchId = match.getId();
                    GameFragment.type = "2";
                    GameFragment.isNeedBack = true;
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), GameActivity.class);
                    getActivity().startActivityForResult(mIntent, 4);
                }
            }
        });

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Writes an info-level log under "demoTAG", prefixed with CLASS_NAME.
     */
    public static void logi(String message) {
        Log.i(TAG, CLASS_NAME + " " + message);
    }


    /**
     * Created on the main thread with a fragment, so posted runnables run there; handleMessage
     * adds nothing beyond the default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * First load: no loading animation, treated as a refresh, and no listener to complete.
     */
    private Runnable LOAD_DATA = new Runnable() {

        @Override
        public void run() {
            initDate(false, true, null);
        }
    };

    /** 下拉刷新 */
    public void refresh(RefreshListener listener) {
        // Reloads page 1 and clears the record lists before refilling them; the listener is
        // completed in the success, fail and error callbacks.
        initDate(false, true, listener);
    }

    /** 加载更多 */
    public void loadMore(RefreshListener listener) {
        // Nothing more is fetched; completing the listener right away just stops the load-more
        // indicator.
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     *
     * @param isLazyLoad
     *            判断是否需要加在动画
     * @param isRefresh
     *            下拉刷新为true，加载更多为false
     */
    private void initDate(boolean isLazyLoad, final boolean isRefresh, final RefreshListener listener) {
        // Refresh loads start at page 1; other loads use the page field. Every caller here passes
        // isRefresh = true.
        int pageIndex = isRefresh ? 1 : page;

        // An anonymous TypeToken subclass keeps the generic type at runtime so the response can be
        // parsed into MatchHistoryModel.
        Type typeinfo = new TypeToken<MatchHistoryModel>() {
        }.getType();
        doPullDate(isLazyLoad, typeinfo, pageIndex, "2095", new WebRequestUtilListener<Object>() {
            @Override
            public void onSucces(Object result) {
                // The cast assumes WebRequestUtil parsed the body with typeinfo; any other result
                // type throws ClassCastException here.
                historyModel = (MatchHistoryModel) result;
                // The listener completes before the views are filled and whatever the result_code
                // is.
                if (listener != null) {
                    listener.onCompleted();
                }
                // Only a refresh clears the three record layouts; any other load would append rows
                // after the existing ones.
                if (isRefresh) {
                    ll_main.removeAllViews();
                    ll_main_team1.removeAllViews();
                    ll_main_team2.removeAllViews();
                }
                // Any code other than "0" leaves the views as they are, which after a refresh
                // means the record lists stay empty.
                if (historyModel.getResult_code().equals("0")) {
                    clubName = historyModel.getCup_name();
                    // 积分榜
                    if (historyModel.getScoreboard() != null && historyModel.getScoreboard().size() > 0) {
                        tv_ranking_details.setVisibility(View.VISIBLE);
                        tv_ranking.setVisibility(View.VISIBLE);
                        MatchRankingView rankingView = new MatchRankingView(getActivity());
                        ll_ranking.removeAllViews();
                        ll_ranking.addView(rankingView.getView(historyModel.getScoreboard()));
                    } else {
                        tv_ranking_details.setVisibility(View.GONE);
                        tv_ranking.setVisibility(View.GONE);
                    }

                    // 进行胜平负数据的初始化
                    match_records = historyModel.getRecords().getMatch_records();
                    team1_records = historyModel.getRecords().getTeam1_records();
                    team2_records = historyModel.getRecords().getTeam2_records();
                    // Replaces the shared match, so later button clicks use this load's ids and
                    // teams.
                    match = historyModel.getMatch();

                    /** 积分榜名称 */
                    if(historyModel.getGroup_name() != null && !historyModel.getGroup_name().equals("")){
                        tv_ranking.setText(historyModel.getGroup_name());
                    }else{
                        tv_ranking.setText("积分榜");
                    }

                    loader.LoadImage(match.getTeam1().getIcon(), team1_icon);
                    loader.LoadImage(match.getTeam2().getIcon(), team2_icon);

                    tv_team1_name.setText(match.getTeam1().getName());
                    tv_team2_name.setText(match.getTeam2().getName());

                    // 比赛胜平负
                    // 1.获取比赛胜平负的总场数
                    int match_counts_width = ll_match_counts.getWidth();
                    int match_counts = historyModel.getTeam1_win_count() + historyModel.getTeam_none_count()
                            + historyModel.getTeam2_win_count();
                    // With no matches at all the bar is left as it is, which also keeps the
                    // divisions below from dividing by zero.
                    if (match_counts > 0)
                    {
                        ll_match_counts.setVisibility(View.VISIBLE);
                        // Multiplying before dividing keeps precision. Example: counts 3, 1, 2 and
                        // width 600 give 300, 100, 200. Integer division truncates, so counts 1,
                        // 1, 1 and width 100 give 33 each, and the bar ends up 1 px short.
                        int team1_win_width = 1 * historyModel.getTeam1_win_count() * match_counts_width / match_counts;
                        int team_none_width = 1 * historyModel.getTeam_none_count() * match_counts_width / match_counts;
                        int team2_win_width = 1 * historyModel.getTeam2_win_count() * match_counts_width / match_counts;
                        // 动态的修改控件的宽度
                        tv_team1_win_counts.setLayoutParams(new LinearLayout.LayoutParams(team1_win_width, android.view.ViewGroup.LayoutParams.FILL_PARENT));
                        tv_none_win_counts.setLayoutParams(new LinearLayout.LayoutParams(team_none_width, android.view.ViewGroup.LayoutParams.FILL_PARENT));
                        tv_team2_win_counts.setLayoutParams(new LinearLayout.LayoutParams(team2_win_width, android.view.ViewGroup.LayoutParams.FILL_PARENT));

                        // Tabs pad the outer labels away from the bar's ends.
                        tv_team1_win_counts.setText("\t胜:" + historyModel.getTeam1_win_count());
                        tv_none_win_counts.setText("平:" + historyModel.getTeam_none_count());
                        tv_team2_win_counts.setText("胜:" + historyModel.getTeam2_win_count() + "\t");
                    }

                    // 有记录时隐藏默认的背景图片
                    if (match_records.size() >= 1 || team1_records.size() >= 1 || team2_records.size() >= 1) {
                        no_data.setVisibility(View.GONE);
                    }
                    /** 两队交战记录 */
                    for (int i = 0; i < match_records.size(); i++) {
                        try {
                            MatchHistoryView matchHistoryView = new MatchHistoryView(getActivity());
                            ll_main.addView(matchHistoryView.getView(match_records.get(i)));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 主队比赛记录
                    for (int i1 = 0; i1 < team1_records.size(); i1++) {
                        try {
                            MatchHistoryView matchHistoryView = new MatchHistoryView(getActivity());
                            ll_main_team1.addView(matchHistoryView.getView(team1_records.get(i1)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 客队比赛记录
                    for (int i2 = 0; i2 < team2_records.size(); i2++) {
                        try {
                            MatchHistoryView matchHistoryView = new MatchHistoryView(getActivity());
                            ll_main_team2.addView(matchHistoryView.getView(team2_records.get(i2)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFail(Object result) {
                // A failed request only completes the listener; the views keep their previous
                // content.
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取网络请求数据
     *
     * @param action
     *            : app_action
     * @param listener
     */
    private void doPullDate(final boolean isLazyLoad, final Type typeInfo, final int page, String action,
                            final WebRequestUtilListener<Object> listener) {
        // Four common form fields come first, then fields specific to the action.
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        // Concatenating with "" turns the player id into the string form value.
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));

        // The "2003" odds request sends the chosen outcome and the match id and ignores the page
        // argument. Every other action sends the page and both match ids.
        if (action.equals("2003")) {//获取赔率
            pair.add(new BasicNameValuePair("u_team_index", team_index+""));
            // Casting getActivity() requires the host to be TeamActivityActivity; any other host
            // throws ClassCastException.
            pair.add(new BasicNameValuePair("u_match_id", ((TeamActivityActivity)getActivity()).getMatchId()));
        }
        else {
            pair.add(new BasicNameValuePair("u_page", page + ""));
            pair.add(new BasicNameValuePair("id", ((TeamActivityActivity)getActivity()).getMatchId()));
            pair.add(new BasicNameValuePair("ma_match_id", ((TeamActivityActivity)getActivity()).getMaMatchId()));
        }


        // The endpoint is chosen from the numeric action, so the action must be a numeric string
        // or Integer.parseInt throws NumberFormatException. Only "2095" and "2003" are passed
        // here.
        new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
                typeInfo, pair, listener);
    }

    /**
     * 底部赔率信息按钮点击监听器
     */
    private class PopupWinBtnOnclick implements View.OnClickListener {


        /**
         * Handles three button ids: btn_zhu for a home win, btn_ping for a draw and btn_ke for an
         * away win.
         */
        @Override
        public void onClick(View v) {
            // 赔率请求返回数据
            Type typeinfo = new TypeToken<MatchHistoryModel>() {
            }.getType();
            // Each case sets team_index, sends "2003" and, on a "0" result, redraws the three
            // charts. The chosen outcome's chart gets flag 0 and the other two get 1.
            switch (v.getId()) {
                case R.id.btn_zhu:// 主胜
                    team_index = 1;
                    // A page of 0 is passed, but doPullDate does not send it for "2003".
                    doPullDate(false, typeinfo, 0, "2003", new WebRequestUtilListener<Object>() {

                        @Override
                        public void onSucces(Object result) {
                            historyModel = (MatchHistoryModel) result;
                            if (historyModel.getResult_code().equals("0")) {
                                tv_rate_team1.setText(historyModel.getHome_team() + "%");
                                tv_rate_team3.setText(historyModel.getGuest_team() + "%");
                                tv_rate_team2.setText(historyModel.getDraw() + "%");

                                // Float.parseFloat throws NumberFormatException on a non-numeric
                                // string and NullPointerException on null, so the percentages must
                                // come back as plain numbers.
                                float rate_team1 = Float.parseFloat(historyModel.getHome_team());
                                float rate_team3 = Float.parseFloat(historyModel.getGuest_team());
                                float rate_team2 = Float.parseFloat(historyModel.getDraw());
                                // Each ChartView takes a percentage and a flag; 0 here marks the
                                // home-win chart as the picked outcome.
                                chartView1 = new ChartView(getActivity(), rate_team1, 0);
                                chartView2 = new ChartView(getActivity(), rate_team2, 1);
                                chartView3 = new ChartView(getActivity(), rate_team3, 1);


                                // The layouts are cleared before adding, so repeated clicks
                                // replace the charts instead of stacking them.
                                lin_launch1.removeAllViews();
                                lin_launch2.removeAllViews();
                                lin_launch3.removeAllViews();
                                lin_launch1.addView(chartView1);
                                lin_launch2.addView(chartView2);
                                lin_launch3.addView(chartView3);

                            }

                        }

                        @Override
                        public void onFail(Object result) {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                    // The dialog is dismissed right after the request is sent, before the response
                    // arrives.
                    DialogUtils.dismiss();
                    break;
                case R.id.btn_ping://平
                    // Draw is index 3, not 2; the away win below uses 2.
                    team_index = 3;
                    doPullDate(false, typeinfo, 0, "2003", new WebRequestUtilListener<Object>() {

                        @Override
                        public void onSucces(Object result) {
                            historyModel = (MatchHistoryModel) result;
                            if (historyModel.getResult_code().equals("0")) {
                                tv_rate_team1.setText(historyModel.getHome_team() + "%");
                                tv_rate_team3.setText(historyModel.getGuest_team() + "%");
                                tv_rate_team2.setText(historyModel.getDraw() + "%");

                                float rate_team1 = Float.parseFloat(historyModel.getHome_team());
                                float rate_team3 = Float.parseFloat(historyModel.getGuest_team());
                                float rate_team2 = Float.parseFloat(historyModel.getDraw());
                                // For a draw, only the middle chart gets flag 0.
                                chartView1 = new ChartView(getActivity(), rate_team1, 1);
                                chartView2 = new ChartView(getActivity(), rate_team2, 0);
                                chartView3 = new ChartView(getActivity(), rate_team3, 1);

                                lin_launch1.removeAllViews();
                                lin_launch2.removeAllViews();
                                lin_launch3.removeAllViews();
                                lin_launch1.addView(chartView1);
                                lin_launch2.addView(chartView2);
                                lin_launch3.addView(chartView3);

                            }

                        }

                        @Override
                        public void onFail(Object result) {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                    DialogUtils.dismiss();
                    break;
                case R.id.btn_ke://客胜
                    // Away win is index 2, and the third chart gets flag 0.
                    team_index = 2;
                    doPullDate(false, typeinfo, 0, "2003", new WebRequestUtilListener<Object>() {

                        @Override
                        public void onSucces(Object result) {
                            historyModel = (MatchHistoryModel) result;
                            if (historyModel.getResult_code().equals("0")) {
                                tv_rate_team1.setText(historyModel.getHome_team() + "%");
                                tv_rate_team3.setText(historyModel.getGuest_team() + "%");
                                tv_rate_team2.setText(historyModel.getDraw() + "%");

                                float rate_team1 = Float.parseFloat(historyModel.getHome_team());
                                float rate_team3 = Float.parseFloat(historyModel.getGuest_team());
                                float rate_team2 = Float.parseFloat(historyModel.getDraw());
                                chartView1 = new ChartView(getActivity(), rate_team1, 1);
                                chartView2 = new ChartView(getActivity(), rate_team2, 1);
                                chartView3 = new ChartView(getActivity(), rate_team3, 0);

                                lin_launch1.removeAllViews();
                                lin_launch2.removeAllViews();
                                lin_launch3.removeAllViews();
                                lin_launch1.addView(chartView1);
                                lin_launch2.addView(chartView2);
                                lin_launch3.addView(chartView3);

                            }

                        }

                        @Override
                        public void onFail(Object result) {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                    // As in the other cases, the dialog closes without waiting for the response.
                    DialogUtils.dismiss();
                    break;
            }
        }
    }
}
