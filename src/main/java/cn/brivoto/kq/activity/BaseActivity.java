package cn.brivoto.kq.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the screens that host fragments; the title bar's back button (android:onClick="back")
 * closes the screen.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Layouts call this through android:onClick, so it must stay public, keep this name and take
	 * one View.
	 */
	public void back(View view) {
		finish();
	}
}
