package cn.brivoto.kq.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its OnScrollListener the scroll position each time it scrolls, whether by
 * a drag, a fling or in code, so a bar can be pinned at the top once scrolled past.
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		/** scrollY: how far the content is scrolled up, in pixels. */
		void onScroll(int scrollY);
	}

	/**
	 * Null until set; scrolls before that are not reported.
	 */
	private OnScrollListener onScrollListener;
	/**
	 * Only stored for getContentLayout; this class never reads it.
	 */
	private LinearLayout content;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the listener; content is the layout the listener's bar belongs to. */
	public void setOnScrollListener(OnScrollListener onScrollListener, LinearLayout content) {
		this.onScrollListener = onScrollListener;
		this.content = content;
	}

	/** The layout given with the listener. */
	public LinearLayout getContentLayout() {
		return content;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t is the new vertical scroll offset, the value handed on as scrollY.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}
}
