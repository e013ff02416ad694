package de.hdodenhof.circleimageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that sits inside another pager or scrolling parent: while it can still turn a page in
 * the direction of the swipe it keeps the parent from taking the touch; at its first or last page
 * the parent may take it.
 */
public class ChildViewPager extends ViewPager {

	private float mDownX, mDownY;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Claim the gesture on DOWN, before any move has been judged, so the parent cannot
			// take the first moves.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
			// dx > 0 is a swipe toward the previous page. The parent is kept out only while the
			// drag is mostly sideways and a page is left that way; at either end it may take over.
			boolean horizontal = Math.abs(dx) >= Math.abs(dy);
			boolean canTurn = getAdapter() != null
					&& (dx > 0 ? getCurrentItem() > 0 : getCurrentItem() < getAdapter().getCount() - 1);
			getParent().requestDisallowInterceptTouchEvent(horizontal && canTurn);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Give the parent back its right to intercept for the next gesture.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
