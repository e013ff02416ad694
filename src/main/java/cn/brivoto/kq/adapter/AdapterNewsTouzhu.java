/*
 * Renders comment-feed rows, one per record. Each row shows a label and icon picked from the
 * record's category, a month-day hour:minute time parsed from its create time, and a result value
 * that only appears when the state is "1". It also shows the message and source text. setItem
 * swaps in a new list and asks the list to redraw. getView reuses inflated rows through a holder
 * kept in each view's tag, so child views are looked up once per inflated row.
 */
package cn.brivoto.kq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.NewsCommentItemModel;

import com.talridex.util.ImagerLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdapterNewsTouzhu extends BaseAdapter {

	/**
	 * Shared across getView calls and reassigned on every call, so it only describes the row being
	 * bound right now.
	 */
	private OneHolder oneHolder;
	private List<NewsCommentItemModel> records;
	ImagerLoader loader = new ImagerLoader();
	private Activity context = null;
	private LayoutInflater inflater;

	public AdapterNewsTouzhu(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * setItem(添加Item行)
	 * 
	 * @param records
	 */
	public void setItem(List<NewsCommentItemModel> records) {
		// A null list is ignored: the previous records stay and no redraw is requested.
		if (records != null) {
			this.records = records;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Before the first setItem the list is null, so the count is 0 and getView is never asked
		// for a row.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A fresh holder is built on each call but dropped again when a recycled view already
		// carries one in its tag.
		oneHolder = new OneHolder();
		if (view == null) {
			// Inflating with a null parent means the layout's root parameters are not resolved
			// against the list.
			view = inflater.inflate(R.layout.abc_new_touzhu, null);

			oneHolder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
			oneHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			oneHolder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			oneHolder.tv_message = (TextView) view
					.findViewById(R.id.tv_message);
			oneHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			oneHolder.txt_from = (TextView) view.findViewById(R.id.txt_from);
			// Storing the holder in the tag lets recycled views skip the findViewById lookups.
			view.setTag(oneHolder);
		} else {
			oneHolder = (OneHolder) view.getTag();
		}

		if (records.get(position).getCategory().equals("wager")) {
			oneHolder.txt_name.setText("预测");
			oneHolder.img_icon.setImageResource(R.drawable.img_icon_yuce);
		} else if (records.get(position).getCategory().equals("pk")) {
			oneHolder.txt_name.setText("PK");
			oneHolder.img_icon.setImageResource(R.drawable.img_icon_pk);
		} else if (records.get(position).getCategory().equals("guess")) {
			oneHolder.txt_name.setText("时时猜");
			oneHolder.img_icon.setImageResource(R.drawable.img_icon_shishicai);
		}

		String startTime = records.get(position).getCreatetime();
		// Expects text shaped like "yyyy-MM-dd HH:mm:ss" and reads it in the device's default time
		// zone.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sd.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// Single-digit hour and minute both get a leading "0"; for 8:05 this gives "08:05" after a
		// month-day such as "3-7", where the month is Calendar.MONTH + 1 because that field counts
		// from 0.
		if (hour <= 9 && hour > 0 && minute <= 9 && minute > 0) {
			oneHolder.txt_time.setText((cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH) + "  " + "0"
					+ (hour == 0 ? hour + "0" : hour) + ":" + "0"
					+ (minute == 0 ? minute + "0" : minute));
		} else if (hour <= 9 && hour > 0 && minute > 9) {
			oneHolder.txt_time.setText((cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH) + "  " + "0"
					+ (hour == 0 ? hour + "0" : hour) + ":"
					+ (minute == 0 ? minute + "0" : minute));
		} else if (hour > 9 && minute <= 9 && minute > 0) {
			oneHolder.txt_time.setText((cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH) + "  "
					+ (hour == 0 ? hour + "0" : hour) + ":" + "0"
					+ (minute == 0 ? minute + "0" : minute));
		} else {
			oneHolder.txt_time.setText((cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH) + "  "
					+ (hour == 0 ? hour + "0" : hour) + ":"
					+ (minute == 0 ? minute + "0" : minute));
		}

		// Only state "1" shows the result; every other state hides the view.
		if (records.get(position).getState().equals("1")) {
			// recycled rows may have been hidden by an earlier item
			oneHolder.tv_message.setVisibility(View.VISIBLE);
			// The result text must be an integer or parseInt throws; "3" is drawn orange, while
			// "0" and negatives are drawn light gray.
			if (Integer.parseInt(records.get(position).getResult_bet_user()) > 0) {
				oneHolder.tv_message.setText(records.get(position)
						.getResult_bet_user());
				oneHolder.tv_message.setTextColor(context.getResources()
						.getColor(R.color.orange));
			} else {
				oneHolder.tv_message.setText(records.get(position)
						.getResult_bet_user());
				oneHolder.tv_message.setTextColor(context.getResources()
						.getColor(R.color.kq_text_light_gray));
			}
		} else {
			// GONE also removes the view's space from the row layout.
			oneHolder.tv_message.setVisibility(View.GONE);
		}
		oneHolder.tv_content.setText(records.get(position).getMessage());

		oneHolder.txt_from.setText(records.get(position).getComefrom());

		return view;
	}

	/**
	 * Caches the child views of one inflated row.
	 */
	class OneHolder {
		private ImageView img_icon;
		private TextView txt_name, txt_time, tv_message, tv_content, txt_from;
	}
}
