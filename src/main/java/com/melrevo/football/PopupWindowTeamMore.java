package com.melrevo.football;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivoto.kq.R;

/**
 * Bottom confirmation sheet with a confirm button (abc_btn_exit_login) and a cancel button
 * (abc_btn_cancel), both handed to the caller's listener. Mode 0 (the settings screen) asks
 * whether to log out.
 */
public class PopupWindowTeamMore extends PopupWindow {
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public PopupWindowTeamMore(Context context, View.OnClickListener itemsOnClick, int relation) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.abc_team_more_pop, null);
		// Any non-zero mode hides the message and relabels the confirm button 确定.
		if (relation != 0) {
			mMenuView.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
			((TextView) mMenuView.findViewById(R.id.txt_out)).setText("确定");
		}
		// Both buttons share the caller's listener, which tells them apart by view id. This class
		// does not dismiss itself on either tap.
		mMenuView.findViewById(R.id.abc_btn_exit_login).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.abc_btn_cancel).setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A transparent background; on older platform versions a PopupWindow needs some background
		// set before outside taps dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
