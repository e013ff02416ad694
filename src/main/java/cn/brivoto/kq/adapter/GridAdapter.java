/*
 * Shows followed teams as cells with an icon and a name, from the list given to SetItme; the type
 * fixed at construction decides only the text colour.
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
import cn.brivoto.kq.model.TournamentModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的球队: icon and name of each followed team. type "1" is the side menu (light text on the
 * dark menu), "2" the personal page.
 */
public class GridAdapter extends BaseAdapter {
	private List<TournamentModel> list = new ArrayList<TournamentModel>();
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Only "1" is tested; any other value, null included, gives dark grey text.
	 */
	private String type;
	private ImagerLoader loader = new ImagerLoader();

	public GridAdapter(Activity context, String type) {
		this.context = context;
		this.type = type;
		inflater = context.getLayoutInflater();
	}

	/**
	 * A null list is ignored, so the grid keeps its previous teams.
	 */
	public void SetItme(List<TournamentModel> list) {
		// The list is kept as given, not copied.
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
		// Inflated only when there is no recycled cell; the icon, name and colour are all set
		// again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_grid_myteam, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		loader.LoadImage(list.get(position).getIcon(), icon);
		text.setText(list.get(position).getName());
		// Set on every bind, so a recycled cell never keeps its old colour: white for type "1" and
		// dark grey otherwise.
		text.setTextColor(context.getResources().getColor(
				"1".equals(type) ? R.color.white : R.color.kq_text_dark_gray));
		return convertView;
	}
}
