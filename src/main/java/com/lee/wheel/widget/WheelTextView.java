package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text row of a wheel: a single-line TextView, enlarged by callers when it is the selected row.
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		this(context, null);
	}

	public WheelTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
	}
}
