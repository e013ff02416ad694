package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.RoomCarditemModel;

import com.melrevo.kq.activity.HourseFansActivity;

import java.util.List;

/**
 * 首页推荐的房间 (type "1") or 球迷会 (type "2"): a titled block of NewHomeRoomView rows; "更多" opens
 * the full room or fan club list.
 */
public class NewfansroomView {
	private Activity context;
	private LayoutInflater inflater;

	public NewfansroomView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * rooms must not be null. An empty list leaves only the title and 更多.
	 */
	public View getView(List<RoomCarditemModel> rooms, final String type) {
		View view = inflater.inflate(R.layout.new_fansroom_view, null);
		((TextView) view.findViewById(R.id.txt_title)).setText(type.equals("2") ? "推荐球迷会" : "推荐房间");
		LinearLayout ll_room = (LinearLayout) view.findViewById(R.id.ll_room);
		// The row index is what the home screen removes from its list once the room was joined.
		for (int i = 0; i < rooms.size(); i++) {
			// Each row gets its own NewHomeRoomView.
			ll_room.addView(new NewHomeRoomView(context).getView(rooms.get(i), i));
		}
		view.findViewById(R.id.txt_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HourseFansActivity lists rooms for type 2 and fan clubs otherwise.
				context.startActivity(new Intent(context, HourseFansActivity.class)
						.putExtra("type", type.equals("2") ? 1 : 2));
			}
		});
		return view;
	}
}
