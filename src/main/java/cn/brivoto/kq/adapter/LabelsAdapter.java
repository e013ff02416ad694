package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择: a grid of label names, each tap toggles one; at most max labels may be chosen.
 */
public class LabelsAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	private int max;
	private List<String> items = new ArrayList<String>();
	/**
	 * One flag per label, in the same order. setItems resets it to all false.
	 */
	private boolean[] chice = new boolean[0];

	public LabelsAdapter(Activity context, int max) {
		this.context = context;
		this.max = max;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Replaces the labels and clears every choice.
	 */
	public void setItems(List<String> items) {
		if (items != null) {
			this.items = items;
			chice = new boolean[items.size()];
			notifyDataSetChanged();
		}
	}

	/**
	 * Preselects the labels named in text of the form "  #a  #b" (what the picker returns as "name").
	 */
	public void setLabelsChoice(String label) {
		// Null or empty text changes nothing. Otherwise labels are only added, never cleared.
		if (label == null || label.equals("")) {
			return;
		}
		// For example, "  #a  #b" splits into "  ", "a  ", "b", which trim to "", "a", "b".
		String[] names = label.split("#");
		for (int i = 0; i < items.size(); i++) {
			for (String name : names) {
				if (name.trim().equals(items.get(i))) {
					chice[i] = true;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Toggles the label at position; choosing one more than max is refused.
	 */
	public void chiceState(int position) {
		// Only turning a label on checks the limit. Turning one off is always allowed. With max 3
		// and three chosen, a fourth is refused.
		if (!chice[position]) {
			int count = 0;
			for (boolean b : chice) {
				if (b) {
					count++;
				}
			}
			if (count >= max) {
				Toast.makeText(context, "最多只能选择" + max + "个标签", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		chice[position] = !chice[position];
		notifyDataSetChanged();
	}

	/**
	 * This returns the live array, indexed like the labels.
	 */
	public boolean[] getChice() {
		return chice;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_labels_item, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_lables);
		txt.setText(items.get(position));
		// Both branches set background and colour, because a recycled cell keeps its previous
		// look.
		if (chice[position]) {
			txt.setBackgroundResource(R.drawable.abc_button_roundcorner_orange);
			txt.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			txt.setBackgroundResource(R.drawable.abc_button_grey1);
			txt.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
		}
		return convertView;
	}
}
