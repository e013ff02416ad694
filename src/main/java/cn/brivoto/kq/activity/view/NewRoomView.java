/*
 * Builds the room header. It fills the room's icon, name, member count, introduction, number or
 * team and city line, and labels, then either the linked match or a no-match placeholder. A click
 * on the card is passed to FrontRoomActivity.toGroupDetails, but only when that activity is the
 * host. A click on the match opens TeamActivityActivity for a result, with the match ids parsed as
 * ints.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.LabelModel;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.RoomCarditemModel;

import com.talridex.util.ImagerLoader;
import com.melrevo.football.TeamActivityActivity;
import com.melrevo.kq.activity.FrontRoomActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 房间首页的头部: the room (or fan club, type "2") card and the match it is linked to. The card opens
 * the room details, the match opens the match screen.
 */
public class NewRoomView {
	private Activity context;
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader();

	public NewRoomView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public View getView(RoomCarditemModel room, final MatchInfoModel match) {
		View view = inflater.inflate(R.layout.new_room_view, null);
		loader.LoadImage(room.getRoom_icon(), (ImageView) view.findViewById(R.id.img_icon));
		((TextView) view.findViewById(R.id.room_name)).setText(room.getName());
		((TextView) view.findViewById(R.id.txt_num)).setText("成员：" + room.getMember_count() + "/" + room.getMax_member_count());
		((TextView) view.findViewById(R.id.txt_introduce)).setText(room.getIntroduction());
		TextView room_num = (TextView) view.findViewById(R.id.room_num);
		LinearLayout ll_lables = (LinearLayout) view.findViewById(R.id.ll_lables);
		// Type "2" shows the team and city names, each only if present; with a team but no city
		// only the team name appears. Other types show the room number.
		if ("2".equals(room.getType())) {
			room_num.setText((room.getTeam() != null ? room.getTeam().getName() : "")
					+ (room.getCity() != null ? "  " + room.getCity().getName() : ""));
		} else {
			room_num.setText("房间号：" + room.getRoom_num());
		}
		// A null label list adds nothing. Each entry is cast to LabelModel and gets its own
		// inflated row in ll_lables.
		for (int i = 0; room.getLables() != null && i < room.getLables().size(); i++) {
			LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.abc_room_lables_item, null);
			((TextView) linear.findViewById(R.id.txt_lables)).setText(((LabelModel) room.getLables().get(i)).getName());
			ll_lables.addView(linear);
		}
		view.findViewById(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Under any other host activity, a click on the card does nothing.
				if (context instanceof FrontRoomActivity) {
					((FrontRoomActivity) context).toGroupDetails(v);
				}
			}
		});
		// A missing or empty id, or a missing team1, shows the placeholder and returns early, so
		// the match area gets no click listener.
		if (match == null || match.getId() == null || match.getId().equals("") || match.getTeam1() == null) {
			view.findViewById(R.id.lin_match).setVisibility(View.GONE);
			view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			return view;
		}
		((TextView) view.findViewById(R.id.team_name1)).setText(match.getTeam1().getName());
		((TextView) view.findViewById(R.id.team_name2)).setText(match.getTeam2().getName());
		loader.LoadImage(match.getTeam1().getIcon(), (ImageView) view.findViewById(R.id.team_icon1));
		loader.LoadImage(match.getTeam2().getIcon(), (ImageView) view.findViewById(R.id.team_icon2));
		TextView txt_score = (TextView) view.findViewById(R.id.txt_score);
		TextView time = (TextView) view.findViewById(R.id.time);
		// State "2" shows the score and the running minute, so minute 67 gives "name  67'". State
		// "1" shows the score and 已完场. Every other state shows vs and the kickoff time.
		if ("2".equals(match.getState())) {
			txt_score.setText(match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
			time.setText(match.getName() + "  " + match.getTimeing() + "'");
		} else if ("1".equals(match.getState())) {
			txt_score.setText(match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
			time.setText(match.getName() + "  已完场");
		} else {
			txt_score.setText("vs");
			try {
				Calendar c = Calendar.getInstance();
				// Calendar.MONTH counts from 0, hence the +1. An unparsable time shows only the
				// match name.
				c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(match.getTime()));
				time.setText(match.getName() + "  " + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
						+ String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
			} catch (Exception e) {
				time.setText(match.getName());
			}
		}
		view.findViewById(R.id.lin_match).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, TeamActivityActivity.class);
					// A null or non-numeric id throws NumberFormatException here, which is caught,
					// so nothing opens.
					intent.putExtra("match_id", Integer.parseInt(match.getId()));
					intent.putExtra("ma_match_id", Integer.parseInt(match.getMa_match_id()));
					intent.putExtra("chatType", 3);
					intent.putExtra("type", 1);
					// The host activity receives the result under request code 22.
					context.startActivityForResult(intent, 22);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}
}
