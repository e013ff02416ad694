/*
 * Builds one nearby-user cell from a UserModel, loading the avatar and setting the nickname and
 * the distance text as given. A tap records a click_users event with both analytics agents, then
 * opens PersonalActivity with the user's id, except for guests.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.UserModel;

import com.talridex.util.ImagerLoader;
import com.melrevo.kq.activity.PersonalActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 附近的人: one cell (avatar, nickname, distance) of the home screen's nearby-users strip; a tap
 * opens the user's page, except for guests.
 */
public class NewUsersView {
	private Activity context;
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader(true);

	public NewUsersView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public View getView(final UserModel user) {
		View view = inflater.inflate(R.layout.new_users_item, null);
		loader.LoadImage(user.getIcon(), (ImageView) view.findViewById(R.id.img_icon));
		((TextView) view.findViewById(R.id.txt_name)).setText(user.getNickname());
		((TextView) view.findViewById(R.id.txt_distance)).setText(user.getDistance());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is recorded before the guest check, so taps by guests are counted too.
				MobclickAgent.onEvent(context, "click_users");
				TCAgent.onEvent(context, "click_users");
				if (!new DemoHXSDKHelper().isCustomer(context)) {
					// PersonalActivity reads the user from the userId extra.
					context.startActivity(new Intent(context, PersonalActivity.class).putExtra("userId", user.getId()));
				}
			}
		});
		return view;
	}
}
