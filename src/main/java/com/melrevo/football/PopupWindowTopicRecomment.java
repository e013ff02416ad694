/*
 * Builds a popup menu of reply, problem and delete buttons and shows it at once, just above a
 * given anchor view, so creating the object is what displays it. All three buttons report to the
 * one listener the caller passes in. The type argument decides which second button appears, and
 * dismiss closes the popup.
 */
package com.melrevo.football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.brivoto.kq.R;

@SuppressLint("ViewConstructor")
public class PopupWindowTopicRecomment {

	private Button btn_reply, btn_problem, btn_delete;
	private PopupWindow pop = null;
	public PopupWindowTopicRecomment(Activity context,
			View.OnClickListener itemsOnClick,int type,View parentView) {
		pop = new PopupWindow(context);
		
		View view = context.getLayoutInflater().inflate(R.layout.abc_fragment_topic_recomment, null);
		
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable lets a tap outside the popup close
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		btn_reply = (Button) view.findViewById(R.id.btn_reply);
		btn_problem = (Button) view.findViewById(R.id.btn_problem);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);
		
		// 设置按钮监听
		btn_reply.setOnClickListener(itemsOnClick);
		btn_problem.setOnClickListener(itemsOnClick);
		btn_delete.setOnClickListener(itemsOnClick);
		
		// Only type 0 shows the problem button; any other value shows delete instead, so exactly
		// one of the two is visible.
		if (type == 0) {
			btn_delete.setVisibility(View.GONE);
			btn_problem.setVisibility(View.VISIBLE);
		} else {
			btn_delete.setVisibility(View.VISIBLE);
			btn_problem.setVisibility(View.GONE);
		}
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		//设置弹窗位置(上，左)
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The content is measured unconstrained first so its height is known before it is shown.
		// For example, an anchor at screen y 800 and a measured height of 200 give y = 800 - 200 -
		// 50 = 550, which places the menu 50 px above the anchor's top.
		pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0],  
				location[1] - view.getMeasuredHeight() - 50);
	}
	
	public void dismiss() {
		pop.dismiss();
	}
}
