/*
 * Builds a standings table. It inflates the container, finds the list and the header, and then
 * adds one MatchScoreView row per ScoreBoardModel in list order. A null list hides the header
 * instead of adding rows.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.ScoreBoardModel;

import java.util.List;

public class MatchRankingView {
	private LinearLayout list;
	private RelativeLayout top;
	
	private LayoutInflater inflater;
	private Activity context;
	private View view;
	
	MatchScoreView teamView;
	public  MatchRankingView(Activity context)
	{
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}
	public View getView(List<ScoreBoardModel> scoreboard)
	{
		view = this.inflater.inflate(R.layout.ranking_view, null);
		initView(view);
		initData(scoreboard);
		return view;
		
	}
	
	/**
	 * Needs initView to have run first so that list and top are set. Calling it again removes the
	 * old rows first, so rows are replaced, not appended.
	 */
	public void initData(List<ScoreBoardModel> scoreboard)
	{
		if (scoreboard != null) {
			list.removeAllViews();
			for (int i = 0; i < scoreboard.size(); i++) {
				teamView = new MatchScoreView(context);
				list.addView(teamView.getView(scoreboard.get(i)));
			}
		}else {
		top.setVisibility(View.GONE);
		}
	}
	private void initView(View v)
	{
		
		list = (LinearLayout) v.findViewById(R.id.list);
		top = (RelativeLayout) v.findViewById(R.id.top);
	}

}
