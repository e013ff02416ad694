/*
 * Inflates one lineup row showing a player's number and name, with the number on the left or right
 * depending on the side the caller passes.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchPlayerModel;

public class MatchLineUpView {
	private LayoutInflater inflater;
	private Activity context;

	public MatchLineUpView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * 获取需要显示的列表界面的View，设置需要显示的内容
	 * 
	 * @param matchPlayerModel
	 * @param type
	 * @return View
	 */
	public View getView(MatchPlayerModel matchPlayerModel,int type) {
		View view = inflater.inflate(R.layout.abc_match_lineup_item, null);
		
		TextView number = (TextView) view.findViewById(R.id.number);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView number2 = (TextView) view.findViewById(R.id.number2);
		// Type 1 puts the number in the left slot and aligns the name left; any other value uses
		// the right slot. INVISIBLE, unlike GONE, keeps the unused slot's space, so names stay
		// aligned across rows.
		if(type ==1){
			number2.setVisibility(View.INVISIBLE);
			number.setText(matchPlayerModel.getNumber());
			content.setGravity(Gravity.LEFT);
		}else{
			number.setVisibility(View.INVISIBLE);
			number2.setText(matchPlayerModel.getNumber());
			content.setGravity(Gravity.RIGHT);
		}
		
		content.setText(matchPlayerModel.getName());
		return view;
	}

}
