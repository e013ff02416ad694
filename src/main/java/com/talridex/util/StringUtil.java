package com.talridex.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers: the large version of an image has "_L" before its ".jpg" extension; a picked
 * image is sent as its bytes in Base64.
 */
public class StringUtil {

	public static boolean isJPG(String url) {
		return indexJPG(url) >= 0;
	}

	/** Position of the last ".jpg" (any case) in url, -1 if none. */
	public static int indexJPG(String url) {
		return url == null ? -1 : url.toLowerCase().lastIndexOf(".jpg");
	}

	/** src with insert put in at index, e.g. ("_L", "a.jpg", 1) gives "a_L.jpg". */
	public static String insertString(String insert, String src, int index) {
		return src.substring(0, index) + insert + src.substring(index);
	}

	/** The bytes behind uri as Base64 (no line breaks), or null when they can't be read. */
	public static String imageBase64(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
