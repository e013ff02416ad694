/*
 * Builds a form for publishing a viewpoint on a match: both teams' icons and names, the match name
 * with its start time, optional score fields and a text field. getView fills the widgets from a
 * NewLaunchModel and stores the match id. The submit button then sends action "2153", and
 * doPullDate reads the three fields' text at that moment. On success it records an analytics event
 * chosen by from, shows a toast, sets result 10 and finishes the activity. One shared text watcher
 * moves focus from the first score to the second score and then to the text field.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.domain.Constants;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.NewLaunchModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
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

public class NewGuandianView {

	private LayoutInflater inflater;
	private Activity context;
	private ImageView team_icon1, team_icon2;
	private EditText team1_score, team2_score, ed_info;
	private TextView txt_name_time, team1_name, team2_name;
	ImagerLoader loader = new ImagerLoader();
	// Moves focus forward once a field has input
	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
 
			// Runs on every edit of all three fields. Typing "2" into the first score moves focus
			// to the second score, and typing into the second score moves it to ed_info. Edits in
			// ed_info match neither branch, so focus stays there, and deleting text down to empty
			// never moves focus.
			if (s.toString().length() >= 1) {
				if (team1_score.isFocused()) {
					team1_score.clearFocus();

					team2_score.requestFocus();
					ed_info.clearFocus();
				} else if (team2_score.isFocused()) {
					team1_score.clearFocus();
					team2_score.clearFocus();

					ed_info.requestFocus();
				}
			}

		}
	};
	private LinearLayout ll_score;
	private BaseModel baseModel;

	private Button sure_TextView;
	/**
	 * Set in getView and read by doPullDate when the button is tapped, so it always belongs to the
	 * match last shown.
	 */
	private String matchId;
	/**
	 * Comes from the constructor and is sent unchanged as room_id.
	 */
	private String roomId;

	public NewGuandianView(Activity context,String roomId) {
		this.context = context;
		this.roomId=roomId;
		inflater = context.getLayoutInflater();

	}

	public View getView(final NewLaunchModel model,final int from) {
		View view = inflater.inflate(R.layout.new_launch_guandian, null);
		team_icon1 = (ImageView) view.findViewById(R.id.team_icon1);
		team_icon2 = (ImageView) view.findViewById(R.id.team_icon2);
		txt_name_time = (TextView) view.findViewById(R.id.txt_name_time);
		team1_name = (TextView) view.findViewById(R.id.team1_name);
		team2_name = (TextView) view.findViewById(R.id.team2_name);
		team1_score = (EditText) view.findViewById(R.id.team_name1);
		team2_score = (EditText) view.findViewById(R.id.team_name2);
		ed_info = (EditText) view.findViewById(R.id.ed_info);
		sure_TextView = (Button) view.findViewById(R.id.sure_TextView);
		ll_score = (LinearLayout) view.findViewById(R.id.ll_score);
		// The model must carry a match with both teams, because each of these values is read
		// without a null check.
		loader.LoadImage(model.getMatch().getTeam1().getIcon(), team_icon1);
		loader.LoadImage(model.getMatch().getTeam2().getIcon(), team_icon2);

		team1_score.addTextChangedListener(tw);
		team2_score.addTextChangedListener(tw);
		ed_info.addTextChangedListener(tw);

		// The form opens with the first score field focused, which is the start of the chain the
		// text watcher follows.
		team1_score.requestFocus();
		team2_score.clearFocus();
		ed_info.clearFocus();
		String startTime = model.getMatch().getTime();
		matchId = model.getMatch().getId();
		// 给定时间

		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;

		try {
			d = format2.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);

		// The branches pad the hour and minute to two digits. For example, hour 8 and minute 5
		// give "08:05", hour 8 and minute 30 give "08:30", and hour 14 and minute 5 give "14:05".
		// In the last branch, a zero hour or minute becomes "00", so hour 0 and minute 30 give
		// "00:30".
		if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
			txt_name_time.setText(model.getMatch().getName() + "  " + "0"
					+ hour + ":" + "0" + min);
		} else if (hour <= 9 && hour > 0 && min > 9) {
			txt_name_time.setText(model.getMatch().getName() + "  " + "0"
					+ hour + ":" + min);
		} else if (hour > 9 && min <= 9 && min > 0) {
			txt_name_time.setText(model.getMatch().getName() + "  " + hour + ":"
					+ "0" + min);
		} else {
			txt_name_time.setText(model.getMatch().getName()
					+ "  "
					+ (hour == 0 ? hour + "0" : hour)
					+ ":"
					+ (min == 0 ? min + "0" : min));
		}

		team1_name.setText(model.getMatch().getTeam1().getName());
		team2_name.setText(model.getMatch().getTeam2().getName());

		// A view_state of "0" hides the score row. The score fields are still read and sent, as
		// whatever text they hold.
		if (model.getViewpoint().getView_state().equals("0")) {
			ll_score.setVisibility(View.GONE);
		} else {
			ll_score.setVisibility(View.VISIBLE);
		}

		sure_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();

				doPullDate(false, typeinfo, "2153",
						new WebRequestUtilListener<Object>() {

							// onError and onFail do nothing, so after a failed request no message
							// appears and the activity stays open.
							@Override
							public void onError() {

							}

							@Override
							public void onSucces(Object t) {

								baseModel = (BaseModel) t;

								if (baseModel.getResult_code().equals("0")) {

									// from picks the analytics event name: 0 for go, 1 for match,
									// 2 for room and 3 for club. Any other value records nothing
									// but still publishes and closes.
									if(from==0){
										MobclickAgent.onEvent(context, "go_opiniondone");
										TCAgent.onEvent(context, "go_opiniondone");
									}else if(from==1){
										MobclickAgent.onEvent(context, "match_opiniondone");
										TCAgent.onEvent(context, "match_opiniondone");
									}else if(from==2){
										MobclickAgent.onEvent(context, "room_opiniondone");
										TCAgent.onEvent(context, "room_opiniondone");	
									}else if(from==3){
										MobclickAgent.onEvent(context, "club_opiniondone");
										TCAgent.onEvent(context, "club_opiniondone");
									}
										

									Toast.makeText(context,"发布成功",Toast.LENGTH_SHORT).show();
									// Result code 10 is returned to the activity that started this
									// one before it closes.
									context.setResult(10);
									context.finish();
									

								} else {

									Toast.makeText(context,
											baseModel.getMessage(), Toast.LENGTH_SHORT)
											.show();

								}

							}

							@Override
							public void onFail(Object t) {
							}
						});

			}
		});
		return view;
	}

	/**
	 * Uses Constants.APP_VERSION for the version. Action "2153" adds the match id, both scores,
	 * the text and the room id, "2163" adds u_type "0", and any other action sends only the common
	 * fields. The URL comes from the action parsed as an int.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", Constants.APP_VERSION));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));

		if (action.equals("2153")) {
			pair.add(new BasicNameValuePair("match_id", matchId));

			// Scores are sent as raw text, so an empty field sends an empty string.
			pair.add(new BasicNameValuePair("score1", team1_score.getText()
					.toString()));
			pair.add(new BasicNameValuePair("score2", team2_score.getText()
					.toString()));
			pair.add(new BasicNameValuePair("view", ed_info.getText()
					.toString()));
			pair.add(new BasicNameValuePair("room_id",roomId));
		} else if (action.equals("2163")) {
			pair.add(new BasicNameValuePair("u_type", "0"));

		}

		new WebRequestUtil(context).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);

	}

}
