package com.talridex.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.brivoto.kq.domain.Constants;

/**
 * App version: the protocol version sent with every request, and the installed version name.
 */
public class UpdataUtil {

	/** Protocol version the server expects as app_version. */
	public static String getAppVersion(Context context) {
		return Constants.APP_VERSION;
	}

	/** versionName of the installed package, "" when unknown. */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
