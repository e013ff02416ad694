/*
 * Feeds centered text rows to a wheel-style gallery. When type is 1 it shows the weekdate of each
 * Pk_rilitimeModel; any other type shows a plain list of strings. Both setters replace their list,
 * convert the fixed row height to pixels, and request a redraw. getView builds and styles a
 * WheelTextView only when no view is recycled, and otherwise just sets the text.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivoto.kq.model.Pk_rilitimeModel;

import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.Utils;
import com.lee.wheel.widget.WheelTextView;
import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterPKrili extends BaseAdapter {

	private Activity context = null;
	/** The row height in dip. */
	private static final int ROW_HEIGHT_DIP = 80;
	/**
	 * mHeight starts as a dip value and is set to ROW_HEIGHT_DIP in pixels by each setItem call.
	 */
	int type, mHeight = ROW_HEIGHT_DIP;
	ImagerLoader loader = new ImagerLoader();
	/**
	 * Read only when type is 1; it starts empty, so the count is 0 until a setter runs.
	 */
	List<Pk_rilitimeModel> list = new ArrayList<Pk_rilitimeModel>();
	/**
	 * Read for every type other than 1.
	 */
	List<String> records = new ArrayList<String>();
	private LayoutInflater inflater;

	public AdapterPKrili(Activity context, int type) {
		this.type = type;
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * setItem(添加Item行)
	 * 
	 * @param list
	 */
	public void setItem(List<Pk_rilitimeModel> list) {
		if (list != null) {
			this.list = list;
			// Views created before this call keep the height they were built with.
			mHeight = Utils.dipToPx(context, ROW_HEIGHT_DIP);
			notifyDataSetChanged();
		}
	}

	public void setItem1(List<String> records) {
		if (records != null) {
			this.records = records;
			mHeight = Utils.dipToPx(context, ROW_HEIGHT_DIP);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int num = 0;
		// Uses the same type test as getView, so the count always matches the list being read.
		if (type == 1) {
			if (list != null) {
				num = list.size();
			}
		} else {
			if (records != null) {
				num = records.size();
			}
		}
		return num;
	}

	@Override
	public View getItem(int position) {
		// Returns a freshly built, unattached view rather than the data item, and it never reuses
		// an existing view.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WheelTextView wheelTextView = null;
		// Size, text size and gravity are applied only at creation; recycled views keep them.
		if (convertView == null) {
			convertView = new WheelTextView(context);
			convertView
					.setLayoutParams(new TosGallery.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
			wheelTextView = (WheelTextView) convertView;
			wheelTextView.setTextSize(25);
			wheelTextView.setGravity(Gravity.CENTER);
		}
		String str = null;
		if (type == 1) {
			str = list.get(position).getWeekdate();
		} else {
			str = records.get(position);
		}
		// On a recycled view the local is still null here, so it is cast from convertView.
		if (wheelTextView == null) {
			wheelTextView = (WheelTextView) convertView;
		}
		wheelTextView.setText(str);

		return convertView;
	}

}
