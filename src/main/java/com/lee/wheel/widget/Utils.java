package com.lee.wheel.widget;

import android.content.Context;

/**
 * Small helpers of the wheel widgets.
 */
public class Utils {

	/** Converts a dip value to pixels with the screen density of context. */
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
