package de.hdodenhof.circleimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A full-screen ImageView that can shrink its picture back onto the thumbnail it was opened from
 * (setOriginalInfo: the thumbnail's size and place on screen), fading its black backdrop, and then
 * tells its TransformListener (mode STATE_TRANSFORM_OUT). Without a thumbnail it shrinks to its
 * middle.
 */
public class SmoothImageView extends ImageView {

	public static final int STATE_TRANSFORM_IN = 1;
	public static final int STATE_TRANSFORM_OUT = 2;

	public interface TransformListener {
		void onTransformComplete(int mode);
	}

	private int mOriginalWidth, mOriginalHeight, mOriginalX, mOriginalY;
	private TransformListener mTransformListener;
	private ValueAnimator mAnimator;
	/**
	 * -1 means no shrink is running, and onDraw leaves drawing to ImageView. After a run it stays
	 * at its last animated value.
	 */
	private float mProgress = -1;
	private final RectF mFrom = new RectF(), mTo = new RectF(), mNow = new RectF();

	public SmoothImageView(Context context) {
		this(context, null);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Size and screen position of the thumbnail the picture returns to. */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalX = locationX;
		mOriginalY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		mTransformListener = listener;
	}

	/** Shrinks the picture onto the thumbnail, then reports STATE_TRANSFORM_OUT. */
	public void transformOut() {
		Drawable d = getDrawable();
		// With no picture, no intrinsic size, or no layout yet, there is nothing to animate. The
		// listener is still told at once.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
			done();
			return;
		}
		// where the picture is drawn now (fit center) and where the thumbnail is, in this view
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// Fit center: a 1000x500 picture in a 1080x1920 view gives s = min(1.08, 3.84) = 1.08,
		// drawn 1080x540 with top = (1920 - 540) / 2 = 690.
		float s = Math.min(getWidth() / dw, getHeight() / dh);
		mFrom.set((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2, (getWidth() + dw * s) / 2, (getHeight() + dh * s) / 2);
		int[] here = new int[2];
		getLocationOnScreen(here);
		if (mOriginalWidth > 0 && mOriginalHeight > 0) {
			// The thumbnail's screen position minus this view's screen position puts it in this
			// view's coordinates.
			float x = mOriginalX - here[0], y = mOriginalY - here[1];
			mTo.set(x, y, x + mOriginalWidth, y + mOriginalHeight);
		} else {
			// With no thumbnail size, the target is an empty rect at the middle, so the picture
			// shrinks to a point.
			mTo.set(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() / 2f);
		}
		if (mAnimator != null) {
			// A second call starts over. The running animator is stopped before a new one replaces
			// it.
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the animator still held in mAnimator reports. Clearing it first keeps a
				// later end of the same animator from reporting twice.
				if (mAnimator == animation) {
					mAnimator = null;
					done();
				}
			}
		});
		// From here on, onDraw takes the animated path (mProgress >= 0) instead of ImageView's own
		// drawing.
		mProgress = 0;
		mAnimator.start();
	}

	private void done() {
		if (mTransformListener != null) {
			mTransformListener.onTransformComplete(STATE_TRANSFORM_OUT);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (mProgress < 0 || d == null) {
			super.onDraw(canvas);
			return;
		}
		float p = mProgress;
		// Backdrop alpha falls with progress: p = 0 gives 255 (black), p = 0.5 gives 127, p = 1
		// gives 0.
		canvas.drawColor(Color.argb((int) (255 * (1 - p)), 0, 0, 0));
		// Each edge moves in a straight line. For example, left going from 0 to 100 sits at 25
		// when p = 0.25.
		mNow.set(mFrom.left + (mTo.left - mFrom.left) * p, mFrom.top + (mTo.top - mFrom.top) * p,
				mFrom.right + (mTo.right - mFrom.right) * p, mFrom.bottom + (mTo.bottom - mFrom.bottom) * p);
		// the picture fills the shrinking frame, cut to it (center crop)
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// Center crop takes the larger scale so the picture covers the frame. A 200x200 frame and
		// a 1000x500 picture give s = max(0.2, 0.4) = 0.4: drawn 400x200, with 100 cut off each
		// side.
		float s = Math.max(mNow.width() / dw, mNow.height() / dh);
		int save = canvas.save();
		canvas.clipRect(mNow);
		canvas.translate(mNow.centerX() - dw * s / 2, mNow.centerY() - dh * s / 2);
		canvas.scale(s, s);
		// Bounds are the intrinsic size because the canvas scale does all the sizing.
		d.setBounds(0, 0, (int) dw, (int) dh);
		d.draw(canvas);
		canvas.restoreToCount(save);
	}
}
