/*
 * Inflates a fan-club header once, in the constructor, and on each getView(list) call fills it
 * with one FanclubitmeView row per room. A tap on the row container opens FrontRoomActivity for
 * one room, chosen by the position field the fill loop leaves behind.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.RoomitemModel;

import com.melrevo.kq.activity.FrontRoomActivity;

import java.util.List;

public class FanclubView {
	/**
	 * Index of the last row added by the fill loop; starts at 0.
	 */
	private int position;
	private LayoutInflater inflater;
	private View view;
	private Activity context;
	private LinearLayout lin_create,line_create;

	public FanclubView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
		view = inflater.inflate(R.layout.abc_head_fanclub, null);
	}

	public View getView(final List<RoomitemModel> list) {
		lin_create = (LinearLayout) view.findViewById(R.id.lin_create);
		line_create = (LinearLayout) view.findViewById(R.id.line_create);
		// An empty list hides the block and leaves earlier rows and position as they were.
		if (list.size() == 0) {
			lin_create.setVisibility(View.GONE);
		} else {
		lin_create.setVisibility(View.VISIBLE);
		// Old rows are removed first so repeated calls don't stack duplicates.
		line_create.removeAllViews();
		for (int i = 0; i <list.size(); i++) {
			FanclubitmeView myfansHouseView = new FanclubitmeView(context,"3");
			line_create.addView(myfansHouseView.
					getView(list.get(i)));
			 // After the loop, position is list.size() - 1; for example, 3 rooms give 2, so the
			 // click below opens the last room.
			 position = i;
		}
		}
		line_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper helper = new DemoHXSDKHelper();
				// The room opens only when helper.isCustomer returns false, with request code 2
				// and the room id as "u_room_id".
				if(!helper.isCustomer(context)&&position >= 0){				
					Intent intent = new Intent(context, FrontRoomActivity.class);
					intent.putExtra("u_room_id", list.get(position).getId());
					context.startActivityForResult(intent, 2);
				}
			}
		});
		return view;
	}
	
	/**
	 * Returns the header as last filled, without rebuilding its rows.
	 */
	public View getView() {
		return view;
	}
	
}
