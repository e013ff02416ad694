// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): nothing is sent
// anywhere; the last event and page are kept in memory only.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
	public static String lastEvent;
	public static String currentPage;

	public static void onEvent(Context context, String eventId) {
		lastEvent = eventId;
	}

	public static void onPageStart(Context context, String page) {
		currentPage = page;
	}

	public static void onPageEnd(Context context, String page) {
		if (page != null && page.equals(currentPage)) currentPage = null;
	}
}
