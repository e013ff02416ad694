package com.zalbefen.MiChat.core.http;

import android.util.Log;

/**
 * Callback for a raw JSON request, called on the main thread. onSuccess gets every reply that
 * parsed as a JSON object (whatever its result_code); onError gets transport and parse failures.
 * Subclasses override what they need and call super first.
 */
public class MCHttpCallBack {
	private static final String TAG = "MCHttp";

	public void onSuccess(MCHttpResp resp) {
	}

	public void onError(MCHttpResp resp) {
		Log.w(TAG, "request failed: " + resp.getErrorMessage());
	}
}
