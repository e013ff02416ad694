package com.talridex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared "please wait" dialog: showing it again replaces the previous one, hiding it is safe
 * when none is showing.
 */
public class CPorgressDialog {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		showProgressDialog("正在加载...", context);
	}

	public static void showProgressDialog(String message, Context context) {
		hideProgressDialog();
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
		try {
			dialog = new ProgressDialog(context);
			dialog.setMessage(message);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (RuntimeException e) {
			dialog = null;
		}
	}

	public static void hideProgressDialog() {
		if (dialog == null) return;
		try {
			if (dialog.isShowing()) dialog.dismiss();
		} catch (RuntimeException e) {
			// its window is already gone with the activity
		}
		dialog = null;
	}
}
