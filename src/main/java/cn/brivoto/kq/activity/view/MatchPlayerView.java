/*
 * Lays out a line-up from a goalkeeper and a list of player groups. The goalkeeper badge goes in
 * the first row, and groups 0 to 2 fill the next three rows with MatchPlayerDetailsView badges. A
 * fourth group is drawn only when the list has exactly four groups; otherwise spacer views are
 * shown. Every badge gets the same type, so they all share one jersey style.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchGraphicsPlayer;
import cn.brivoto.kq.model.MatchPlayerModel;

import java.util.List;

public class MatchPlayerView {
	private LayoutInflater inflater;
	private  Activity context;
	private List<MatchGraphicsPlayer> players;
	/**
	 * Set again on each getView call from the current list size.
	 */
	private boolean isNeedHidden = false;

	private String goalKeeper_name;
	private String goalKeeper_number;
	
	public MatchPlayerView(Activity context ,List<MatchGraphicsPlayer> players, String goalKeeper_name, String goalKeeper_number) {
		this.context = context;
		this.players = players;
		this.goalKeeper_name = goalKeeper_name;
		this.goalKeeper_number = goalKeeper_number;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Type 1 selects layout a and any other value selects layout b. The players list needs at
	 * least three groups, because indexes 0 to 2 are always read.
	 */
	public View getView(int type) {
		int layout;
		if (type == 1) {
			layout = R.layout.abc_player_view_a;
		}else {
			layout = R.layout.abc_player_view_b;
		}
		View view = inflater.inflate(layout, null);
		LinearLayout ll_players = (LinearLayout)view.findViewById(R.id.ll_players);
		LinearLayout ll_players1 = (LinearLayout)view.findViewById(R.id.ll_players1);
		LinearLayout ll_players2 = (LinearLayout)view.findViewById(R.id.ll_players2);
		LinearLayout ll_players3 = (LinearLayout)view.findViewById(R.id.ll_players3);
		LinearLayout ll_players4 = (LinearLayout)view.findViewById(R.id.ll_players4);
		View hidden_view1 = view.findViewById(R.id.hidden_view1);
		View hidden_view2 = view.findViewById(R.id.hidden_view2);
		View hidden_view3 = view.findViewById(R.id.hidden_view3);
		
		MatchPlayerDetailsView player_detail = new MatchPlayerDetailsView(context, goalKeeper_name, goalKeeper_number ,type);
		ll_players.addView(player_detail.getView());
		// Only a size of exactly four fills the fourth row. With five or more groups, everything
		// past index 2 is skipped.
		if (players.size() == 4) {
			isNeedHidden = true;
		}else {
			isNeedHidden = false;
		}
		for (int i = 0; i < players.get(0).getPlayers().size(); i++) {
			// Each entry is cast to MatchPlayerModel, so every group must hold that type.
			MatchPlayerDetailsView player_info = new MatchPlayerDetailsView(context, ((MatchPlayerModel) players.get(0).getPlayers().get(i)).getName() , ((MatchPlayerModel) players.get(0).getPlayers().get(i)).getNumber(), type);
			ll_players1.addView(player_info.getView());
		}
		for (int i = 0; i < players.get(1).getPlayers().size(); i++) {
			MatchPlayerDetailsView player_info = new MatchPlayerDetailsView(context, ((MatchPlayerModel) players.get(1).getPlayers().get(i)).getName() , ((MatchPlayerModel) players.get(1).getPlayers().get(i)).getNumber(), type);
			ll_players2.addView(player_info.getView());
		}
		for (int i = 0; i < players.get(2).getPlayers().size(); i++) {
			MatchPlayerDetailsView player_info = new MatchPlayerDetailsView(context, ((MatchPlayerModel) players.get(2).getPlayers().get(i)).getName() , ((MatchPlayerModel) players.get(2).getPlayers().get(i)).getNumber(), type);
			ll_players3.addView(player_info.getView());
		}
		// With four groups the first two spacers are removed to make room for row four.
		if (isNeedHidden) {
			hidden_view1.setVisibility(View.GONE);
			hidden_view2.setVisibility(View.GONE);
			for (int i = 0; i < players.get(3).getPlayers().size(); i++) {
				MatchPlayerDetailsView player_info = new MatchPlayerDetailsView(context, ((MatchPlayerModel) players.get(3).getPlayers().get(i)).getName() , ((MatchPlayerModel) players.get(3).getPlayers().get(i)).getNumber(), type);
				ll_players4.addView(player_info.getView());
			}
		}else {
			// hidden_view3 is shown only for type 2, even though every non-1 type uses layout b.
			if (type == 2) {
				hidden_view3.setVisibility(View.VISIBLE);
			}
			hidden_view1.setVisibility(View.VISIBLE);
			hidden_view2.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
