package cn.brivoto.kq;

import android.app.Activity;
import android.view.View;

/**
 * Base of simple screens whose title bar has a back button (android:onClick="back").
 */
public class BaseSimpleActivity extends Activity {

	/**
	 * Layouts call this by name through android:onClick, so it must stay public, keep this name
	 * and take one View.
	 */
	public void back(View view) {
		finish();
	}
}
