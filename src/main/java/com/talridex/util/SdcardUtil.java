/*
 * Returns the external storage root path with a trailing slash, ready for appending file names.
 */
package com.talridex.util;

import android.os.Environment;

import java.io.File;

public class SdcardUtil {
	public static  String getDir() {
		File file = Environment.getExternalStorageDirectory();
		String path = file  + "/";
		return path;
	}
	public static void main(String[] args){
		
	}
}
