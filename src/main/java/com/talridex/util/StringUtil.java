package com.talridex.util;

/**
 * Image-url helpers: the large version of an image has "_L" before its ".jpg" extension.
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
}
