package cn.brivoto.kq;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the plain screens: reports each screen's session to the analytics service.
 */
public class AgentActivity extends Activity {

	/**
	 * Subclasses that override onResume or onPause must call super, or that screen's analytics
	 * session goes unreported.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
