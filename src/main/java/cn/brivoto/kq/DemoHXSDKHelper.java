package cn.brivoto.kq;

import android.content.Context;
import android.widget.Toast;

import com.melrevo.football.AppConfig;

/**
 * Account checks for the chat screens. A visitor (no member signed in, see AppConfig) may look but
 * not take part: isCustomer is true for a visitor and tells them to sign in first.
 */
public class DemoHXSDKHelper {

	/**
	 * Shows the sign-in tip to visitors. Callers go ahead only when this returns false.
	 */
	public boolean isCustomer(Context context) {
		return isCustomer(context, true);
	}

	/** showTip false checks silently. */
	public boolean isCustomer(Context context, boolean showTip) {
		boolean visitor = AppConfig.getInstance().isVisitor();
		// With a null context the tip is skipped, but the visitor flag is still returned.
		if (visitor && showTip && context != null) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
		return visitor;
	}
}
