/*
 * Shows one avatar per PlayRecommentModel, from the list given to setItem.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.PlayRecommentModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞的人: the avatar of each user who liked a play item.
 */
public class AdapterIcon extends BaseAdapter {
	private List<PlayRecommentModel> list = new ArrayList<PlayRecommentModel>();
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader(true);

	public AdapterIcon(Activity context) {
		inflater = context.getLayoutInflater();
	}

	/**
	 * Null leaves the current avatars; any other list, empty included, replaces them and redraws.
	 */
	public void setItem(List<PlayRecommentModel> list) {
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
		// Inflated only when no row is recycled; the avatar is then loaded into whichever view is
		// used.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_icon_item, null);
		}
		loader.LoadImage(list.get(position).getIcon(), (ImageView) convertView.findViewById(R.id.iv_icon));
		return convertView;
	}
}
