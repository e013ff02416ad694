/*
 * Builds the form for predicting one match and sends the prediction to the server. getView fills
 * the widgets from a NewLaunchModel (team icons and names, kickoff time, three rate values, the
 * user's score and a default stake) and wires minus and plus buttons that move the stake in steps
 * of 50. It also stores the rates, match id and match time in fields. The confirm button calls
 * doPullDate with action "2045", which reads those fields and the current stake text, so getView
 * must run before any submit. On result code "0" the activity is closed with result 10; any other
 * code shows the server's message.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.CreateGuessModel;
import cn.brivoto.kq.model.NewLaunchModel;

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

public class NewGuessView {
	private LayoutInflater inflater;
	private Activity context;

	private ImageView team_icon1;
	private ImageView team_icon2;

	private TextView txt_name_time;
	private TextView team_name1;
	private TextView team_name2;

	private TextView team1_win_rate;
	private TextView team_none_win_rate;
	private TextView team2_win_rate;

	private TextView txt_score;

	private Button sure_TextView;

	private ImageView iv_reduce, iv_add;
	private EditText edit;

	private String my_team1_win_rate_str, my_team2_win_rate_str, my_none_win_rate_str;
	private String match_time, match_id;

	/**
	 * Holds the parsed reply of the latest submit; the success callback checks its result code and
	 * message.
	 */
	private CreateGuessModel cModel;
	/**
	 * Sent as u_room_id. An empty string makes doPullDate send comefrom "top", any other value
	 * "room"; null would throw in doPullDate's equals call.
	 */
	private String roomId;
	ImagerLoader loader = new ImagerLoader();

	public NewGuessView(Activity context, String roomId) {
		this.context = context;
		this.roomId = roomId;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Each call inflates a new layout and rebinds every widget field, so the stake buttons and
	 * doPullDate work on the view from the latest call. from picks the analytics event logged
	 * after a successful submit: 0 to 3 map to four events, other values log none.
	 */
	public View getView(final NewLaunchModel model, final int from) {
		View view = inflater.inflate(R.layout.new_launch_guess, null);
		team_icon1 = (ImageView) view.findViewById(R.id.team_icon1);
		team_icon2 = (ImageView) view.findViewById(R.id.team_icon2);
		iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		txt_name_time = (TextView) view.findViewById(R.id.txt_name_time);
		team_name1 = (TextView) view.findViewById(R.id.team_name1);
		team_name2 = (TextView) view.findViewById(R.id.team_name2);
		team1_win_rate = (TextView) view.findViewById(R.id.team1_win_rate);
		team_none_win_rate = (TextView) view.findViewById(R.id.team_none_win_rate);
		team2_win_rate = (TextView) view.findViewById(R.id.team2_win_rate);
		txt_score = (TextView) view.findViewById(R.id.txt_score);
		edit = (EditText) view.findViewById(R.id.edit);
		sure_TextView = (Button) view.findViewById(R.id.sure_TextView);

		loader.LoadImage(model.getMatch().getTeam1().getIcon(),team_icon1);
		loader.LoadImage(model.getMatch().getTeam2().getIcon(), team_icon2);

		String startTime = model.getMatch().getTime();
		// Kickoff time must match this pattern; only the hour and minute are shown.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);// 获取小时
		int min = cal.get(Calendar.MINUTE);// 获取分钟
		// Hour and minute get a leading zero when they are 9 or less, e.g. hour 8 and minute 5
		// give "08:05", and hour 14 and minute 7 give "14:07".
		if (hour <= 9 && min <= 9) {
			txt_name_time.setText(model.getMatch().getName() + "  " + "0" + hour + ":" + "0" + min);
		} else if (hour <= 9 && min > 9) {
			txt_name_time.setText(model.getMatch().getName() + "  " + "0" + hour + ":" + min);
		} else if (hour > 9 && min <= 9) {
			txt_name_time.setText(model.getMatch().getName() + "  " + hour + ":" + "0" + min);
		} else {
			txt_name_time.setText(model.getMatch().getName() + "  " + (hour == 0 ? hour + "0" : hour) + ":" + (min == 0 ? min + "0" : min));
		}

		team_name1.setText(model.getMatch().getTeam1().getName());
		team_name2.setText(model.getMatch().getTeam2().getName());
		team1_win_rate.setText(model.getWager().getTeam1_win_rate());
		team_none_win_rate.setText(model.getWager().getNone_win_rate());
		team2_win_rate.setText(model.getWager().getTeam2_win_rate());
		txt_score.setText("当前可用积分：" + model.getUser_score());
		// The default stake must be an integer string, because it is parsed right below and again
		// on every button tap.
		edit.setText(model.getWager().getDefault_bet());
		my_team1_win_rate_str = model.getWager().getTeam1_win_rate();
		my_team2_win_rate_str = model.getWager().getTeam2_win_rate();
		my_none_win_rate_str = model.getWager().getNone_win_rate();
		match_id = model.getMatch().getId();
		match_time = model.getMatch().getTime();
		// With a default above 50 the minus icon is switched to its active image. At 50 or below,
		// the layout's own image stays.
		if (Integer.parseInt(model.getWager().getDefault_bet()) > 50) {
			iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
		}
		iv_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Subtracts 50 and never goes below 50. For example, 120 becomes 70, while 100 or
				// 60 snaps to 50 and greys out minus. The plus icon is re-enabled, since the stake
				// is now under the cap.
				int listenEt = (edit.getText().length() == 0 ? 0 : Integer.parseInt(edit.getText().toString())) - 50;
				if (listenEt <= 50) {
					edit.setText("50");
					iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
					iv_add.setImageResource(R.drawable.ic_increase_normal);
				} else {
					edit.setText(String.valueOf(listenEt));
					iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
				}
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An emptied field counts as 0 here, as it also does in the reduce handler.
				int listenEt = (edit.getText().length() == 0 ? 0 : Integer.parseInt(edit.getText().toString())) + 50;
				// When max_bet is 50 or less, the field jumps straight to max_bet and both icons
				// grey out. Otherwise adding 50 is capped: with max 300, a stake of 200 becomes
				// 250, and 250 gives 300, which is not below the cap, so the field shows 300 and
				// plus greys out.
				if (Integer.parseInt(model.getWager().getMax_bet()) > 50) {
					if (listenEt < Integer.parseInt(model.getWager().getMax_bet())) {
						edit.setText(String.valueOf(listenEt));
						iv_add.setImageResource(R.drawable.ic_increase_normal);
						iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
					} else {
						edit.setText(model.getWager().getMax_bet());
						iv_add.setImageResource(R.drawable.ic_increase_notclick);
						iv_reduce.setImageResource(R.drawable.ic_reduce_normal);
					}
				} else {
					edit.setText(model.getWager().getMax_bet());
					iv_add.setImageResource(R.drawable.ic_increase_notclick);
					iv_reduce.setImageResource(R.drawable.ic_reduce_notclick);
				}
			}
		});
		sure_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The type token makes the request layer produce a CreateGuessModel; the cast in
				// onSucces relies on it.
				Type typeinfo = new TypeToken<CreateGuessModel>() {
				}.getType();
				doPullDate(false, typeinfo, "2045", new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						// Every callback hides the progress dialog, so it is closed on success,
						// server failure and error alike.
						CPorgressDialog.hideProgressDialog();
						cModel = (CreateGuessModel) result;
						// Only code "0" counts as success. Any other code leaves the form open and
						// shows the server's message.
						if (cModel.getResult_code().equals("0")) {
							if (from == 0) {
								// 友盟
								MobclickAgent.onEvent(context, "go_yucedone");
								TCAgent.onEvent(context, "go_yucedone");
							} else if (from == 1) {
								// 友盟
								MobclickAgent.onEvent(context, "match_yucedone");
								TCAgent.onEvent(context, "match_yucedone");
							} else if (from == 2) {
								// 友盟
								MobclickAgent.onEvent(context, "room_yucedone");
								TCAgent.onEvent(context, "room_yucedone");
							} else if (from == 3) {
								// 友盟
								MobclickAgent.onEvent(context, "club_yucedone");
								TCAgent.onEvent(context, "club_yucedone");
							}
							Toast.makeText(context, "成功发起预测", Toast.LENGTH_SHORT).show();
							// Result code 10 tells the calling activity that a prediction was
							// created before this one finishes.
							context.setResult(10);
							context.finish();

						} else {
							Toast.makeText(context, cModel.getMessage(), Toast.LENGTH_SHORT).show();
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
		});

		return view;

	}

	/**
	 * Builds the form fields for a request and runs it through WebRequestUtil. The URL comes from
	 * makeUrl with the action parsed as an int, so action must be a numeric string. The prediction
	 * fields are added only for action "2045".
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listen) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_room_id", roomId));
		if(roomId.equals("")){
			pair.add(new BasicNameValuePair("comefrom", "top"));
		}else{
			pair.add(new BasicNameValuePair("comefrom", "room"));
		}
		if (action.equals("2045")) {
			pair.add(new BasicNameValuePair("u_team1_win_rate", my_team1_win_rate_str));
			pair.add(new BasicNameValuePair("u_team2_win_rate", my_team2_win_rate_str));
			pair.add(new BasicNameValuePair("u_none_win_rate", my_none_win_rate_str));
			// The stake is sent exactly as typed in the field, taken at submit time.
			pair.add(new BasicNameValuePair("u_deposit", edit.getText().toString()));
			pair.add(new BasicNameValuePair("u_match_id", match_id));
			pair.add(new BasicNameValuePair("u_end_time", match_time));
		}
		WebRequestUtil web = new WebRequestUtil(context);
		web.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listen);
	}
}
