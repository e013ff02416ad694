/*
 * Shows photos in a grid from RoomitemModel items; each cell loads its photo and shows the header
 * mark only for the item whose id is "0".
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
import cn.brivoto.kq.model.RoomitemModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册: one square photo per item; the photo with id "0" is the current avatar and is marked.
 */
public class GridIconAdapter extends BaseAdapter {
	private List<RoomitemModel> list = new ArrayList<RoomitemModel>();
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader();

	public GridIconAdapter(Activity context) {
		inflater = context.getLayoutInflater();
	}

	/**
	 * Null is ignored and the current photos stay; otherwise the list replaces them and the grid
	 * redraws.
	 */
	public void SetItme(List<RoomitemModel> list) {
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
		if (convertView == null) {
			// Inflated only when there is no recycled cell; both the photo and the mark are set
			// again below.
			convertView = inflater.inflate(R.layout.abc_grid_photo_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView header = (TextView) convertView.findViewById(R.id.tv_header);
		loader.LoadImage(list.get(position).getIcon(), icon);
		// Visibility is set both ways on each bind, so a recycled cell that once held the avatar
		// loses the mark; a null id counts as not the avatar.
		header.setVisibility("0".equals(list.get(position).getId()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
