/*
 * Keeps every adapter item as a child at once, with child index equal to adapter position. It
 * places the children from mSelectedPosition plus a fractional offset mDelta rather than by
 * scrolling the view. Drags pass pixel distances to moveBy, which moves the selection forward or
 * back whenever mDelta passes half an item and clamps at the ends unless cycling. Flings and snaps
 * drive the same moveBy from a Scroller that mStep advances once per animation frame, and a
 * finished fling hands over to snap, which brings mDelta to zero. Each change lays the children
 * out again and tells the listener through checkSelectionChanged.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * A gallery: one child per adapter item, laid out in a row (or a column when vertical) around the
 * selected item, which sits in the middle. Dragging or flinging moves the items; when the motion
 * ends the nearest item snaps to the middle and becomes the selection. With scroll cycle on the
 * items wrap around, the first following the last. A child without a tag gets its position as tag.
 */
public class TosGallery extends TosAdapterView<Adapter> {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private Adapter mAdapter;
	/**
	 * Any data change rebuilds every child, since children are never reused.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};
	private int mOrientation = HORIZONTAL;
	private boolean mScrollCycle;
	/** Distance, along the axis, from the middle of the selected item to the middle of this view. */
	private float mDelta;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Last Scroller value applied, so each frame moves by the difference only.
	 */
	private int mLastFling;
	/**
	 * mFlinging and mSnapping tell mStep whether it still has work; mDragging is set once a move
	 * passes the touch slop.
	 */
	private boolean mFlinging, mSnapping, mDragging;
	private final int mTouchSlop;
	private float mDownPos, mLastPos;

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Negated because moveBy's positive direction brings later items to the middle,
				// and a swipe towards smaller x or y has negative velocity.
				startFling((int) -(isVertical() ? vy : vx));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap scrolls the tapped item to the middle.
				scrollToChildAt(isVertical() ? e.getY() : e.getX());
				return true;
			}
		});
		setWillNotDraw(false);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		requestLayout();
	}

	public boolean isVertical() {
		return mOrientation == VERTICAL;
	}

	/** With scroll cycle on, scrolling past the last item comes back to the first one. */
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
		requestLayout();
	}

	public boolean isScrollCycle() {
		// Cycling stays off below two items even when it was requested.
		return mScrollCycle && getCount() > 1;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Unregistering from the old adapter stops its changes from rebuilding this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	@Override
	public View getSelectedView() {
		// Child index equals adapter position, because rebuild adds one child per item in order.
		return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
	}

	public void setSelection(int position) {
		setSelection(position, false);
	}

	/** Puts position in the middle at once; animate only matters while the items are moving. */
	public void setSelection(int position, boolean animate) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Stops any fling or snap so it cannot move the items away from the new selection.
		mScroller.forceFinished(true);
		mFlinging = mSnapping = false;
		// Clamped into range: with 5 items, 10 selects 4 and -3 selects 0.
		mSelectedPosition = Math.max(0, Math.min(position, count - 1));
		mDelta = 0;
		requestLayout();
		invalidate();
		checkSelectionChanged();
	}

	/** Makes one child per adapter item; the child index is the adapter position. */
	private void rebuild() {
		// Children are rebuilt with no convertView, so the adapter creates each view anew.
		removeAllViewsInLayout();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			if (child.getTag() == null) {
				child.setTag(i);
			}
			addViewInLayout(child, -1, lp, true);
		}
		// A selection still in range survives a data change and keeps its offset; otherwise it
		// falls back to item 0. The listener hears of the change at the next layout.
		if (count == 0) {
			mSelectedPosition = INVALID_POSITION;
		} else if (mSelectedPosition < 0 || mSelectedPosition >= count) {
			mSelectedPosition = 0;
			mDelta = 0;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return isVertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Accepts any params, so children keep whatever LayoutParams they came with.
		return p != null;
	}

	/** Number of items a wrap_content gallery shows along its axis. */
	protected int getVisibleItemCount() {
		// Can be overridden; with 3, the wrap_content size is three times the largest item.
		return 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Padding across the axis, passed to getChildMeasureSpec so children fill the cross size
		// minus padding.
		int pad = isVertical() ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int maxCross = 0, maxAlong = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Along the axis, a child without a fixed size is measured without limit, so it takes
			// its natural size.
			int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			if (isVertical()) {
				child.measure(getChildMeasureSpec(widthMeasureSpec, pad, lp.width),
						lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : free);
				maxCross = Math.max(maxCross, child.getMeasuredWidth());
				maxAlong = Math.max(maxAlong, child.getMeasuredHeight());
			} else {
				child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : free,
						getChildMeasureSpec(heightMeasureSpec, pad, lp.height));
				maxCross = Math.max(maxCross, child.getMeasuredHeight());
				maxAlong = Math.max(maxAlong, child.getMeasuredWidth());
			}
		}
		// A vertical gallery whose largest item is 40 px tall asks for 120 px plus top and bottom
		// padding, and resolveSize then applies the parent's limits.
		int along = maxAlong * getVisibleItemCount();
		if (isVertical()) {
			setMeasuredDimension(resolveSize(maxCross + pad, widthMeasureSpec),
					resolveSize(along + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(along + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
					resolveSize(maxCross + pad, heightMeasureSpec));
		}
	}

	private int sizeOf(int index) {
		View child = getChildAt(index);
		return isVertical() ? child.getMeasuredHeight() : child.getMeasuredWidth();
	}

	private int middle() {
		// Midpoint of the content area: a height of 300 with paddings 10 and 20 gives
		// (10+300-20)/2 = 145.
		return isVertical() ? (getPaddingTop() + getHeight() - getPaddingBottom()) / 2
				: (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
		// Layout is also where a selection change from rebuild or setSelection reaches the
		// listener.
		checkSelectionChanged();
	}

	/** Places the selected child in the middle, moved by mDelta, and the others beside it. */
	private void layoutChildren() {
		int count = getChildCount();
		if (count == 0 || mSelectedPosition < 0) {
			return;
		}
		// Start of the selected item, so that its middle lies mDelta before the view's middle:
		// middle 145, size 40 and mDelta 10 give 145-10-20 = 115.
		int start = Math.round(middle() - mDelta - sizeOf(mSelectedPosition) / 2f);
		place(mSelectedPosition, start);
		// With cycling, about half the other items go after the selection and the rest before it:
		// 5 items give 2 and 2, and 6 items give 3 after and 2 before. Without cycling, items
		// simply follow their order.
		int after = isScrollCycle() ? count / 2 : count - 1 - mSelectedPosition;
		int before = isScrollCycle() ? count - 1 - after : mSelectedPosition;
		int pos = start + sizeOf(mSelectedPosition);
		for (int k = 1; k <= after; k++) {
			int i = (mSelectedPosition + k) % count;
			place(i, pos);
			pos += sizeOf(i);
		}
		pos = start;
		for (int k = 1; k <= before; k++) {
			// Adding count keeps the index non-negative when wrapping backwards.
			int i = (mSelectedPosition - k + count) % count;
			pos -= sizeOf(i);
			place(i, pos);
		}
	}

	private void place(int index, int start) {
		View child = getChildAt(index);
		if (isVertical()) {
			int left = getPaddingLeft();
			child.layout(left, start, left + child.getMeasuredWidth(), start + child.getMeasuredHeight());
		} else {
			int top = getPaddingTop();
			child.layout(start, top, start + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/**
	 * Moves the items by distance pixels towards the later items (negative: the earlier ones),
	 * changing the selection as item middles pass the middle of the view. Returns false when an
	 * end was reached (never with scroll cycle).
	 */
	private boolean moveBy(float distance) {
		int count = getCount();
		// Does nothing until rebuild has made one child per item, because sizes are read from the
		// children.
		if (count == 0 || getChildCount() != count || mSelectedPosition < 0) {
			return false;
		}
		boolean free = true;
		mDelta += distance;
		while (true) {
			int sel = mSelectedPosition;
			// Once the offset passes half the selected item, the next item is selected and mDelta
			// is measured against it. With items of 40 and 60 px, mDelta 25 exceeds 20, so it
			// drops by 50 to -25 against the next item.
			if (mDelta > sizeOf(sel) / 2f) {
				// At the last item without cycling the loop stops, and the overshoot is clamped
				// below.
				if (sel == count - 1 && !isScrollCycle()) {
					break;
				}
				int next = (sel + 1) % count;
				mDelta -= (sizeOf(sel) + sizeOf(next)) / 2f;
				mSelectedPosition = next;
			} else if (mDelta < -sizeOf(sel) / 2f) {
				if (sel == 0 && !isScrollCycle()) {
					break;
				}
				int prev = (sel - 1 + count) % count;
				mDelta += (sizeOf(sel) + sizeOf(prev)) / 2f;
				mSelectedPosition = prev;
			} else {
				break;
			}
		}
		// Without cycling an end cannot pass the middle: mDelta is zeroed, and the false result
		// tells a fling to stop.
		if (!isScrollCycle()) {
			if (mSelectedPosition == 0 && mDelta < 0) {
				mDelta = 0;
				free = false;
			} else if (mSelectedPosition == count - 1 && mDelta > 0) {
				mDelta = 0;
				free = false;
			}
		}
		layoutChildren();
		invalidate();
		checkSelectionChanged();
		return free;
	}

	private void startFling(int velocity) {
		mScroller.forceFinished(true);
		mLastFling = 0;
		mFlinging = true;
		mSnapping = false;
		// Flings along the scroller's y only; the wide bounds leave moveBy, not the Scroller, to
		// decide where the motion ends.
		mScroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
		animateMove();
	}

	/** Brings the nearest item to the middle. */
	private void snap() {
		mLastFling = 0;
		mSnapping = true;
		// Scrolls by -mDelta over 250 ms, so the selected item's middle lands on the view's
		// middle.
		mScroller.startScroll(0, 0, 0, -Math.round(mDelta), 250);
		animateMove();
	}

	private void scrollToChildAt(float at) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int s = isVertical() ? child.getTop() : child.getLeft();
			// The distance from the hit child's middle to the view's middle becomes the scroll: a
			// 40 px child starting at 200 with middle 145 scrolls 75.
			if (at >= s && at < s + sizeOf(i)) {
				mScroller.forceFinished(true);
				mFlinging = false;
				mLastFling = 0;
				mSnapping = true;
				mScroller.startScroll(0, 0, 0, Math.round(s + sizeOf(i) / 2f - middle()), 250);
				animateMove();
				return;
			}
		}
	}

	/** One step of a fling or snap, run on every animation frame while the items move. */
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (!mFlinging && !mSnapping) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				boolean free = moveBy(y - mLastFling);
				mLastFling = y;
				// An end was hit; finishing the scroller makes the next frame take the
				// fling-finished branch and snap.
				if (!free && mFlinging) {
					mScroller.forceFinished(true);
				}
			} else if (mFlinging) {
				mFlinging = false;
				snap();
				return;
			} else {
				mSnapping = false;
				// Rounding in snap can leave a fraction, and this last move puts the item exactly
				// in the middle.
				if (mDelta != 0) {
					moveBy(-mDelta);
				}
				return;
			}
			// Posts itself again for the next frame until the motion ends.
			postOnAnimation(this);
		}
	};

	private void animateMove() {
		// Removing first leaves only one pending step, so two chained animations never advance
		// twice in one frame.
		removeCallbacks(mStep);
		postOnAnimation(mStep);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending frames so mStep does not run after the view leaves the window.
		removeCallbacks(mStep);
		mScroller.forceFinished(true);
		mFlinging = mSnapping = false;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float pos = isVertical() ? ev.getY() : ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownPos = mLastPos = pos;
			mDragging = false;
			// The detector also needs the down event, or it cannot recognise a later fling or tap.
			mGesture.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the slop the gallery takes the gesture from the child; mLastPos restarts here
			// so the slop distance is not applied as a move.
			if (Math.abs(pos - mDownPos) > mTouchSlop) {
				mDragging = true;
				mLastPos = pos;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getCount() == 0) {
			return false;
		}
		float pos = isVertical() ? ev.getY() : ev.getX();
		// Fed every event first; true on release means onFling already started a fling, so no snap
		// is needed.
		boolean flung = mGesture.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mFlinging = mSnapping = false;
			mDownPos = mLastPos = pos;
			mDragging = false;
			// Keeps parent views from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(pos - mDownPos) > mTouchSlop) {
				mDragging = true;
				mLastPos = pos;
			}
			if (mDragging) {
				moveBy(mLastPos - pos);
				mLastPos = pos;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release without a fling settles the nearest item in the middle.
			if (!flung && !mFlinging && !mSnapping) {
				snap();
			}
			mDragging = false;
			break;
		}
		return true;
	}
}
