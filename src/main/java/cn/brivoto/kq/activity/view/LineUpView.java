/*
 * Builds the line-up screen for one match from a MatchOnBoardModel. getView inflates the layout,
 * initView looks up its containers, and initDate fills them, adding nothing unless result_code is
 * "0". The model's graphics flag picks one of two modes. With "0", the starting and bench players
 * of both teams are listed row by row through MatchLineUpView. With any other value, the starters
 * are drawn on two pitch views by MatchPlayerView and only the benches are listed. In both modes,
 * when neither team has starters, ll_main is hidden and no_data is shown instead.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchGraphicsPlayer;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchOnBoardModel;
import cn.brivoto.kq.model.MatchPlayerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LineUpView{
	private View rootView;
	private Activity context;
	private LayoutInflater inflater;

	private JSONArray records = new JSONArray();
	private JSONArray activitys = new JSONArray();
	/** 页面数-默认 */
	private int page = 1;
	private String matchId = "";
	private String activitys_id;
	private LinearLayout ll_court_a,ll_court_b,ll_main;
	private TextView no_data;
	private List<MatchPlayerModel> team1_up_list;
	private List<MatchPlayerModel> team1_down_list;
	private List<MatchGraphicsPlayer> team1_graphics_list;
	private List<MatchPlayerModel> team2_up_list;
	private List<MatchPlayerModel> team2_down_list = new ArrayList<MatchPlayerModel>();
	private List<MatchGraphicsPlayer> team2_graphics_list = new ArrayList<MatchGraphicsPlayer>();
	
	private  TextView team1_name;
	private TextView team2_name;
	private LinearLayout team1_up_players;
	private LinearLayout team2_up_players;
	private LinearLayout team1_down_players;
	private LinearLayout team2_down_players;
	
	private Button create_comment;
	private Button create_tanmu;

	public LineUpView(Activity context) {

		this.context=context;
		inflater=context.getLayoutInflater();
	}
	/**
	 * Each call inflates a fresh root, so the widget fields always point into the view most
	 * recently returned.
	 */
	public View getView(MatchOnBoardModel onBoardModel){
		// Inflated with no parent, so the caller must attach the returned view.
		rootView = inflater.inflate(R.layout.abc_match_line_up, null);
		initView(rootView);
		initDate(onBoardModel);
		return rootView;
	}
	/**
	 * 初始化view
	 */
	private void initView(View rootView) {
		ll_court_a=(LinearLayout) rootView.findViewById(R.id.ll_court_a);
		ll_court_b=(LinearLayout) rootView.findViewById(R.id.ll_court_b);
		ll_main=(LinearLayout) rootView.findViewById(R.id.ll_main);
		team1_name = (TextView) rootView.findViewById(R.id.team1_name);
		team2_name = (TextView) rootView.findViewById(R.id.team2_name);
		team1_up_players = (LinearLayout) rootView.findViewById(R.id.team1_up_players);
		team2_up_players = (LinearLayout) rootView.findViewById(R.id.team2_up_players);
		team1_down_players = (LinearLayout) rootView.findViewById(R.id.team1_down_players);
		team2_down_players = (LinearLayout) rootView.findViewById(R.id.team2_down_players);
		no_data=(TextView) rootView.findViewById(R.id.no_data);
	}
	/**
	 * 初始化数据
	 */
	private void initDate(MatchOnBoardModel onBoardModel) {
		// The pitch containers are cleared in both modes; list mode then hides them and graphics
		// mode fills them.
		ll_court_a.removeAllViews();
		ll_court_b.removeAllViews();
		// Any other result_code leaves the layout as inflated, with nothing added.
		if (onBoardModel.getResult_code().equals("0")) {
			// equals is called on the graphics flag, so it must not be null; "0" selects list
			// mode, and any other value selects graphics mode.
			if(onBoardModel.getGraphics().equals("0")){
				ll_court_a.setVisibility(View.GONE);
				ll_court_b.setVisibility(View.GONE);
				// The four lists come straight from the team records and are read with size(), so
				// each must be non-null.
				team1_up_list=onBoardModel.getTeam1_records().getTeam_up_players();
				team1_down_list=onBoardModel.getTeam1_records().getTeam_down_players();
				team2_up_list=onBoardModel.getTeam2_records().getTeam_up_players();
				team2_down_list=onBoardModel.getTeam2_records().getTeam_down_players();
				MatchInfoModel match=onBoardModel.getMatch();
				// The empty check looks only at the starters, so a match with bench players but no
				// starters still hides ll_main; its bench rows are built but not shown.
				if(team1_up_list.size()<1&&team2_up_list.size()<1){
					no_data.setVisibility(View.VISIBLE);
					// The text is set only when the match state is "1"; for other states no_data
					// keeps whatever text the layout gives it.
					if(match.getState().equals("1")){
						no_data.setText("暂无数据");
					}
					ll_main.setVisibility(View.GONE);
				}else{
					no_data.setVisibility(View.GONE);
					ll_main.setVisibility(View.VISIBLE);
				}
				// Clearing before adding means the containers hold only this model's players and
				// none the layout supplies.
				team1_up_players.removeAllViews();
				team1_down_players.removeAllViews();
				team2_up_players.removeAllViews();
				team2_down_players.removeAllViews();
				for(int i=0;i<team1_up_list.size();i++){
					MatchLineUpView view=new MatchLineUpView(context);
					// The second argument is the team side, 1 or 2, matching the container the row
					// goes into.
					team1_up_players.addView(view.getView(team1_up_list.get(i), 1));
				}
				for(int i=0;i<team1_down_list.size();i++){
					MatchLineUpView view=new MatchLineUpView(context);
					team1_down_players.addView(view.getView(team1_down_list.get(i), 1));
				}
				for(int i=0;i<team2_up_list.size();i++){
					MatchLineUpView view=new MatchLineUpView(context);
					team2_up_players.addView(view.getView(team2_up_list.get(i), 2));
				}
				for(int i=0;i<team2_down_list.size();i++){
					MatchLineUpView view=new MatchLineUpView(context);
					team2_down_players.addView(view.getView(team2_down_list.get(i), 2));
				}
				team1_name.setText(onBoardModel.getMatch().getTeam1().getName());
				team2_name.setText(onBoardModel.getMatch().getTeam2().getName());
			}else{
				//隐藏阵容里 上场球员名字
				rootView.findViewById(R.id.tv_up_players_title).setVisibility(View.GONE);
				// In graphics mode the starters come from the graphics lists, and each team
				// record's name and goalkeeper values are passed to MatchPlayerView as the
				// keeper's name and number.
				team1_graphics_list=onBoardModel.getTeam1_records().getTeam_graphics_players();
				team2_graphics_list=onBoardModel.getTeam2_records().getTeam_graphics_players();
				team1_down_list=onBoardModel.getTeam1_records().getTeam_down_players();
				team2_down_list=onBoardModel.getTeam2_records().getTeam_down_players();
				String team1_goalkeeper_name=onBoardModel.getTeam1_records().getName();
				String team2_goalkeeper_name=onBoardModel.getTeam2_records().getName();
				String team1_goalkeeper_number=onBoardModel.getTeam1_records().getGoalkeeper();
				String team2_goalkeeper_number=onBoardModel.getTeam2_records().getGoalkeeper();
				MatchInfoModel match=onBoardModel.getMatch();
				if(team1_graphics_list.size()<1&&team2_graphics_list.size()<1){
					no_data.setVisibility(View.VISIBLE);
					if(match.getState().equals("1")){
						no_data.setText("暂无数据");
					}
					ll_main.setVisibility(View.GONE);
				}else{
					no_data.setVisibility(View.GONE);
					ll_main.setVisibility(View.VISIBLE);
				}
				// The two starter containers are cleared but not refilled in this mode, because
				// the pitch views show the starters instead.
				team1_up_players.removeAllViews();
				team1_down_players.removeAllViews();
				team2_up_players.removeAllViews();
				team2_down_players.removeAllViews();
				
				MatchPlayerView playA=new MatchPlayerView(context,team1_graphics_list,team1_goalkeeper_name,team1_goalkeeper_number);
				// getView(1) and getView(2) pass the team side, as the list rows do.
				ll_court_a.addView(playA.getView(1));
				MatchPlayerView playB=new MatchPlayerView(context,team2_graphics_list,team2_goalkeeper_name,team2_goalkeeper_number);
				ll_court_b.addView(playB.getView(2));
				for(int i=0;i<team1_down_list.size();i++){
					MatchLineUpView view=new MatchLineUpView(context);
					team1_down_players.addView(view.getView(team1_down_list.get(i), 1));
				}
				for(int i=0;i<team2_down_list.size();i++){
					MatchLineUpView view=new MatchLineUpView(context);
					team2_down_players.addView(view.getView(team2_down_list.get(i), 2));
				}
			}
		}
	}
}
