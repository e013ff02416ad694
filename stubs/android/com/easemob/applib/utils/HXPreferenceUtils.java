// Stand-in for the easemob applib HXPreferenceUtils as this app uses it: only the shared label
// "num" that the menu and the points pages set before opening the friends list.
package com.easemob.applib.utils;

public class HXPreferenceUtils {
	public static String num = "";
}
