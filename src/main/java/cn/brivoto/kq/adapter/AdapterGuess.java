/*
 * Binds a list of guess records to rows that show the creator, the match name and start time, the
 * creation time, two teams with icons, and three rate buttons for a team 1 win, a draw and a team
 * 2 win. Tapping a rate button copies that record's wager id, limits and a type code into adapter
 * fields, marks which button to highlight, refreshes the list and opens a betting dialog through
 * DialogUtils. The dialog's confirm button reaches PopupOnclick, which sends action 2047 through
 * doPullDate using those fields and the entered amount. On a zero result code it drops matching
 * records from the list. Because the fields are shared, the request always uses whatever the most
 * recently tapped button stored.
 */
package cn.brivoto.kq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.GuessItemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each row holds one wager, and its three rate cells act as buttons that start a bet on that
 * wager.
 */
public class AdapterGuess extends BaseAdapter {


    /**
     * Starts as an empty list, so getCount returns 0 until setItem supplies data.
     */
    private List<GuessItemModel> records = new ArrayList<GuessItemModel>();
    private Activity context = null;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private OneHolder oneHolder;
    ImagerLoader loader = new ImagerLoader();
    /**
     * Set to the position of the last row bound.
     */
    int i;
    private BaseModel model = new BaseModel();
    //投注最大值
    private String max_team1_deposit = "";
    /**
     * Wager id of the last tapped record. doPullDate sends it, and after a successful bet the rows
     * carrying it are removed.
     */
    private String id = "";
    /**
     * Default bet amount for the tapped outcome, passed to the dialog.
     */
    private String deposit_score;
    /**
     * Win amount for the tapped outcome, passed to the dialog.
     */
    private String winscore;
    /**
     * The user's own score, replaced only when setItem receives a non-null list.
     */
    private String myscore;
    /**
     * Outcome code sent with the bet: "0" for team 1, "2" for a draw and "1" for team 2, set by
     * the matching rate button.
     */
    private String u_type;
    /**
     * Shows the betting dialog and later supplies the amount typed into it.
     */
    private DialogUtils utils;

    public AdapterGuess(Activity context) {
        this.context = context;
        inflater = context.getLayoutInflater();
        utils = new DialogUtils(context);
    }

    /**
     * A null list is ignored, and in that case myscore is not updated either. The list is kept by
     * reference, so later removals also change the caller's list.
     */
    public void setItem(List<GuessItemModel> records, String myscore) {
        if (records != null) {
            this.myscore = myscore;
            this.records = records;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when records are removed.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // On a recycled view this fresh holder is discarded and replaced by the one stored in the
        // view's tag.
        oneHolder = new OneHolder();
        i = position;
        if (view == null) {
            // Views are looked up only once, when the row is first inflated, and are cached
            // through setTag for reuse.
            view = inflater.inflate(R.layout.abc_guess_item, null);
            oneHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            oneHolder.time_textView = (TextView) view.findViewById(R.id.time_textView);
            oneHolder.bet_textView = (TextView) view.findViewById(R.id.bet_textView);
            oneHolder.txt_name_time = (TextView) view.findViewById(R.id.txt_name_time);
            oneHolder.team_name1 = (TextView) view.findViewById(R.id.team_name1);
            oneHolder.team_name2 = (TextView) view.findViewById(R.id.team_name2);
            oneHolder.team_none_win = (TextView) view.findViewById(R.id.team_none_win);
            oneHolder.team1_win_rate = (TextView) view.findViewById(R.id.team1_win_rate);
            oneHolder.team_none_win_rate = (TextView) view.findViewById(R.id.team_none_win_rate);
            oneHolder.team2_win_rate = (TextView) view.findViewById(R.id.team2_win_rate);
            oneHolder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            oneHolder.team_icon1 = (ImageView) view.findViewById(R.id.team_icon1);
            oneHolder.team_icon2 = (ImageView) view.findViewById(R.id.team_icon2);
            oneHolder.ll_rate1 = (LinearLayout) view.findViewById(R.id.ll_rate1);
            oneHolder.ll_rate2 = (LinearLayout) view.findViewById(R.id.ll_rate2);
            oneHolder.ll_rate3 = (LinearLayout) view.findViewById(R.id.ll_rate3);
            view.setTag(oneHolder);
        } else {
            oneHolder = (OneHolder) view.getTag();
        }
        oneHolder.txt_name.setText(records.get(position).getCreater_name());
        String startTime = records.get(position).getTime();
        String startTime1 = records.get(position).getCreateTime();
        // Both the match time and the creation time use this pattern. Only their hour and minute
        // are shown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        Date date1 = null;
        try {
            date = simpleDateFormat.parse(startTime);
            date1 = simpleDateFormat1.parse(startTime1);

        } catch (ParseException e) {
            // When parsing fails, the error is only printed and the Date stays null.
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Hour is in the 0–23 range, taken in the device's default time zone.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);


        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        int hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
        int min1 = calendar1.get(Calendar.MINUTE);


        //时间
        if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
            oneHolder.txt_name_time.setText(records.get(position).getMatchname() + " 0" + (hour == 0 ? hour + "0" : hour) + ":0" + (min == 0 ? min + "0" : min));
        } else if (hour <= 9 && hour > 0 && min > 9) {
            oneHolder.txt_name_time.setText(records.get(position).getMatchname() + " 0" + (hour == 0 ? hour + "0" : hour) + ":" + (min == 0 ? min + "0" : min));
        } else if (hour > 9 && min <= 9 && min > 0) {
            oneHolder.txt_name_time.setText(records.get(position).getMatchname() + " " + (hour == 0 ? hour + "0" : hour) + ":0" + (min == 0 ? min + "0" : min));
        } else {
            oneHolder.txt_name_time.setText(records.get(position).getMatchname() + " " + (hour == 0 ? hour + "0" : hour) + ":" + (min == 0 ? min + "0" : min));
        }


        // Same padding rules as above, applied to the creation time, without the match name
        // prefix.
        if (hour1 <= 9 && hour1 > 0 && min1 <= 9 && min1 > 0) {
            oneHolder.time_textView.setText("0" + (hour1 == 0 ? hour1 + "0" : hour1) + ":0" + (min1 == 0 ? min1 + "0" : min1));
        } else if (hour1 <= 9 && hour1 > 0 && min1 > 9) {
            oneHolder.time_textView.setText("0" + (hour1 == 0 ? hour1 + "0" : hour1) + ":" + (min1 == 0 ? min1 + "0" : min1));
        } else if (hour1 > 9 && min1 <= 9 && min1 > 0) {
            oneHolder.time_textView.setText("" + (hour1 == 0 ? hour1 + "0" : hour1) + ":0" + (min1 == 0 ? min1 + "0" : min1));
        } else {
            oneHolder.time_textView.setText("" + (hour1 == 0 ? hour1 + "0" : hour1) + ":" + (min1 == 0 ? min1 + "0" : min1));
        }

        oneHolder.team_name1.setText(records.get(position).getTeam1_name());
        oneHolder.team_name2.setText(records.get(position).getTeam2_name());

        // Each rate is prefixed with the label for a win or a draw.
        oneHolder.team1_win_rate.setText("胜： " + records.get(position).getTeam1WinRate() + "");
        oneHolder.team_none_win_rate.setText("平 ：" + records.get(position).getNoneWinRate() + "");
        oneHolder.team2_win_rate.setText("胜：" + records.get(position).getTeam2WinRate() + "");

        // Loads the creator's avatar and both team icons into the views of this row.
        loader.LoadImage(records.get(position).getCreater_icon(), oneHolder.img_icon);
        loader.LoadImage(records.get(position).getTeam1_icon(), oneHolder.team_icon1);
        loader.LoadImage(records.get(position).getTeam2_icon(), oneHolder.team_icon2);

        // btn_state picks the highlighted cell: 0 lights ll_rate1 (team 1), 1 lights ll_rate3
        // (team 2), 2 lights ll_rate2 (draw), and any other value leaves all three plain. The lit
        // cell gets white text and the others get orange and dark gray.
        if (records.get(position).getBtn_state() == 0) {
            oneHolder.ll_rate1.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
            oneHolder.ll_rate2.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.ll_rate3.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.team_name1.setTextColor(context.getResources().getColor(R.color.white));
            oneHolder.team1_win_rate.setTextColor(context.getResources().getColor(R.color.white));
            oneHolder.team_none_win.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team_none_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
            oneHolder.team_name2.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team2_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
        } else if (records.get(position).getBtn_state() == 1) {
            oneHolder.ll_rate1.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.ll_rate2.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.ll_rate3.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
            oneHolder.team_name1.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team1_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
            oneHolder.team_none_win.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team_none_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
            oneHolder.team_name2.setTextColor(context.getResources().getColor(R.color.white));
            oneHolder.team2_win_rate.setTextColor(context.getResources().getColor(R.color.white));
        } else if (records.get(position).getBtn_state() == 2) {
            oneHolder.ll_rate1.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.ll_rate2.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
            oneHolder.ll_rate3.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.team_name1.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team1_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
            oneHolder.team_none_win.setTextColor(context.getResources().getColor(R.color.white));
            oneHolder.team_none_win_rate.setTextColor(context.getResources().getColor(R.color.white));
            oneHolder.team_name2.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team2_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
        } else {
            oneHolder.ll_rate1.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.ll_rate2.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.ll_rate3.setBackgroundResource(R.drawable.abc_button_roundcorner_jingcai1);
            oneHolder.team_name1.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team1_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
            oneHolder.team_none_win.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team_none_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
            oneHolder.team_name2.setTextColor(context.getResources().getColor(R.color.orange));
            oneHolder.team2_win_rate.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
        }
        // Reset right after drawing, so the highlight appears only on the redraw that immediately
        // follows a tap. Any later rebind shows the row unhighlighted.
        records.get(position).setBtn_state(-1);
        // Listeners are re-created on each bind and capture the final position, so a recycled view
        // always acts on the row it currently shows.
        oneHolder.ll_rate1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                u_type = "0";
                id = records.get(position).getWagerid();
                max_team1_deposit = records.get(position).getMax_team1_deposit();
                deposit_score = records.get(position).getMax_team1_default();
                winscore = records.get(position).getMax_team1_win();
                records.get(position).setBtn_state(0);
                // Refreshing before opening the dialog redraws the row with the tapped cell
                // highlighted.
                notifyDataSetChanged();
                // The team 1 win rate is shown in the dialog next to the amount fields.
                showGuess(records.get(position).getTeam1WinRate());
            }
        });
        oneHolder.ll_rate2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draw button fills the same shared fields from the record's draw limits.
                id = records.get(position).getWagerid();
                max_team1_deposit = records.get(position).getMax_none_deposit();
                deposit_score = records.get(position).getMax_none_default();
                winscore = records.get(position).getMax_none_win();
                u_type = "2";
                records.get(position).setBtn_state(2);
                notifyDataSetChanged();
                showGuess(records.get(position).getNoneWinRate());
            }
        });
        oneHolder.ll_rate3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team 2 button fills the same shared fields from the record's team 2 limits.
                id = records.get(position).getWagerid();
                max_team1_deposit = records.get(position).getMax_team2_deposit();
                deposit_score = records.get(position).getMax_team2_default();
                winscore = records.get(position).getMax_team2_win();
                u_type = "1";
                records.get(position).setBtn_state(1);
                notifyDataSetChanged();
                showGuess(records.get(position).getTeam2WinRate());
            }
        });
        return view;
    }

    //显示投注弹窗
    private void showGuess(String rate) {
        // Passes the limits stored by the last tapped button, along with myscore and the chosen
        // rate. A new PopupOnclick receives the dialog's clicks.
        utils.showGuess(new PopupOnclick(), max_team1_deposit,
                winscore, myscore,
                deposit_score, rate);
    }

    /**
     * Reacts only to the dialog's confirm view. Clicks from any other view id fall through to the
     * default case and do nothing.
     */
    private class PopupOnclick implements OnClickListener {
        @Override
        public void onClick(View v) {
            new DemoHXSDKHelper();
            switch (v.getId()) {
                case R.id.sure_TextView:
                    // The bet amount must be non-null and non-empty. Otherwise only a toast saying
                    // the bet cannot be empty is shown, and the dialog stays open.
                    if (utils.getGuessEdit() != null && !utils.getGuessEdit().equals("")) {
                        // Tells the request helper to parse the response into a BaseModel.
                        Type typeinfo = new TypeToken<BaseModel>() {
                        }.getType();

                        // A blocking progress dialog that ignores touches outside it. Each of the
                        // three callbacks dismisses it, so it closes on success, failure and error
                        // alike.
                        final ProgressDialog pd = new ProgressDialog(context);
                        pd.setMessage("正在投注");
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();

                        // Sends action 2047 with lazy loading off. The wager id, type and amount
                        // come from the shared fields and the dialog.
                        doPullDate(false, typeinfo, "2047", new WebRequestUtilListener<Object>() {

                            @Override
                            public void onSucces(Object result) {
                                pd.dismiss();
                                model = (BaseModel) result;
                                // A result code of "0" counts as success. Any other code shows the
                                // server's message and leaves the list unchanged.
                                if (model.getResult_code().equals("0")) {
                                    Toast.makeText(context, "投注成功", Toast.LENGTH_SHORT).show();
                                    // Removes the records whose wager id equals the one that was
                                    // just bet on, then refreshes the list.
                                    for (int i = 0; i < records.size(); i++) {
                                        if (id.equals(records.get(i).getWagerid())) {
                                            records.remove(i);
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(Object result) {
                                // Failure and error only close the progress dialog, without
                                // telling the user anything.
                                pd.dismiss();
                            }

                            @Override
                            public void onError() {
                                pd.dismiss();
                            }
                        });
                        // Closes the betting dialog as soon as the request is started, without
                        // waiting for the response.
                        DialogUtils.dismiss();
                    } else {
                        Toast.makeText(context, "投注不能为空", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the form fields and sends the request. The same action string also selects the URL,
     * so it must parse as an integer, or Integer.parseInt throws NumberFormatException.
     */
    private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> webRequestUtilListener) {
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        // The platform is always sent as "0".
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
        // The player id is turned into a string by concatenating it with an empty string.
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
        pair.add(new BasicNameValuePair("u_wager_id", id));
        pair.add(new BasicNameValuePair("u_type", u_type));

        // The bet amount is read again from the dialog's input when the request is built.
        pair.add(new BasicNameValuePair("u_bet_score", utils.getGuessEdit()));
        new WebRequestUtil(context).execute(
                isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
                typeinfo, pair, webRequestUtilListener);
    }


    /**
     * Caches the row's child views so a recycled row skips findViewById. Each holder is stored as
     * its view's tag.
     */
    class OneHolder {
        private ImageView img_icon;
        private TextView txt_name, time_textView, txt_name_time, team_name1, team_name2, team_none_win, team1_win_rate, team_none_win_rate, team2_win_rate, bet_textView;
        private ImageView team_icon1, team_icon2;
        private LinearLayout ll_rate1, ll_rate2, ll_rate3;
    }
}
