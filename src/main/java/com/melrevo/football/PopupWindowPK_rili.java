/*
 * Builds a full-width popup around a cyclic wheel with cancel and confirm buttons, and when it is
 * constructed stores today's date as a yyyy-MM-dd string in the date field.
 */
package com.melrevo.football;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.brivoto.kq.R;

import com.lee.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupWindowPK_rili extends PopupWindow{
	private Button btn_cancel,btn_sure;
	private View mMenuView;
	private WheelView wheel=null;
	private String date;	
	public PopupWindowPK_rili(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.abc_pk_rili_pop, null);
		wheel = (WheelView)mMenuView.findViewById(R.id.wheel);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_sure = (Button) mMenuView.findViewById(R.id.btn_sure);		
		// Cyclic scrolling lets the wheel wrap from its last item back to its first.
		wheel.setScrollCycle(true);
		// The formatter uses the device's default locale and time zone, so the stored day follows
		// the device settings, with a four-digit year and zero-padded month and day.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");     
		Date curDate = new Date(System.currentTimeMillis());
		date = sDateFormat.format(curDate);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the transparent background set below, this lets a touch outside the popup
		// dismiss it.
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
	}
}
