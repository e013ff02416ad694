/*
 * Lists goods for the points shop, each with its picture, name and price in points, from the list
 * handed in through SetItme.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.HomescreenItemModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城的商品: picture, name and price in points; the host opens the goods url on a tap.
 */
public class AdapterGift extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until SetItme supplies data.
	 */
	private List<HomescreenItemModel> list = new ArrayList<HomescreenItemModel>();
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader();

	public AdapterGift(Activity context) {
		inflater = context.getLayoutInflater();
	}

	/**
	 * A null list is ignored and the old goods stay; otherwise the given list itself is kept, not
	 * copied.
	 */
	public void SetItme(List<HomescreenItemModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every field is set again below, so no data from the
		// previous goods remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_gift_item, null);
		}
		HomescreenItemModel goods = list.get(position);
		loader.LoadImage(goods.getIcon(), (ImageView) convertView.findViewById(R.id.icon));
		((TextView) convertView.findViewById(R.id.text)).setText(goods.getName());
		((TextView) convertView.findViewById(R.id.txt_score)).setText(goods.getCredits() + "积分");
		return convertView;
	}
}
