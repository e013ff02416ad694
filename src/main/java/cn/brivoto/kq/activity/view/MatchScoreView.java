/*
 * Builds one standings row from a ScoreBoardModel: rank, team name, score, goals in/lost, the
 * lose, equal and win counts, team count and icon. Ranks 3 and below are coloured orange. All
 * binding sits in one try block, so a failure partway through leaves the remaining fields at their
 * layout defaults.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.ScoreBoardModel;

import com.talridex.util.ImagerLoader;

public class MatchScoreView {
	private LayoutInflater inflater;
	private Activity context;

	public MatchScoreView(Activity context) {
		this.context = context;

		inflater = this.context.getLayoutInflater();
	}

	@SuppressLint("NewApi")
	public View getView(ScoreBoardModel model) {

		View view = inflater.inflate(R.layout.integral_view_item, null);
		ImageView team_icon = (ImageView) view.findViewById(R.id.team_icon);
		TextView txt_num = (TextView) view.findViewById(R.id.txt_num);
		TextView txt_team = (TextView) view.findViewById(R.id.txt_team);
		TextView txt_integral = (TextView) view.findViewById(R.id.txt_integral);
		TextView txt_out = (TextView) view.findViewById(R.id.txt_out);
		TextView txt_fu = (TextView) view.findViewById(R.id.txt_fu);
		TextView txt_ping = (TextView) view.findViewById(R.id.txt_ping);
		TextView txt_sheng = (TextView) view.findViewById(R.id.txt_sheng);
		TextView txt_sai = (TextView) view.findViewById(R.id.txt_sai);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.rel);
		try {
			txt_team.setText(model.getTeam_name());
			txt_integral.setText(model.getScore());
			// Shows goals as in/lost; for example, 30 and 12 give 30/12.
			txt_out.setText(new StringBuilder()
					.append(model.getIn_ball_count()).append("/")
					.append(model.getLost_ball_count()).toString());
			txt_fu.setText(model.getLose_count());
			txt_ping.setText(model.getEqual_count());
			txt_sheng.setText(model.getWin_count());
			txt_sai.setText(model.getTeam_count());
			txt_num.setText(model.getOrder_number());
			loader.LoadImage(model.getTeam_icon(), team_icon);
			// The order number must parse as an integer. A non-numeric value throws and is caught
			// below: the text and icon are already set, but the default colours stay. Values of 0
			// or below also get the highlight.
			if (Integer.parseInt(model.getOrder_number()) <= 3) {
				txt_num.setTextColor(Color.parseColor("#EF6C00"));
				txt_team.setTextColor(Color.parseColor("#EF6C00"));
				txt_integral.setTextColor(Color.parseColor("#EF6C00"));
				txt_out.setTextColor(Color.parseColor("#EF6C00"));
				txt_fu.setTextColor(Color.parseColor("#EF6C00"));
				txt_ping.setTextColor(Color.parseColor("#EF6C00"));
				txt_sheng.setTextColor(Color.parseColor("#EF6C00"));
				txt_sai.setTextColor(Color.parseColor("#EF6C00"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Field initializers run at construction, before the constructor body, so the loader is ready
	 * for getView even though it is declared last.
	 */
	ImagerLoader loader = new ImagerLoader();

}
