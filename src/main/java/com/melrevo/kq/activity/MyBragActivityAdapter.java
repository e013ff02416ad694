/*
 * Binds a JSONArray of match wager records to list rows, each showing an image from
 * "creater_icon", the "match_name" text and a status line. setItem swaps in a new array and asks
 * the list to redraw; getView reuses row views through a Holder stored as the view's tag. The
 * status text depends on "my_state" and "wager_stare", and adds "my_buy", "my_score" and "my_win"
 * only when "my_state" is not "0".
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivoto.kq.R;

import com.talridex.util.ImagerLoader;

import de.hdodenhof.circleimageview.RoundCornerImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBragActivityAdapter extends BaseAdapter {
	private JSONArray array = new JSONArray();
	private Activity context;
	ImagerLoader loader = new ImagerLoader();

	public MyBragActivityAdapter(Activity context) {
		this.context = context;
	}

	public void setItem(JSONArray array) {
		if (array != null) {
			this.array = array;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {

		// Both branches give array.length(), so an empty array yields zero rows.
		return array.length() == 0 ? 0 : array.length();
	}

	@Override
	public Object getItem(int position) {
		Object o;
		try {
			o = array.length() == 0 ? null : array.getJSONObject(position);

		} catch (Exception e) {
			e.printStackTrace();
			// If position is outside the array, getJSONObject throws and the Integer position is
			// returned in place of a record.
			o = position;
		}

		return o;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = context.getLayoutInflater().inflate(
					R.layout.abc_activity_myguess_item, null);
			holder.team_name = (TextView) view
					.findViewById(R.id.team_name);
			holder.txt_content = (TextView) view
					.findViewById(R.id.txt_content);
			holder.team_answer = (RoundCornerImageView) view
					.findViewById(R.id.team_answer);
			// The tag lets a recycled view skip inflation and findViewById on later calls.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		try {
			JSONObject record = array.getJSONObject(position);
			loader.LoadImage(record.getString("creater_icon"),
					holder.team_answer);
			holder.team_name.setText(record.getString("match_name"));
			String stare;
			// "0" and "1" pick fixed labels; any other string falls through to the third label.
			if (record.getString("match_stare").equals("0")) {
				stare = "主胜";
			} else if (record.getString("match_stare").equals("1")) {
				stare = "客胜";
			} else {
				stare = "平局";
			}

			// A "my_state" of "0" shows only the participant count or the result; any other value
			// also shows the user's pick, stake or win status.
			if (record.getString("my_state").equals("0")) {

				if (record.getString("wager_stare").equals("0")) {
					holder.txt_content.setText("已有"
							+ record.getString("sum_player") + "人参与");
				} else {
					holder.txt_content.setText("已结束\t\t结果为" + stare);
				}

			} else {

				if (record.getString("wager_stare").equals("0")) {
					String state;
					if (record.getString("my_buy").equals("0")) {
						state = "主胜";
					} else if (record.getString("my_buy").equals("1")) {
						state = "客胜";
					} else {
						state = "平局";
					}

					holder.txt_content.setText("已有"
							+ record.getString("sum_player") + "人参与\t\t"
							+ "已选择" + state + ",投入了"
							+ record.getString("my_score") + "积分");
				} else {
					String m;
					if (record.getString("my_win").equals("0")) {
						m = "未开奖";

					} else if (record.getString("my_win").equals("1")) {
						m = "未中奖";
					} else {
						m = "已中奖";
					}
					holder.txt_content.setText("已结束\t\t结果为" + stare + "\t\t你"
							+ m);
				}

			}
		} catch (Exception ex) {
			// A missing key stops here, so a recycled row can keep text from its previous record.
			ex.printStackTrace();
		}
		return view;
	}

	static class Holder {
		TextView team_name;
		RoundCornerImageView team_answer;
		TextView txt_content;
	}

}
