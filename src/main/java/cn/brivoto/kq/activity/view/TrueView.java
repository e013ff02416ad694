/*
 * Builds one participant row: the avatar from the UserModel, the name given to the constructor,
 * the side taken and, when state is not "0", the points result.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.UserModel;

import com.talridex.util.ImagerLoader;

/**
 * 参与者: one participant of a brag or 时时猜 with the side taken (a challenger for a brag, yes or no
 * for a 时时猜) and, once settled (state not "0"), the points won or lost.
 */
public class TrueView {
	private Activity context;
	private LayoutInflater inflater;
	private String name;
	/**
	 * Created with true; all rows built by this instance share it.
	 */
	private ImagerLoader loader = new ImagerLoader(true);

	/**
	 * name is fixed per instance, so every row it builds shows that name, whatever user is passed.
	 */
	public TrueView(Activity context, String name) {
		this.context = context;
		this.name = name;
		inflater = context.getLayoutInflater();
	}

	public View getView(UserModel user, String from, String state) {
		View view = inflater.inflate(R.layout.abc_true_item, null);
		loader.LoadImage(user.getIcon(), (ImageView) view.findViewById(R.id.img_icon));
		((TextView) view.findViewById(R.id.txt_name)).setText(name);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		// from "brag" takes priority over support. Otherwise support "1" reads as yes, and any
		// other value, null included, reads as no.
		if ("brag".equals(from)) {
			txt_content.setText("发起挑战");
		} else if ("1".equals(user.getSupport())) {
			txt_content.setText("认为有");
		} else {
			txt_content.setText("认为没有");
		}
		TextView txt_result = (TextView) view.findViewById(R.id.txt_result);
		// State "0" hides the result. Otherwise result_user "win" shows +points in orange, "lose"
		// shows -points, and any other value shows the stake as returned.
		if ("0".equals(state)) {
			txt_result.setVisibility(View.GONE);
		} else if ("win".equals(user.getResult_user())) {
			txt_result.setText("+" + user.getResult_bet_user() + "积分");
			txt_result.setTextColor(context.getResources().getColor(R.color.orange));
		} else if ("lose".equals(user.getResult_user())) {
			txt_result.setText("-" + user.getResult_bet_user() + "积分");
		} else {
			txt_result.setText("返还" + user.getResult_bet_user() + "积分");
		}
		return view;
	}
}
