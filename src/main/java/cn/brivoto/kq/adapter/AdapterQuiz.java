package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivoto.kq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起PK时的押注选项: one cell per stake option, exactly one of them selected.
 */
public class AdapterQuiz extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity context;
	private String[] items = new String[0];
	/** One flag per option, read by position. */
	private List<Boolean> list = new ArrayList<Boolean>();

	public AdapterQuiz(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * The first option starts selected, as the caller takes it as the default stake.
	 */
	public void SetItme(String[] items) {
		if (items != null) {
			this.items = items;
			list.clear();
			for (int i = 0; i < items.length; i++) {
				list.add(i == 0);
			}
			notifyDataSetChanged();
		}
	}

	public List<Boolean> getData() {
		return list;
	}

	/**
	 * Makes position i the only selected option.
	 */
	public void selectOnly(int i) {
		for (int j = 0; j < list.size(); j++) {
			list.set(j, j == i);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_quiz_item, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_num);
		txt.setText(items[position] + "积分");
		if (list.get(position)) {
			txt.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
			txt.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			txt.setBackgroundResource(R.drawable.abc_button_roundcorner_white);
			txt.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
		}
		return convertView;
	}
}
