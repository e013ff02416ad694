/*
 * Shows a user's photos full screen in a swipeable pager, starting at the page index passed in the
 * intent. onCreate reads the user and a source rectangle from intent extras, builds one
 * SmoothImageView per photo with that rectangle, starts loading each image, and hands the array to
 * MyPagerAdapter. A page-change listener rewrites a shared "current/total" counter. Back press
 * plays the image's transform-out animation and finishes once it completes, and onPause drops the
 * exit transition when the activity is finishing.
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.RoomitemModel;
import cn.brivoto.kq.model.UserInfo;

import com.talridex.util.ImagerLoader;
import com.talridex.util.StringUtil;

import de.hdodenhof.circleimageview.SmoothImageView;

import java.util.List;

public class SpaceImageDetailActivity extends Activity {
	SmoothImageView image = null;

	private ViewPager viewPager;
	private List<RoomitemModel> user_photo;
	private ImageView[] imageViews;
	private TextView[] tips;
	private UserInfo user;
	private int mWidth;
	private int mHeight;
	private int mLocationX;
	private int mLocationY;
	private int position;
	private ImagerLoader loader = new ImagerLoader(true);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the launching intent to carry a "user" extra; the photo list taken from it
		// fixes the page count for the life of the activity.
		user = (UserInfo) getIntent().getExtras().get("user");
		user_photo = user.getUser_photo();
		// Missing geometry extras default to 0, and so does the start position.
		mLocationX = getIntent().getIntExtra("locationX", 0);
		mLocationY = getIntent().getIntExtra("locationY", 0);

		mWidth = getIntent().getIntExtra("width", 0);
		mHeight = getIntent().getIntExtra("height", 0);
		position = getIntent().getIntExtra("position", 0);
		setContentView(R.layout.abc_activity_photo);
		TextView viewgroup=(TextView)findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Views are built up front, one per photo, so the adapter only attaches and detaches them
		// and never creates them.
		imageViews = new ImageView[user_photo.size()];
		for (int i = 0; i < imageViews.length; i++) {
			image = new SmoothImageView(this);
			// Every view gets the same source rectangle, so any page animates out toward the same
			// spot.
			image.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageViews[i] = image;

			// For JPG icons the "_L" marker is inserted at the index StringUtil.indexJPG gives;
			// any other icon has "_L" appended at the end.
			if(StringUtil.isJPG(user_photo.get(i).getIcon())) {
			loader.LoadImage(
					StringUtil.insertString(
							"_L",
							user_photo.get(i).getIcon(),
							StringUtil.indexJPG(user_photo.get(i).getIcon())),
					image);
			}else{
				loader.LoadImage(user_photo.get(i).getIcon()+"_L", image);

			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
					finish();
				}
			});
		}

		// every entry refers to the same counter TextView
		tips = new TextView[user_photo.size()];
		// Because every entry is the same view, the last assignment in this loop decides the text
		// shown before any page change.
		for (int i = 0; i < tips.length; i++) {
			TextView imageView = viewgroup;
			tips[i] = imageView;

			if (i == 0) {
				tips[i].setText("1" + "/" + tips.length);
			} else {
				tips[i].setText((i + 1) + "/" + tips.length);
			}

			if ((position == 0)) {
				viewgroup.setText("1" + "/" + tips.length);
			} else {
				viewgroup.setText((position) + "/" + tips.length);
			}

		}
		

		viewPager.setAdapter(new MyPagerAdapter(imageViews));

		// Registered before setCurrentItem, so a jump to a non-zero start page also refreshes the
		// counter.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setImageBackground(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		viewPager.setCurrentItem(position);

	}

	/**
	 * Serves the prebuilt views as pages and uses each view itself as its page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public ImageView[] mListViews;

		public MyPagerAdapter(ImageView[] mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews[position]);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.length;
		}

		/**
		 * The returned view is the key that isViewFromObject matches by identity and destroyItem
		 * later removes.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews[position], 0);
			return mListViews[position];
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pager state is rebuilt from the intent after recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Shows a 1-based index: with 3 photos and page 1 selected, the counter reads "2/3"; every
	 * other entry only receives a tag.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setText((selectItems + 1) + "/" + tips.length);

			} else {
				tips[i].setTag((i + 1) + "/" + tips.length);
			}
		}

	}

	public void onBackPressed() {
		// This acts on the view built last in the loop, and the activity closes only once the
		// transform reports STATE_TRANSFORM_OUT.
		image.setOnTransformListener(new SmoothImageView.TransformListener() {
			@Override
			public void onTransformComplete(int mode) {

				if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
					finish();
				}
			}
		});
		image.transformOut();
	}

	public class MyAdapter extends PagerAdapter {

		public int getCount() {
			if (user_photo.size() == 1) {
				return imageViews.length;
			} else if (user_photo.size() == 2) {
				return imageViews.length;
			} else {
				return imageViews.length;
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews[position], 0);
			return imageViews[position];
		}
	}

	protected void onPause() {
		super.onPause();
		// Checked so the zero-animation transition applies only when leaving, not when the
		// activity is merely paused.
		if (isFinishing())
			overridePendingTransition(0, 0);
	}

	private long keyDownTime;
	/**
	 * Returns true for every key, so no key press gets the default handling; back always finishes,
	 * and a second press within 4000 ms also moves the task to the background.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("TAG", "on back1");
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (System.currentTimeMillis() - keyDownTime < 4000) {
				this.moveTaskToBack(false);
				this.finish();
			} else {
				keyDownTime = System.currentTimeMillis();
				finish();
			}
		}
		return true;
	}
}
