/*
 * Feeds a list widget with one row per PKitemModel. setItem swaps in a new backing list and
 * triggers a redraw. getView inflates a row or reuses one, gets its child views from a ViewHolder
 * kept in a view tag, and fills them from the model at that position. Each row shows the match
 * start as HH:mm before the match name, odds labels chosen by odd type, both teams' names and
 * icons, and the prize or an ended label. For each side it also shows either the taker's avatar
 * and name or a default portrait with a waiting label. One shared ImagerLoader loads all images.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.PKitemModel;

import com.talridex.util.ImagerLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PKMessageAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setItem supplies data.
	 */
	List<PKitemModel> list = new ArrayList<PKitemModel>();
	/**
	 * A single loader instance is reused for every team and taker image in every row.
	 */
	private ImagerLoader loader = new ImagerLoader();
	private Activity context;
	private LayoutInflater inflater;

	/**
	 * An Activity is required because the inflater comes from its getLayoutInflater.
	 */
	public PKMessageAdapter(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * A null argument is ignored, so the current rows stay and no refresh fires. Otherwise the
	 * caller's own list becomes the backing list by reference, and later edits to it show on the
	 * next notify.
	 */
	public void setItem(List<PKitemModel> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay tied to an item after setItem or
		// reordering.
		return position;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated with a null parent, so the parent's layout params are not applied at
			// inflate time.
			view = inflater.inflate(R.layout.abc_activity_pk_item, null);
			viewHolder = new ViewHolder(view);
			// 将view和存放控件的viewHolder进行绑定
			view.setTag(R.id.ViewHolder, viewHolder);
		} else {
			// 重新获取holder
			viewHolder = (ViewHolder) view.getTag(R.id.ViewHolder);
		}
		PKitemModel model = list.get(postion);
		String startTime = model.getMatch().getTime();
		// The start time must match yyyy-MM-dd HH:mm:ss; only its hour and minute are used below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 创建一个SimpleDateFormat对象，用于描述日期、时间的样式。
		Date date = null;
		try {
			date = sdf.parse(startTime);
		} catch (ParseException e1) {
			// On a ParseException only the stack trace is printed.
			e1.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// HOUR_OF_DAY gives the 0-23 hour, so afternoon times keep their 24-hour value.
		int hour = (c.get(Calendar.HOUR_OF_DAY));
		int min = (c.get(Calendar.MINUTE));
		// The four branches pad hour and minute to two digits. 9:05 takes the first and gives
		// "09:05 " plus the name; 9:30 takes the second, "09:30"; 14:05 the third, "14:05"; 14:30
		// the last, "14:30". In the last branch a zero hour or minute is written as "00".
		if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
			viewHolder.match_name.setText("0" + hour + ":" + "0" + min + " "
					+ model.getMatch().getName());
		} else if (hour <= 9 && hour > 0 && min > 9) {
			viewHolder.match_name.setText("0" + hour + ":" + min + " "
					+ model.getMatch().getName());
		} else if (hour > 9 && min <= 9 && min > 0) {
			viewHolder.match_name.setText(hour + ":" + "0" + min + " "
					+ model.getMatch().getName());
		} else {
			viewHolder.match_name.setText((hour == 0 ? hour + "0" : hour) + ":"
					+ (min == 0 ? min + "0" : min) + " "
					+ model.getMatch().getName());
		}
		viewHolder.team1_win_rant1.setText(model.getTeam1_rant());
		viewHolder.team2_win_rant1.setText(model.getTeam2_rant());
		// Odd type "3W" labels the two rates home win and away win; any other type labels them
		// over and under.
		if (model.getOddtype().equals("3W")) {
			viewHolder.team1_win_name1.setText("主胜");
			viewHolder.team2_win_name1.setText("客胜");
		} else {
			viewHolder.team1_win_name1.setText("大球");
			viewHolder.team2_win_name1.setText("小球");
		}
		viewHolder.team1_name.setText(model.getMatch().getTeam1().getName());
		viewHolder.team2_name.setText(model.getMatch().getTeam2().getName());
		loader.LoadImage(model.getMatch().getTeam1().getIcon(),
				viewHolder.team1_icon);
		loader.LoadImage(model.getMatch().getTeam2().getIcon(),
				viewHolder.team2_icon);
		// A null or "0" state shows the prize text with the win points; every other state shows
		// the ended label.
		if (model.getState() == null || model.getState().equals("0")) {
			viewHolder.brag.setText("奖金：" + model.getWin_point());
		} else {
			viewHolder.brag.setText("已结束");
		}

		// A non-empty taker name loads that taker's icon and name. Otherwise the row shows the
		// default portrait and the waiting-for-taker label in gray #888888.
		if (model.getTeam1_win().getName() != null
				&& !model.getTeam1_win().getName().equals("")) {
			loader.LoadImage(model.getTeam1_win().getIcon(),
					viewHolder.team1_win_icon);
			viewHolder.team1_win_name.setText(model.getTeam1_win().getName());
		} else {
			viewHolder.team1_win_icon
					.setImageResource(R.drawable.img_portrait_default);
			viewHolder.team1_win_name.setText("待接盘");
			viewHolder.team1_win_name.setTextColor(Color
					.parseColor("#888888"));
		}
		// The same rule applies to the second side's taker.
		if (model.getTeam2_win().getName() != null
				&& !model.getTeam2_win().getName().equals("")) {
			loader.LoadImage(model.getTeam2_win().getIcon(),
					viewHolder.team2_win_icon);
			viewHolder.team2_win_name.setText(model.getTeam2_win().getName());
		} else {
			viewHolder.team2_win_icon
					.setImageResource(R.drawable.img_portrait_default);
			viewHolder.team2_win_name.setText("待接盘");
			viewHolder.team2_win_name.setTextColor(Color
					.parseColor("#888888"));
		}

		return view;
	}

	// 建立一个类用于存放找到的布局中的控件
	class ViewHolder {
		/**
		 * Each child is looked up once per inflated row, so recycled rows skip findViewById.
		 */
		public ViewHolder(View view) {
			match_name = (TextView) view.findViewById(R.id.match_name);
			team1_name = (TextView) view.findViewById(R.id.team1_name);
			team2_name = (TextView) view.findViewById(R.id.team2_name);
			team1_icon = (ImageView) view.findViewById(R.id.team1_icon);
			team2_icon = (ImageView) view.findViewById(R.id.team2_icon);
			team1_win_icon = (ImageView) view.findViewById(R.id.team1_win_icon);
			team2_win_icon = (ImageView) view.findViewById(R.id.team2_win_icon);
			team1_win_name = (TextView) view.findViewById(R.id.team1_win_name);
			team2_win_name = (TextView) view.findViewById(R.id.team2_win_name);
			brag = (TextView) view.findViewById(R.id.brag);
			team1_win_name1 = (TextView) view.findViewById(R.id.team1_win_name1);
			team2_win_name1 = (TextView) view.findViewById(R.id.team2_win_name1);
			team1_win_rant1 = (TextView) view.findViewById(R.id.team1_win_rant1);
			team2_win_rant1 = (TextView) view.findViewById(R.id.team2_win_rant1);
		}

		TextView match_name;
		TextView team1_name;
		TextView team2_name;
		TextView brag;
		TextView team1_win_name;
		TextView team2_win_name;

		/**
		 * The fields ending in 1 hold the odds labels and rates, separate from the taker name
		 * fields above.
		 */
		TextView team1_win_name1;
		TextView team2_win_name1;
		TextView team1_win_rant1;
		TextView team2_win_rant1;

		ImageView team1_icon;
		ImageView team2_icon;
		ImageView team1_win_icon;
		ImageView team2_win_icon;
	}
}
