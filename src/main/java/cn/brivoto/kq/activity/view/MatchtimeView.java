/*
 * Builds one inflated row for a match group: the club name, one MatchListView child row per
 * record, and a link that opens MypaihangActivity only when the group reports a scoreboard.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchitmeModel;

import com.melrevo.kq.activity.MypaihangActivity;

import java.util.List;

public class MatchtimeView {

	private Activity context;
	private LayoutInflater inflater;

	private RelativeLayout rel;
	private TextView match_name;
	private LinearLayout ll_date_time;
	private TextView txt_view;
	private LinearLayout lin_paihangbang;
	private String roomId = "";
	int type;

	public MatchtimeView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Each call inflates a fresh view and rebinds the fields through init, so the fields always
	 * point at the most recently built row; roomId, type and method are passed unchanged to every
	 * child MatchListView.
	 */
	public View getView(final MatchitmeModel match, String roomId, int type, int method , boolean falg) {
		View view = inflater.inflate(R.layout.abc_list_item, null);
		init(view);
		rel.setVisibility(View.VISIBLE);
		match_name.setText(match.getClub_name());
		List<MatchInfoModel> info = match.getRecords();
		// An empty record list leaves ll_date_time with no child rows; each record gets its own
		// MatchListView instance.
		for(int i=0;i<info.size();i++) {
			MatchListView list = new MatchListView(context, roomId , type, method);
			ll_date_time.addView(list.getView(info.get(i)));
		}
		if(falg)
			txt_view.setVisibility(View.GONE);
		// Only the exact string "1" shows the link; any other value hides it.
		if(match.getHasescoreboard().equals("1")) {
			lin_paihangbang.setVisibility(View.VISIBLE);
			lin_paihangbang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context , MypaihangActivity.class);
					intent.putExtra("club_name", match.getClub_name());
					context.startActivity(intent);
				}
			});
		}else {
			lin_paihangbang.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Must run right after inflation, because every lookup searches only inside the view it is
	 * given.
	 */
	private void init(View v) {
		rel                  = (RelativeLayout)v.findViewById(R.id.rel);
		match_name           = (TextView)v.findViewById(R.id.match_name);
		txt_view             = (TextView)v.findViewById(R.id.txt_view);
		lin_paihangbang      = (LinearLayout)v.findViewById(R.id.lin_paihangbang);
		ll_date_time         = (LinearLayout)v.findViewById(R.id.ll_date_time);
	}
}
