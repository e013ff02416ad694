/*
 * Renders leaderboard rows from Pk_rilitimeModel records. Ranks "1" to "3" show a gold, silver or
 * copper medal panel in place of the rank number. Each row's team icon is fetched by the image
 * loader. What the two stat columns show depends on the num passed to setItem: 1, 5 (a score
 * board), or any other value. Until setItem runs, num is 0 and the last layout is used.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.Pk_rilitimeModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterPKsocre extends BaseAdapter {

	private OneHolder oneHolder;
	List<Pk_rilitimeModel> list = new ArrayList<Pk_rilitimeModel>();
	private Activity context = null;
	ImagerLoader loader = new ImagerLoader();
	String type;
	/**
	 * Chooses the column layout in getView; it stays 0 until setItem runs.
	 */
	int num;
	private LayoutInflater inflater;

	public AdapterPKsocre(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * setItem(添加Item行)
	 * 
	 * @param list
	 */
	public void setItem(List<Pk_rilitimeModel> list, int num) {
		// On a null list neither the list nor num is updated.
		if (list != null) {
			this.list = list;
			this.num=num;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		oneHolder = new OneHolder();
		if (view == null) {
			view = inflater.inflate(R.layout.pk_socre_item, null);

			oneHolder.txt_num = (TextView) view.findViewById(R.id.txt_num);
			oneHolder.icon_team = (ImageView) view.findViewById(R.id.icon_team);
			oneHolder.team_icon = (ImageView) view.findViewById(R.id.team_icon);
			oneHolder.line_team = (LinearLayout) view
					.findViewById(R.id.line_team);
			oneHolder.txt_team = (TextView) view.findViewById(R.id.txt_team);
			oneHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			oneHolder.txt_events = (TextView) view
					.findViewById(R.id.txt_events);
			view.setTag(oneHolder);
		} else {
			oneHolder = (OneHolder) view.getTag();
		}

		// Ranks are compared as strings. Every branch sets both visibilities, so a recycled row
		// switches cleanly between the medal panel and the number.
		if (list.get(position).getRank().equals("1")) {
			oneHolder.line_team.setVisibility(View.VISIBLE);
			oneHolder.txt_num.setVisibility(View.GONE);
			oneHolder.icon_team.setImageResource(R.drawable.image_phb_gold);
		}else if (list.get(position).getRank().equals("2")) {
			oneHolder.line_team.setVisibility(View.VISIBLE);
			oneHolder.txt_num.setVisibility(View.GONE);
			oneHolder.icon_team.setImageResource(R.drawable.image_phb_silver);
		}else if (list.get(position).getRank().equals("3")) {
			oneHolder.line_team.setVisibility(View.VISIBLE);
			oneHolder.txt_num.setVisibility(View.GONE);
			oneHolder.icon_team.setImageResource(R.drawable.image_phb_copper);
		}else{
			oneHolder.txt_num.setVisibility(View.VISIBLE);
			oneHolder.line_team.setVisibility(View.GONE);
		}

		// Loads the record's icon reference into team_icon.
		loader.LoadImage(list.get(position).getIcon(), oneHolder.team_icon);

		// The rank text is set even when it is hidden behind the medal panel.
		oneHolder.txt_num.setText(list.get(position).getRank());
		oneHolder.txt_name.setText(list.get(position).getName());
		// Both columns show the raw win value and participation count.
		if (num==1) {
			oneHolder.txt_team.setText(list.get(position).getWinvalue());
			oneHolder.txt_events.setText(list.get(position).getPartakecount());
		}else if (num==5) {//积分榜
			oneHolder.txt_team.setText(list.get(position).getReward_score() + "积分");
			oneHolder.txt_events.setText(list.get(position).getWinvalue());
			oneHolder.txt_team.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
			if (Integer.parseInt(list.get(position).getWinvalue())>=0) {
				oneHolder.txt_events.setTextColor(context.getResources().getColor(R.color.orange));
			}else {
				oneHolder.txt_events.setTextColor(context.getResources().getColor(R.color.kq_text_guess));
			}
		} else {
			// Any other num appends a count suffix to the win value.
			oneHolder.txt_team.setText(list.get(position).getWinvalue() + "场");
			oneHolder.txt_events.setText(list.get(position).getPartakecount());
		}

		return view;
	}

	class OneHolder {
		private ImageView icon_team, team_icon;
		private TextView txt_team, txt_name, txt_events, txt_num;
		private LinearLayout line_team;
	}
}
