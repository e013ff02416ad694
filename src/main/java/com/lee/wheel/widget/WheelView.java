/*
 * Draws over its rows after the children: two gradient shades from the view's edges to the
 * selected row's edges, and two lines at those edges. The band is centred on the content middle
 * and is as tall as the selected row. Nothing is drawn while no row is selected.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical picker wheel: a TosGallery in a column that marks the middle (selected) row with two
 * lines and shades the rows above and below it.
 */
public class WheelView extends TosGallery {

	private final Paint mLinePaint = new Paint();
	/**
	 * Both shades use the same two colours with flipped orientation, so the bottom shade mirrors
	 * the top one.
	 */
	private final GradientDrawable mTopShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0xAAF2F2F2, 0x00F2F2F2 });
	private final GradientDrawable mBottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] { 0xAAF2F2F2, 0x00F2F2F2 });

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		mLinePaint.setColor(Color.parseColor("#22313F"));
		// At least 1 px, so the lines stay visible where dipToPx could round 1 dip down to 0.
		mLinePaint.setStrokeWidth(Math.max(1, Utils.dipToPx(context, 1)));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View selected = getSelectedView();
		if (selected == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		int half = selected.getHeight() / 2, mid = (getPaddingTop() + h - getPaddingBottom()) / 2;
		int top = mid - half, bottom = mid + half;
		// Clamped so that a selected row taller than the view gives an empty shade rather than
		// inverted bounds.
		mTopShade.setBounds(0, 0, w, Math.max(0, top));
		mTopShade.draw(canvas);
		mBottomShade.setBounds(0, Math.min(h, bottom), w, h);
		mBottomShade.draw(canvas);
		canvas.drawLine(0, top, w, top, mLinePaint);
		canvas.drawLine(0, bottom, w, bottom, mLinePaint);
	}
}
