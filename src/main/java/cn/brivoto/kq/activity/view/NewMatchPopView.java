/*
 * Builds one match row for a popup list from a MatchInfoModel. It fills in team names, icons and
 * the match name, hides the date row, then sets the time and score text by match state. Tapping
 * the row opens NewLaunchPlayActivity for a result with the match id and room id, unless
 * isCustomer is true. Either way, the tap dismisses the dialog managed by DialogUtils.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchInfoModel;

import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.melrevo.kq.activity.NewLaunchPlayActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 比赛整个View
 */
public class NewMatchPopView {
	private Activity context;

	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader();

	/**
	 * Passed on unchanged to NewLaunchPlayActivity under the "roomId" key.
	 */
	private String roomId;

	
	public NewMatchPopView(Activity context, String RoomId) {
		this.context = context;
		this.roomId = RoomId;
		inflater = context.getLayoutInflater();
	}

	public View getView(final MatchInfoModel model) {

		View view = inflater.inflate(R.layout.abc_fragment_match_item, null);
	        
	        LinearLayout ll_date_time=(LinearLayout)view.findViewById(R.id.ll_date_time);	  
    	 	// The row is shown without its date header.
    	 	ll_date_time.setVisibility(LinearLayout.GONE);
	        final TextView team_name1 = (TextView) view .findViewById(R.id.team_name1);
	        team_name1.setText(model.getTeam1().getName());
	        
	        TextView team_name2 = (TextView) view .findViewById(R.id.team_name2);
	        team_name2.setText(model.getTeam2().getName());
	        
	        ImageView team_icon1 = (ImageView) view .findViewById(R.id.team_icon1);
	        loader.LoadImage(model.getTeam1().getIcon(), team_icon1);
	        
	        ImageView team_icon2 = (ImageView) view .findViewById(R.id.team_icon2);
	        loader.LoadImage(model.getTeam2().getIcon(), team_icon2);
	        
	        TextView match_name = (TextView) view.findViewById(R.id.match_name);
	        match_name.setText(model.getName());
	        
	        TextView txt_score = (TextView) view .findViewById(R.id.txt_score);
	        TextView time = (TextView) view.findViewById(R.id.time);
	        LinearLayout lay_score = (LinearLayout) view.findViewById(R.id.lay_score);
			
			LinearLayout lin_match = (LinearLayout) view.findViewById(R.id.lin_match);
			lin_match.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DemoHXSDKHelper mDemoHXSDKHelper=new DemoHXSDKHelper();
					if (!mDemoHXSDKHelper.isCustomer(context)) {
						MobclickAgent.onEvent(context, "go_hot");
						TCAgent.onEvent(context, "go_hot");
						Intent intent = new Intent();
						intent.putExtra("match_id", model.getMa_match_id());
						intent.putExtra("roomId", roomId);
						intent.putExtra("from", 0);
						intent.setClass(context, NewLaunchPlayActivity.class);
						// Request code 10, with "from" set to 0.
						context.startActivityForResult(intent, 10);
					}
					// Runs whether or not the activity was started, so the popup always closes on
					// a tap.
					DialogUtils.dismiss();
				}
			});

			String startTime = model.getTime();
			// Expects a start time like "2015-06-01 20:05:00". If parsing fails, date stays null
			// and no kickoff time is shown.
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date=null;
			try {
				date=format2.parse(startTime);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// If parsing failed, the calendar keeps the current time, but the not-started branch
			// shows an empty time in that case.
			Calendar calendar= Calendar.getInstance();
			if (date != null) {
				calendar.setTime(date);
			}

			lay_score.setVisibility(LinearLayout.VISIBLE);

			// State 2: in progress, 1: finished, otherwise not started
			if (Integer.parseInt(model.getState()) == 2) {
				// Shows the elapsed minute with an apostrophe, for example "67'".
				time.setText(model.getTimeing() + "'");
				time.setTextColor(Color.parseColor("#49BE39"));
				match_name.setTextColor(Color.parseColor("#49BE39"));
				
				// The score is joined with a colon, for example "2:1".
				txt_score.setText(model.getTeam1().getScore() + ":"
						+ model.getTeam2().getScore());
			} else {
				if (Integer.parseInt(model.getState()) == 1) {
					time.setText("已完场");
					time.setTextColor(Color.parseColor("#888888"));
					match_name.setTextColor(Color.parseColor("#888888"));
					txt_score.setText(model.getTeam1().getScore() + ":"
							+ model.getTeam2().getScore());
				} else {
					time.setVisibility(View.VISIBLE);
					time.setTextColor(Color.parseColor("#888888"));
					match_name.setTextColor(Color.parseColor("#888888"));
					// Each branch pads a single-digit hour or minute with a leading zero, so 8:05
					// becomes "08:05" and 20:30 stays "20:30".
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					if (date == null) {
						time.setText("");
					} else if(hour<=9&&calendar.get(Calendar.MINUTE)<=9){
						time.setText("0"+hour+":" + "0"+calendar.get(Calendar.MINUTE));
					}else if(hour<=9&&calendar.get(Calendar.MINUTE)>9){
						time.setText("0"+hour+":"+calendar.get(Calendar.MINUTE));
					}else if(hour>9&&calendar.get(Calendar.MINUTE)<=9){
						time.setText(""+hour+":" + "0" +calendar.get(Calendar.MINUTE));
					}else{
					time.setText((hour==0?hour+"0":hour)
							+ ":"
							+ (calendar.get(Calendar.MINUTE)==0?(calendar.get(Calendar.MINUTE)+"0"):calendar.get(Calendar.MINUTE)));
					}
					// No score yet, so the score slot shows "vs".
					txt_score.setText("vs");
				}
			}
			return view;
	}
	
}
