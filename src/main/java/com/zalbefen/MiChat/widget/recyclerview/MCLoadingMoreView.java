/*
 * Builds, in code alone, a centered horizontal row holding a small indeterminate spinner and a
 * grey loading text, at least 48 dp high and as wide as its parent. The two shorter constructors
 * chain into the three-argument one, so a view made from code or from XML gets the same two
 * children.
 */
package com.zalbefen.MiChat.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多View: the last row of a list while its next page loads, a small spinner and a text.
 */
public class MCLoadingMoreView extends LinearLayout {

	public MCLoadingMoreView(Context context) {
		this(context, null);
	}

	public MCLoadingMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MCLoadingMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// density turns dp into pixels: at 2.0 the minimum height is 96 px and the spinner's right
		// margin is 16 px. At 1.5 they are 72 and 12, and the int cast truncates any fraction.
		float density = context.getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setMinimumHeight((int) (48 * density));
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (8 * density);
		addView(progress, lp);
		TextView text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setText("正在加载...");
		addView(text);
	}
}
