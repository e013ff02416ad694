/*
 * Supplies the rows of a brag or prediction list. The host passes its items through setItem, and
 * each row shows the item's icon, name, time, match, text and state. Rows reuse their views
 * through the Holder kept in each view's tag. A row's id is its position.
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BragItmeModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a brag, 时时猜 or 预测 list: the match, who launched it and when, what it says and whether
 * it has ended. The hosts read the tapped row from their own list.
 */
public class BragAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Starts empty, so the count is 0 until setItem is called. setItem keeps the caller's list
	 * object itself, not a copy of it.
	 */
	private List<BragItmeModel> list = new ArrayList<BragItmeModel>();
	/**
	 * One image loader serves every row.
	 */
	private ImagerLoader loader = new ImagerLoader();

	public BragAdapter(Activity context) {
		this.context = context;
	}

	/** A null list is ignored. */
	public void setItem(List<BragItmeModel> list) {
		// A null list keeps the rows already shown.
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// A recycled view already carries its Holder, so it skips the inflate and the view
		// lookups.
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.abc_brag_item, null);
			holder = new Holder();
			holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.txt_match = (TextView) view.findViewById(R.id.txt_match);
			holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
			holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		BragItmeModel item = list.get(position);
		loader.LoadImage(item.getUser_icon(), holder.img_icon);
		holder.txt_name.setText(item.getUser_name());
		String time = item.getCreate_time();
		// "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm"
		holder.txt_time.setText(time != null && time.length() >= 16 ? time.substring(5, 16) : time);
		holder.txt_match.setText(item.getMatch_name());
		holder.txt_content.setText(item.getInfo());
		// Only state "2" counts as ended; any other value, null included, shows 进行中. Calling
		// equals on the literal keeps a null state from throwing.
		if ("2".equals(item.getState())) {
			holder.tv_label.setText("已结束");
			holder.tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
		} else {
			holder.tv_label.setText("进行中");
			holder.tv_label.setTextColor(context.getResources().getColor(R.color.orange));
		}
		return view;
	}

	private static class Holder {
		ImageView img_icon;
		TextView txt_name, txt_time, txt_match, txt_content, tv_label;
	}
}
