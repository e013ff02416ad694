/*
 * Shows the home banner images in a pager with a row of dots, and turns the page every INTERVAL ms
 * while the view is attached and untouched. initUI rebuilds the image views and dots from
 * HomescreenFragment.imageUrls and restarts the timer. The adapter serves those same views, and
 * the page listener keeps the white dot on the current page. The handler, the next runnable and
 * schedule share one pending callback: schedule removes it before posting again, a touch pauses
 * it, and detaching cancels it.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivoto.kq.model.LabelModel;

import com.melrevo.kq.activity.HomescreenFragment;
import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner: the pictures of HomescreenFragment.imageUrls in a pager, one dot per picture,
 * turning to the next picture every few seconds while nobody touches it.
 */
public class SlideShowView extends FrameLayout {

	/**
	 * Delay between page turns in milliseconds, so each picture stays four seconds.
	 */
	private static final long INTERVAL = 4000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<ImageView> images = new ArrayList<ImageView>();
	private final ImagerLoader loader = new ImagerLoader();
	/**
	 * Bound to the main looper, so next runs on the UI thread, where the pager may be changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Turns one page and reschedules itself. With three images the positions go 0, 1, 2, then (2 +
	 * 1) % 3 = 0, back to the first.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
			}
			// Called even with one image; schedule then posts nothing, which ends the loop.
			schedule();
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Hands back the same ImageView built in initUI for this position, not a new one.
				View v = images.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged in initUI drop and recreate every page,
				// so a new banner list replaces the old views.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
		// The pager is added first so the dots, added after it, draw on top.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(6);
		addView(dots, lp);
	}

	private int dp(int dp) {
		// Rounds dp to pixels. At density 3.0, dp(7) = 7 * 3 + 0.5 = 21.5, which is cut to 21.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows the banners now in HomescreenFragment.imageUrls, from the first one. */
	public void initUI(Activity context) {
		// The list is read at call time, so the caller must fill imageUrls first; a null list
		// gives an empty banner and no timer.
		List<LabelModel> banners = HomescreenFragment.imageUrls;
		images.clear();
		dots.removeAllViews();
		for (int i = 0; banners != null && i < banners.size(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			loader.LoadImage(banners.get(i).getIcon(), image);
			images.add(image);
			View dot = new View(context);
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(7), dp(7));
			dlp.leftMargin = dlp.rightMargin = dp(3);
			dots.addView(dot, dlp);
		}
		// One picture needs no dots, so they show only for two or more.
		dots.setVisibility(images.size() > 1 ? VISIBLE : GONE);
		pager.getAdapter().notifyDataSetChanged();
		// Jumps back to the first page without animation.
		pager.setCurrentItem(0, false);
		// Called directly because the pager fires onPageSelected only when the page changes, and
		// it may already be on 0.
		markDot(0);
		schedule();
	}

	private void markDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Each dot gets a new oval every time: white for the current page and translucent
			// white (alpha 0x88) for the others.
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			dots.getChildAt(i).setBackground(d);
		}
	}

	private void schedule() {
		handler.removeCallbacks(next);
		// No timer runs with fewer than two images or without a window token; onAttachedToWindow
		// calls this again once the view is attached.
		if (images.size() > 1 && getWindowToken() != null) {
			handler.postDelayed(next, INTERVAL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// no turning while a finger is on the banner
		int action = ev.getActionMasked();
		// A press cancels the pending turn. Lifting the finger or a cancel starts a full new
		// INTERVAL, so the page never turns right after a touch.
		if (action == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(next);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before detaching so that no turn runs on a view that is off screen.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
