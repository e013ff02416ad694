package com.melrevo.football;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the main thread and shows it in the view. With blur set (the cards'
 * background images, under a translucent cover) it is shown blurred: shrunk to a few pixels across
 * and stretched back by the view. A failed download leaves the view as it was.
 */
public class DownAndShowImageTask extends AsyncTask<Void, Void, Bitmap> {
	private final Activity activity;
	private final String url;
	private final ImageView imageView;
	private final boolean blur;

	public DownAndShowImageTask(Activity activity, String url, ImageView imageView, boolean blur) {
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
		this.blur = blur;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// A null or blank address returns at once, leaving the view unchanged.
		if (url == null || url.trim().equals("")) return null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null && blur) {
				// Each side is divided by 12 and kept at least 1 pixel; a 600x400 image becomes
				// 50x33, and one 10 pixels wide becomes 1.
				int w = Math.max(1, bitmap.getWidth() / 12), h = Math.max(1, bitmap.getHeight() / 12);
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and on every failure, so no connection is left open.
			if (conn != null) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Nothing is drawn once the activity is finishing.
		if (bitmap != null && imageView != null && !activity.isFinishing()) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
