/*
 * Builds one match event row from a MatchThingModel. The team value "1" or "2" picks the home or
 * away column, and the type picks that column's icon. The text holds names separated by "#". The
 * part before the first "#" is shown, and for a substitution the second part goes in an extra row
 * below. The time is always shown, and num decides whether the connecting line appears.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchThingModel;

public class MatchThingsItemView {
	private LayoutInflater inflater;
	private Activity context;

	public MatchThingsItemView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public View getView(MatchThingModel model, int num) {
		View view = inflater.inflate(R.layout.abc_match_thing_item, null);
		
		LinearLayout ll_home = (LinearLayout)view.findViewById(R.id.ll_home);
		LinearLayout ll_away = (LinearLayout)view.findViewById(R.id.ll_away);
		RelativeLayout home_down = (RelativeLayout)view.findViewById(R.id.home_down);
		RelativeLayout away_down = (RelativeLayout)view.findViewById(R.id.away_down);
		
		TextView tx_home_name = (TextView)view.findViewById(R.id.tx_home_name);
		TextView tx_away_name = (TextView)view.findViewById(R.id.tx_away_name);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView line = (TextView)view.findViewById(R.id.line);
		
		ImageView iv_home = (ImageView)view.findViewById(R.id.iv_home);
		ImageView iv_away = (ImageView)view.findViewById(R.id.iv_away);
		ImageView iv_down_home = (ImageView)view.findViewById(R.id.iv_down_home);
		ImageView iv_down_away = (ImageView)view.findViewById(R.id.iv_down_away);
		
		TextView tx_home_down_name = (TextView)view.findViewById(R.id.tx_home_down_name);
		TextView tx_away_down_name = (TextView)view.findViewById(R.id.tx_away_down_name);
		
		// Only num 1 hides the line; the time is set in both branches.
		if (num == 1) {
			
			line.setVisibility(View.GONE);
			time.setText(model.getTime());
			
		}else {
			
			line.setVisibility(View.VISIBLE);
			time.setText(model.getTime());
		}
		String type = model.getType();
		ImageView iv_show = null;
		RelativeLayout ll_down = null;
		ImageView iv_down_show = null;
		TextView tx_down_show = null;

		// Only the chosen side is made visible. These locals point at that side's widgets, so the
		// type branches below work for either column.
		if (model.getTeam().equals("1")) {
			ll_home.setVisibility(View.VISIBLE);
			tx_home_name.setText(model.getText().split("#")[0]);
			iv_show = iv_home;
			ll_down = home_down;
			iv_down_show = iv_down_home;
			tx_down_show = tx_home_down_name;
			
		}else if (model.getTeam().equals("2")) {
			ll_away.setVisibility(View.VISIBLE);
			tx_away_name.setText(model.getText().split("#")[0]);
			
			iv_show = iv_away;
			ll_down = away_down;
			iv_down_show = iv_down_away;
			tx_down_show = tx_away_down_name;
		}
		
		
		// For type "1", a from value other than goal, penalty or owngoal leaves the icon unset.
		// Types outside "0" to "4" also draw no icon.
		if (type.equals("1")) {
//			进球
			String from = model.getFrom();
			if (from.equals("goal")) { 
				iv_show.setBackgroundResource(R.drawable.icon_event_goal);
//				点球
			}else if (from.equals("penalty")) {
				iv_show.setBackgroundResource(R.drawable.icon_event_penalty);
//				乌龙球
			}else if (from.equals("owngoal")) {
				iv_show.setBackgroundResource(R.drawable.icon_event_owngoal);
				tx_home_name.setTextColor(Color.parseColor("#E93927"));
			}
		}else if (type.equals("2")) {
//			红卡
			iv_show.setBackgroundResource(R.drawable.icon_event_redcard);
		}else if (type.equals("3")) {
//			空
			iv_show.setBackgroundResource(R.drawable.ic_my_empty);
			
		}else if (type.equals("4")) {
//			黄卡
			iv_show.setBackgroundResource(R.drawable.icon_event_yellowcard);
		}else if (type.equals("0")) {
//			换人
			iv_show.setBackgroundResource(R.drawable.icon_event_up);
			// A substitution shows the lower row with the down icon and the text after the first
			// "#"; for example, "A#B" shows A above and B below. Here the text needs a "#", or
			// index 1 is out of range.
			ll_down.setVisibility(View.VISIBLE);
			iv_down_show.setBackgroundResource(R.drawable.icon_event_down);
			tx_down_show.setText(model.getText().split("#")[1]);
		}

		return view;
	}

}
