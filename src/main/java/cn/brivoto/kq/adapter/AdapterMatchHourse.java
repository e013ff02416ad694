/*
 * Shows rooms held as raw JSON objects, reading each field with optString, so a missing key gives
 * an empty string rather than an exception. The type fixed at construction picks the row form:
 * type "1" shows label chips and the count over the maximum, and any other type shows the
 * introduction and the count alone. The verification mark shows unless the value is exactly "0".
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间列表 from raw JSON rows (action 2037): icon, name, "需验证" when joining needs approval, and
 * either the labels with "(count/max)" (type "1") or the introduction with the member count.
 */
public class AdapterMatchHourse extends BaseAdapter {
	private List<JSONObject> list = new ArrayList<JSONObject>();
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Fixed for the adapter's life; "1" is the only value tested.
	 */
	private String type;
	private ImagerLoader loader = new ImagerLoader();

	public AdapterMatchHourse(Activity context, String type) {
		this.context = context;
		this.type = type;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Null is ignored; otherwise the given list itself replaces the rooms and the list redraws.
	 */
	public void setItem(List<JSONObject> list) {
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
			convertView = inflater.inflate(R.layout.abc_myhourse_item, null);
		}
		JSONObject room = list.get(position);
		loader.LoadImage(room.optString("room_icon"), (ImageView) convertView.findViewById(R.id.img_icon));
		((TextView) convertView.findViewById(R.id.txt_name)).setText(room.optString("name"));
		// optString gives "" for a missing key, and "" is not "0", so a room without the
		// verification key still shows the mark.
		convertView.findViewById(R.id.tv_label).setVisibility(
				room.optString("verification").equals("0") ? View.GONE : View.VISIBLE);
		TextView txt_count = (TextView) convertView.findViewById(R.id.txt_count);
		TextView txt_introduce = (TextView) convertView.findViewById(R.id.txt_introduce);
		LinearLayout ll_labels = (LinearLayout) convertView.findViewById(R.id.ll_labels);
		// A recycled row still holds the chips of its previous room, so they are cleared before
		// either branch runs.
		ll_labels.removeAllViews();
		if ("1".equals(type)) {
			txt_introduce.setVisibility(View.GONE);
			ll_labels.setVisibility(View.VISIBLE);
			JSONArray lables = room.optJSONArray("lables");
			// The JSON key is spelled lables; a room without that key gets no chips.
			for (int i = 0; lables != null && i < lables.length(); i++) {
				// A new chip is inflated for each label on every bind.
				LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.abc_room_lables_item, null);
				((TextView) linear.findViewById(R.id.txt_lables)).setText(lables.optJSONObject(i).optString("name"));
				ll_labels.addView(linear);
			}
			// Example: member_count 12 and max_member_count 50 give (12/50).
			txt_count.setText("(" + room.optString("member_count") + "/" + room.optString("max_member_count") + ")");
		} else {
			ll_labels.setVisibility(View.GONE);
			txt_introduce.setVisibility(View.VISIBLE);
			txt_introduce.setText(room.optString("introduction"));
			// Example: member_count 12 gives 人数12.
			txt_count.setText("人数" + room.optString("member_count"));
		}
		return convertView;
	}
}
