/*
 * Inflates one player badge showing a shirt number and a name. Type 1 uses the image_jersey_zhudui
 * background with the layout's own text colour. Any other type uses image_jersey_kedui with white
 * number text.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivoto.kq.R;

public class MatchPlayerDetailsView {
	private LayoutInflater inflater;
	private Activity context;
	private String number;
	private String name;
	private int type;
	public MatchPlayerDetailsView(Activity context, String name, String number, int type) {
		this.context = context;
		this.name = name;
		this.number = number;
		this.type = type;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Each call inflates a new badge from the stored values, so one instance can produce several
	 * views.
	 */
	public View getView() {
		View view = inflater.inflate(R.layout.abc_player_details_view, null);
		TextView tv_number = (TextView)view.findViewById(R.id.number);
		TextView tv_name = (TextView)view.findViewById(R.id.name);
		tv_number.setText(number);
		tv_name.setText(name);
		if (type == 1) {
			tv_number.setBackgroundResource(R.drawable.image_jersey_zhudui);
		}else {
			tv_number.setBackgroundResource(R.drawable.image_jersey_kedui);
			tv_number.setTextColor(context.getResources().getColor(R.color.white));
		}
		return view;
	}
}
