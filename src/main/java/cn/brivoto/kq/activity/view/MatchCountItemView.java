/*
 * Builds one row of a two-sided match statistic: a title, each team's count as text, and two bars
 * sized from those counts. getView inflates a new row on every call and reads the current screen
 * width. It then uses dip2px to take a 30dp allowance off that width before splitting the rest
 * between the bars.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchCountItemModel;

public class MatchCountItemView {
	private LayoutInflater inflater;
	private Activity context;

	public MatchCountItemView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * 获取需要显示的列表界面的View，设置需要显示的内容
	 * 
	 * @param matchCountItemModel
	 * @return View
	 */
	public View getView(MatchCountItemModel matchCountItemModel) {
		View view = inflater.inflate(R.layout.abc_match_count_item, null);

		TextView left_progress = (TextView) view.findViewById(R.id.left_progress);
		TextView right_progress = (TextView) view.findViewById(R.id.right_progress);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView team1_count = (TextView) view.findViewById(R.id.team1_count);
		TextView team2_count = (TextView) view.findViewById(R.id.team2_count);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Each bar gets at most half of the width left after the allowance; for example, a 1080px
		// screen at density 3 gives (1080 - 90) / 2 = 495px.
		int progress_width = (width - dip2px(context, 30)) / 2;

		name.setText(matchCountItemModel.getTitle());
		// The ratings arrive as strings; a non-numeric or null value makes parseInt throw out of
		// getView uncaught.
		int team1_rating = Integer.parseInt(matchCountItemModel.getTeam1_rating());
		int team2_rating = Integer.parseInt(matchCountItemModel.getTeam2_rating());
		team1_count.setText(matchCountItemModel.getTeam1_rating());
		team2_count.setText(matchCountItemModel.getTeam2_rating());
		LayoutParams sp_params1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams sp_params2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// When both counts are non-zero they share the width by ratio; a zero on one side gives
		// the other the full width, and two zeros leave both bars empty.
		if(team1_rating != 0 && team2_rating != 0){
			if(team2_rating != team1_rating){
				// The larger count is scaled by max/(max + difference), so even it never fills its
				// bar: with 3 and 1 and 495px the divisor is 3 + 2 = 5, giving 297px and 99px.
				sp_params1.width = progress_width *team1_rating/(Math.max(team1_rating, team2_rating)+Math.abs(team1_rating-team2_rating));
				sp_params2.width = progress_width *team2_rating/(Math.max(team1_rating, team2_rating)+Math.abs(team1_rating-team2_rating));
			}else{
				sp_params1.width = progress_width *1/2;
				sp_params2.width = progress_width *1/2;
			}
		}
		else if (team1_rating == 0 && team2_rating != 0) {
			sp_params1.width = 0;
			sp_params2.width = progress_width;
		} else if (team2_rating == 0 && team1_rating != 0) {
			sp_params1.width = progress_width;
			sp_params2.width = 0;
		} else {
			sp_params1.width = 0;
			sp_params2.width = 0;
		}
		left_progress.setLayoutParams(sp_params1);
		right_progress.setLayoutParams(sp_params2);
		return view;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
