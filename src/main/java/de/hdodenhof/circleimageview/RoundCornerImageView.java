/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the whole view. The radius
 * starts at 8 dp, and setRadius replaces it in pixels and redraws. Each onDraw rebuilds the clip
 * path from the current size before ImageView draws inside it.
 */
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundCornerImageView extends ImageView {

	/**
	 * Kept as fields and reset on each draw rather than created per frame.
	 */
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRadius = 8 * context.getResources().getDisplayMetrics().density;
	}

	/** Corner radius in pixels. */
	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Restoring to the saved count keeps the clip from applying to drawing done after this
		// view's picture.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
