// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent anywhere;
// the last event and page are kept in memory only.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static String lastEvent;
	public static String currentPage;

	public static void onEvent(Context context, String eventId) {
		lastEvent = eventId;
	}

	public static void onPageStart(String page) {
		currentPage = page;
	}

	public static void onPageEnd(String page) {
		if (page != null && page.equals(currentPage)) currentPage = null;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
