package com.talridex.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and its link through the system share sheet. The image (a drawable id or a url)
 * is accepted for the callers' sake; the plain-text share sends no attachment.
 */
public class ShareUtils {
	private final Activity activity;
	private String content = "";
	private String url = "";

	public ShareUtils(Activity activity) {
		this.activity = activity;
	}

	public void setShareContent(String content, int imageRes, String url) {
		set(content, url);
	}

	public void setShareContent(String content, String imageUrl, String url) {
		set(content, url);
	}

	private void set(String content, String url) {
		this.content = content == null ? "" : content;
		this.url = url == null ? "" : url;
	}

	public void open() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, url.length() == 0 ? content : content + " " + url);
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}

	/** Result of a sharing app's sign-in screen; the share sheet needs none. */
	public void ssoResult(int requestCode, int resultCode, Intent data) {
	}
}
