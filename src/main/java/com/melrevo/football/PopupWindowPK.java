/*
 * Shows a full-width filter popup with three independent single-choice groups, where each option
 * is a RelativeLayout row that forwards its click to one listener supplied by the caller. The
 * constructor inflates the layout, caches every row, label and marker view in fields, and attaches
 * that listener. Nothing inside the popup changes the highlighting when a row is clicked. The
 * caller reacts in its listener and calls setItem, setItem1 or setItem2 to mark the chosen option
 * in the matching group. Each of those methods paints one option orange with its marker visible,
 * and resets every other option in that group to a transparent background, white text and a hidden
 * marker.
 */
package com.melrevo.football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;

@SuppressLint("ViewConstructor")
public class PopupWindowPK extends PopupWindow {
	/**
	 * Exit button; it gets the same click listener as the option rows, so what exit does is
	 * decided by the caller.
	 */
	private Button ll_exit;
	/**
	 * Root of the inflated layout, used for every view lookup and set as this window's content.
	 */
	private View mMenuView;
	/**
	 * Marker images, one per option; in each group only the selected option's marker is VISIBLE
	 * and the rest are GONE.
	 */
	private ImageView img_plate,img_end,img_all,img_all1,img_all2,img_xijia,img_xijia1,img_xijia2,img_xijia3,img_xijia4,img_xijia5,img_xijia6,img_xijia7;
	/**
	 * Option labels; the selected one gets the orange button background and orange text, the
	 * others a transparent background and white text.
	 */
	private TextView btn_plate,btn_end,btn_all,btn_all1,btn_all2,btn_xijia,btn_xijia1,btn_xijia2,btn_xijia3,btn_xijia4,btn_xijia5,btn_xijia6,btn_xijia7;
	/**
	 * Clickable rows, one per option, plus rel, which also receives the listener and carries a
	 * partly transparent background.
	 */
	private RelativeLayout rel_plate,rel_end,rel_all,rel_all1,rel_all2,rel_xijia,rel_xijia1,rel_xijia2,rel_xijia3,rel_xijia4,rel_xijia5,rel_xijia6,rel_xijia7,rel;
	/**
	 * Kept from the constructor so the selection methods can resolve color resources through it.
	 */
	private Context context;
	/**
	 * Selects one option of the first group by index: 0 marks btn_all, 1 marks btn_plate and 2
	 * marks btn_end. Any other value matches no branch and leaves the group as it was. Each branch
	 * writes all three labels and markers, so the result does not depend on the earlier selection
	 * and exactly one option ends up highlighted.
	 */
	public void setItem(int position) {
		if (position == 0) {
			btn_all.setBackgroundResource(R.drawable.abc_button_orange);
			img_all.setVisibility(View.VISIBLE);
			btn_all.setTextColor(context.getResources().getColor(R.color.orange));
			btn_plate.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_end.setBackgroundResource(R.drawable.abc_button_transparent);
			img_plate.setVisibility(View.GONE);
			img_end.setVisibility(View.GONE);
			btn_plate.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_end.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		} else if(position == 1){
			btn_all.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all.setVisibility(View.GONE);
			btn_all.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			img_plate.setVisibility(View.VISIBLE);
			img_end.setVisibility(View.GONE);
			btn_plate.setTextColor(context.getResources().getColor(R.color.orange));
			btn_end.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_plate.setBackgroundResource(R.drawable.abc_button_orange);
			btn_end.setBackgroundResource(R.drawable.abc_button_transparent);
		} else if(position == 2){
			btn_all.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all.setVisibility(View.GONE);
			btn_all.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			img_plate.setVisibility(View.GONE);
			img_end.setVisibility(View.VISIBLE);
			btn_plate.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_end.setTextColor(context.getResources().getColor(R.color.orange));
			btn_plate.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_end.setBackgroundResource(R.drawable.abc_button_orange);
		}
	}
	/**
	 * Selects one of six options in the second group by exact string match: "全部" maps to btn_all1,
	 * and "西甲", "中超", "英超", "意甲", "德甲" map to btn_xijia through btn_xijia4 in that order. An
	 * unmatched string changes nothing. A null argument throws NullPointerException, because
	 * equals is called on it.
	 */
	public void setItem1(String position) {
		if (position.equals("全部")) {
			btn_all1.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia3.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia4.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all1.setVisibility(View.VISIBLE);
			img_xijia.setVisibility(View.GONE);
			img_xijia1.setVisibility(View.GONE);
			img_xijia2.setVisibility(View.GONE);
			img_xijia3.setVisibility(View.GONE);
			img_xijia4.setVisibility(View.GONE);
			btn_all1.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia3.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia4.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		} else if (position.equals("西甲")) {
			btn_all1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia3.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia4.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all1.setVisibility(View.GONE);
			img_xijia.setVisibility(View.VISIBLE);
			img_xijia1.setVisibility(View.GONE);
			img_xijia2.setVisibility(View.GONE);
			img_xijia3.setVisibility(View.GONE);
			img_xijia4.setVisibility(View.GONE);
			btn_all1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia3.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia4.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		} else if(position.equals("中超")){
			btn_all1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia1.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia3.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia4.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all1.setVisibility(View.GONE);
			img_xijia.setVisibility(View.GONE);
			img_xijia1.setVisibility(View.VISIBLE);
			img_xijia2.setVisibility(View.GONE);
			img_xijia3.setVisibility(View.GONE);
			img_xijia4.setVisibility(View.GONE);
			btn_all1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia1.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia3.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia4.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		}else if(position.equals("英超")){
			btn_all1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia2.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia3.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia4.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all1.setVisibility(View.GONE);
			img_xijia.setVisibility(View.GONE);
			img_xijia1.setVisibility(View.GONE);
			img_xijia2.setVisibility(View.VISIBLE);
			img_xijia3.setVisibility(View.GONE);
			img_xijia4.setVisibility(View.GONE);
			btn_all1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia2.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia3.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia4.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		}else if(position.equals("意甲")){
			btn_all1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia3.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia4.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all1.setVisibility(View.GONE);
			img_xijia.setVisibility(View.GONE);
			img_xijia1.setVisibility(View.GONE);
			img_xijia2.setVisibility(View.GONE);
			img_xijia3.setVisibility(View.VISIBLE);
			img_xijia4.setVisibility(View.GONE);
			btn_all1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia3.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia4.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		}else if(position.equals("德甲")){
			btn_all1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia1.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia3.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia4.setBackgroundResource(R.drawable.abc_button_orange);
			img_all1.setVisibility(View.GONE);
			img_xijia.setVisibility(View.GONE);
			img_xijia1.setVisibility(View.GONE);
			img_xijia2.setVisibility(View.GONE);
			img_xijia3.setVisibility(View.GONE);
			img_xijia4.setVisibility(View.VISIBLE);
			btn_all1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia1.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia3.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia4.setTextColor(context.getResources().getColor(R.color.orange));
		}
	}
	/**
	 * Same pattern for the four-option third group: "全部" maps to btn_all2, "1000以下" to btn_xijia5,
	 * "1000-2000" to btn_xijia6 and "2000以上" to btn_xijia7. An unmatched string leaves the group
	 * unchanged, and null throws NullPointerException from equals.
	 */
	public void setItem2(String position) {
		if (position.equals("全部")) {
			btn_all2.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia5.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia6.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia7.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all2.setVisibility(View.VISIBLE);
			img_xijia5.setVisibility(View.GONE);
			img_xijia6.setVisibility(View.GONE);
			img_xijia7.setVisibility(View.GONE);
			btn_all2.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia5.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia6.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia7.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		} else if (position.equals("1000以下")) {
			btn_all2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia5.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia6.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia7.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all2.setVisibility(View.GONE);
			img_xijia5.setVisibility(View.VISIBLE);
			img_xijia6.setVisibility(View.GONE);
			img_xijia7.setVisibility(View.GONE);
			btn_all2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia5.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia6.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia7.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		} else if(position.equals("1000-2000")){
			btn_all2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia5.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia6.setBackgroundResource(R.drawable.abc_button_orange);
			btn_xijia7.setBackgroundResource(R.drawable.abc_button_transparent);
			img_all2.setVisibility(View.GONE);
			img_xijia5.setVisibility(View.GONE);
			img_xijia6.setVisibility(View.VISIBLE);
			img_xijia7.setVisibility(View.GONE);
			btn_all2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia5.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia6.setTextColor(context.getResources().getColor(R.color.orange));
			btn_xijia7.setTextColor(context.getResources().getColor(R.color.kq_text_white));
		}else if(position.equals("2000以上")){
			btn_all2.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia5.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia6.setBackgroundResource(R.drawable.abc_button_transparent);
			btn_xijia7.setBackgroundResource(R.drawable.abc_button_orange);
			img_all2.setVisibility(View.GONE);
			img_xijia5.setVisibility(View.GONE);
			img_xijia6.setVisibility(View.GONE);
			img_xijia7.setVisibility(View.VISIBLE);
			btn_all2.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia5.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia6.setTextColor(context.getResources().getColor(R.color.kq_text_white));
			btn_xijia7.setTextColor(context.getResources().getColor(R.color.orange));
		}
	}
	/**
	 * Builds the popup from the given activity. The one listener receives clicks on every option
	 * row, on ll_exit and on rel, and can tell them apart only through the View it is passed. No
	 * option is highlighted until one of the setItem methods is called.
	 */
	public PopupWindowPK(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout parameters are not applied; the window
		// width and height are set explicitly below instead.
		mMenuView = inflater.inflate(R.layout.abc_fragment_pk_pop, null);
		
		// Stored here because the selection methods read colors through it.
		this.context = context;
		// Every lookup below assumes the id exists in abc_fragment_pk_pop; if it does not, the
		// field stays null and the first call on it throws.
		rel = (RelativeLayout) mMenuView.findViewById(R.id.rel);
		img_all = (ImageView) mMenuView.findViewById(R.id.img_all);
		img_all1 = (ImageView) mMenuView.findViewById(R.id.img_all1);
		img_all2 = (ImageView) mMenuView.findViewById(R.id.img_all2);
		img_plate = (ImageView) mMenuView.findViewById(R.id.img_plate);
		img_end = (ImageView) mMenuView.findViewById(R.id.img_end);
		
		img_xijia = (ImageView) mMenuView.findViewById(R.id.img_xijia);
		img_xijia1 = (ImageView) mMenuView.findViewById(R.id.img_xijia1);
		img_xijia2 = (ImageView) mMenuView.findViewById(R.id.img_xijia2);
		img_xijia3 = (ImageView) mMenuView.findViewById(R.id.img_xijia3);
		img_xijia4 = (ImageView) mMenuView.findViewById(R.id.img_xijia4);
		img_xijia5 = (ImageView) mMenuView.findViewById(R.id.img_xijia5);
		img_xijia6 = (ImageView) mMenuView.findViewById(R.id.img_xijia6);
		img_xijia7 = (ImageView) mMenuView.findViewById(R.id.img_xijia7);

		// Labels are cast to TextView, which also accepts Button views if the layout uses them.
		btn_all =(TextView) mMenuView.findViewById(R.id.btn_all);
		btn_all1 = (TextView) mMenuView.findViewById(R.id.btn_all1);
		btn_all2 = (TextView) mMenuView.findViewById(R.id.btn_all2);
		btn_plate = (TextView) mMenuView.findViewById(R.id.btn_plate);
		btn_end = (TextView) mMenuView.findViewById(R.id.btn_end);
		
		btn_xijia = (TextView) mMenuView.findViewById(R.id.btn_xijia);
		btn_xijia1 = (TextView) mMenuView.findViewById(R.id.btn_xijia1);
		btn_xijia2 = (TextView) mMenuView.findViewById(R.id.btn_xijia2);
		btn_xijia3 = (TextView) mMenuView.findViewById(R.id.btn_xijia3);
		btn_xijia4 = (TextView) mMenuView.findViewById(R.id.btn_xijia4);
		btn_xijia5 = (TextView) mMenuView.findViewById(R.id.btn_xijia5);
		btn_xijia6 = (TextView) mMenuView.findViewById(R.id.btn_xijia6);
		btn_xijia7 = (TextView) mMenuView.findViewById(R.id.btn_xijia7);
		// Declared as a Button, so the view with id ll_exit must be a Button or this cast throws
		// ClassCastException.
		ll_exit = (Button) mMenuView.findViewById(R.id.ll_exit);
		rel_all = (RelativeLayout) mMenuView.findViewById(R.id.rel_all);
		rel_all1 = (RelativeLayout) mMenuView.findViewById(R.id.rel_all1);
		rel_all2 = (RelativeLayout) mMenuView.findViewById(R.id.rel_all2);
		rel_plate = (RelativeLayout) mMenuView.findViewById(R.id.rel_plate);
		rel_end = (RelativeLayout) mMenuView.findViewById(R.id.rel_end);
		
		rel_xijia = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia);
		rel_xijia1 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia1);
		rel_xijia2 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia2);
		rel_xijia3 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia3);
		rel_xijia4 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia4);
		rel_xijia5 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia5);
		rel_xijia6 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia6);
		rel_xijia7 = (RelativeLayout) mMenuView.findViewById(R.id.rel_xijia7);
		
		// All rows share one listener, and the popup passes their clicks through unchanged without
		// touching the selection state.
		rel_all.setOnClickListener(itemsOnClick);
		rel_all1.setOnClickListener(itemsOnClick);
		rel_all2.setOnClickListener(itemsOnClick);
		rel_plate.setOnClickListener(itemsOnClick);
		rel_end.setOnClickListener(itemsOnClick);
		rel_xijia.setOnClickListener(itemsOnClick);
		rel_xijia1.setOnClickListener(itemsOnClick);
		rel_xijia2.setOnClickListener(itemsOnClick);
		rel_xijia3.setOnClickListener(itemsOnClick);
		rel_xijia4.setOnClickListener(itemsOnClick);
		rel_xijia5.setOnClickListener(itemsOnClick);
		rel_xijia6.setOnClickListener(itemsOnClick);
		rel_xijia7.setOnClickListener(itemsOnClick);
		ll_exit.setOnClickListener(itemsOnClick);
		// rel gets the listener too, so taps on rel itself, outside any option row, also reach the
		// caller.
		rel.setOnClickListener(itemsOnClick);
		// Alpha 160 of 255 leaves the rel background about 63% opaque.
		rel.getBackground().setAlpha(160);
		this.setContentView(mMenuView);
		// The popup spans the full width and is only as tall as the inflated content.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key events such as back, and being outside-touchable
		// lets a touch outside the window dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// The literal is octal zero, which is color 0: fully transparent.
		ColorDrawable dw = new ColorDrawable(0000000000);
		// A non-null background is what lets PopupWindow dismiss on outside touches and the back
		// key on older platform versions, while this one stays invisible.
		this.setBackgroundDrawable(dw);

	}

}
