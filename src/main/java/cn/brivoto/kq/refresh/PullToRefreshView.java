/*
 * Takes over a vertical drag once it passes the touch slop and the wrapped view can no longer
 * scroll that way. It then moves the whole layout with scrollTo at half the finger's speed, which
 * brings the hidden header (parked by a negative top margin) or the footer into view. A bar
 * switches from pull to release state once the offset reaches one bar height. Lifting the finger
 * in release state pins the bar fully out, marks it refreshing and calls the listener; otherwise
 * the layout springs back. No new pull starts while either bar is refreshing.
 */
package cn.brivoto.kq.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout around one scrolling view (list, grid or scroll view). Pulled down while
 * that view is at its top, it shows a header and, when pulled far enough and let go, tells the
 * header listener to refresh; pulled up at the bottom, it shows a footer and tells the footer
 * listener to load more. The header or footer stays out until onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Per-bar state; REFRESHING lasts from the release until the matching complete call.
	 */
	private static final int PULL_TO_REFRESH = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2;
	/**
	 * Direction of the current gesture, chosen when a move first passes the slop and cleared on a
	 * new down or a release that does not refresh.
	 */
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private final LinearLayout mHeaderView, mFooterView;
	private final TextView mHeaderText, mHeaderUpdated, mFooterText;
	private final ProgressBar mHeaderProgress, mFooterProgress;
	/**
	 * Bar height is also the pull distance that arms a refresh: at density 2 it is 120 px, so the
	 * finger must travel about 240 px because the layout moves at half speed.
	 */
	private final int mBarHeight, mTouchSlop;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private int mPull = NONE;
	/**
	 * Raw screen Y, so the values stay comparable while this view scrolls under the finger.
	 */
	private float mDownY, mLastY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		mBarHeight = (int) (60 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderView = bar(context);
		mHeaderProgress = progress(context, mHeaderView);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderText = text(context, texts, 14);
		mHeaderUpdated = text(context, texts, 12);
		mHeaderUpdated.setVisibility(GONE);
		mHeaderView.addView(texts);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// A negative top margin of one bar height parks the header just above the visible area, so
		// a negative scrollY of up to that height reveals it.
		lp.topMargin = -mBarHeight;
		addView(mHeaderView, lp);

		mFooterView = bar(context);
		mFooterProgress = progress(context, mFooterView);
		mFooterText = text(context, mFooterView, 14);
		// Sets the starting texts and hides both spinners.
		resetHeader();
		resetFooter();
	}

	private static LinearLayout bar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	private static ProgressBar progress(Context context, LinearLayout bar) {
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
		bar.addView(progress, lp);
		return progress;
	}

	private static TextView text(Context context, LinearLayout parent, int sp) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		text.setTextColor(Color.GRAY);
		parent.addView(text);
		return text;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children inflated from XML are added after the header that the constructor added, so the
		// footer is added here to land after the content child.
		addFooter();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Covers a view built in code, where onFinishInflate does not run; addFooter skips the add
		// when the footer already has a parent.
		addFooter();
	}

	private void addFooter() {
		if (mFooterView.getParent() == null) {
			addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		}
	}

	/** The scrolling view between header and footer. */
	private View getTarget() {
		// Returns the first child that is neither bar, so one content child is expected; returns
		// null when there is none.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** Shows when the content was last brought up to date, under the header text. */
	public void setLastUpdated(CharSequence lastUpdated) {
		mHeaderUpdated.setText(lastUpdated);
		// A null value hides the line, while any other text, even an empty one, shows it.
		mHeaderUpdated.setVisibility(lastUpdated == null ? GONE : VISIBLE);
	}

	/** Puts the header away once a refresh is done. */
	public void onHeaderRefreshComplete() {
		resetHeader();
		// Scrolls back only from a downward pull; a positive scroll left by a footer refresh is
		// left for onFooterRefreshComplete.
		if (getScrollY() < 0) {
			scrollTo(0, 0);
		}
	}

	/** Puts the header away and shows lastUpdated under its text. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	/** Puts the footer away once more items were loaded. */
	public void onFooterRefreshComplete() {
		resetFooter();
		if (getScrollY() > 0) {
			scrollTo(0, 0);
		}
	}

	private void resetHeader() {
		mHeaderState = PULL_TO_REFRESH;
		mHeaderText.setText("下拉刷新");
		mHeaderProgress.setVisibility(GONE);
	}

	private void resetFooter() {
		mFooterState = PULL_TO_REFRESH;
		mFooterText.setText("上拉加载更多");
		mFooterProgress.setVisibility(GONE);
	}

	private boolean busy() {
		// Blocks new pulls in both directions while either bar is loading.
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	/** Which pull a vertical move dy starts, given where the target is scrolled to. */
	private int pullFor(float dy) {
		View target = getTarget();
		if (target == null || busy()) {
			return NONE;
		}
		// canScrollVertically(-1) is false when the target is at its top; the direction's listener
		// must also be set, or no pull starts.
		if (dy > 0 && mOnHeaderRefreshListener != null && !target.canScrollVertically(-1)) {
			return PULL_DOWN;
		}
		if (dy < 0 && mOnFooterRefreshListener != null && !target.canScrollVertically(1)) {
			return PULL_UP;
		}
		return NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			mPull = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mDownY;
			// Below the slop the event stays with the child, so taps and small moves still reach
			// the list.
			if (Math.abs(dy) > mTouchSlop) {
				mPull = pullFor(dy);
				if (mPull != NONE) {
					mLastY = y;
					// Returning true takes the gesture over; mLastY restarts here so the first
					// pulled step does not include the slop distance.
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Handles gestures that reach onTouchEvent without an intercepted move, for example
			// when no child took the down event.
			if (mPull == NONE && Math.abs(y - mDownY) > mTouchSlop) {
				mPull = pullFor(y - mDownY);
				mLastY = y;
			}
			// the pull moves half as far as the finger
			int scroll = (int) (getScrollY() - (y - mLastY) / 2);
			mLastY = y;
			if (mPull == PULL_DOWN) {
				// Clamped at 0 so a pull down never scrolls the other way. With scrollY at -50 and
				// the finger moving 40 px down, the new scroll is -70, and the bar is armed once
				// -scrollY reaches mBarHeight.
				scrollTo(0, Math.min(0, scroll));
				mHeaderState = -getScrollY() >= mBarHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mHeaderText.setText(mHeaderState == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉刷新");
			} else if (mPull == PULL_UP) {
				// Mirror of the pull down: the scroll is clamped at 0 from below, and the footer
				// is armed once scrollY reaches mBarHeight.
				scrollTo(0, Math.max(0, scroll));
				mFooterState = getScrollY() >= mBarHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mFooterText.setText(mFooterState == RELEASE_TO_REFRESH ? "松开后加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only an armed bar refreshes; a short pull springs back and clears the direction.
			if (mPull == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPull == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else {
				scrollTo(0, 0);
				mPull = NONE;
			}
			break;
		}
		return true;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Pins the header fully out, exactly one bar height, until onHeaderRefreshComplete scrolls
		// back.
		scrollTo(0, -mBarHeight);
		mHeaderText.setText("加载中...");
		mHeaderProgress.setVisibility(VISIBLE);
		// Called synchronously. The listener must later call onHeaderRefreshComplete; until then
		// busy() stays true and no further pull can start.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		scrollTo(0, mBarHeight);
		mFooterText.setText("加载中...");
		mFooterProgress.setVisibility(VISIBLE);
		// Same rule as the header: until onFooterRefreshComplete, busy() blocks every pull.
		mOnFooterRefreshListener.onFooterRefresh(this);
	}
}
