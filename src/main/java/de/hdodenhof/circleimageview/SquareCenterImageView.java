package de.hdodenhof.circleimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as high as it is wide, showing the middle of its picture (center crop).
 */
public class SquareCenterImageView extends ImageView {

	public SquareCenterImageView(Context context) {
		this(context, null);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height follows the measured width whatever height the parent asked for: 320 wide
		// measures 320x320.
		int side = getMeasuredWidth();
		setMeasuredDimension(side, side);
	}
}
