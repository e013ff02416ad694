/*
 * Popup menu with four option rows that all report clicks to the single listener the caller
 * supplies; the caller tells them apart by the clicked view. It spans the full width, wraps its
 * height, takes focus and closes on taps outside its transparent background.
 */
package com.melrevo.football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.brivoto.kq.R;

@SuppressLint("ViewConstructor")
public class PopupWindowChat extends PopupWindow {

	private View mMenuView;
	private LinearLayout abc_btn_friend, abc_btn_create_hourse, abc_btn_code,
			abc_btn_room;

	@SuppressWarnings("deprecation")
	public PopupWindowChat(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.abc_fragment_chat_popwin, null);
		abc_btn_friend = (LinearLayout) mMenuView
				.findViewById(R.id.abc_btn_friend);
		abc_btn_create_hourse = (LinearLayout) mMenuView
				.findViewById(R.id.abc_btn_create_hourse);
		abc_btn_code = (LinearLayout) mMenuView.findViewById(R.id.abc_btn_code);
		abc_btn_room = (LinearLayout) mMenuView.findViewById(R.id.abc_btn_room);
		// 设置按钮监听
		abc_btn_friend.setOnClickListener(itemsOnClick);
		abc_btn_create_hourse.setOnClickListener(itemsOnClick);
		abc_btn_code.setOnClickListener(itemsOnClick);
		abc_btn_room.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Outside-touch dismissal works together with the non-null background set below;
		// PopupWindow relies on a background drawable to close on outside taps.
		this.setOutsideTouchable(true);

		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
