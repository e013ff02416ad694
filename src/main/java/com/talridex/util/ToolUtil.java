package com.talridex.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivoto.kq.KqApplication;

/**
 * The app's stored settings (one SharedPreferences file, shared with AppConfig), typed by class:
 * String (default ""), Boolean (false), Integer, Long, Float (0).
 */
public class ToolUtil {
	public static final String PREFS_NAME = "kq_settings";

	public static SharedPreferences getPreferences() {
		return KqApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static <T> T getValue(Class<T> type, String key) {
		return getValue(type, key, null);
	}

	public static <T> T getValue(Class<T> type, String key, T defValue) {
		SharedPreferences sp = getPreferences();
		Object value;
		if (type == Boolean.class) {
			value = sp.getBoolean(key, defValue != null && (Boolean) defValue);
		} else if (type == Integer.class) {
			value = sp.getInt(key, defValue == null ? 0 : (Integer) defValue);
		} else if (type == Long.class) {
			value = sp.getLong(key, defValue == null ? 0L : (Long) defValue);
		} else if (type == Float.class) {
			value = sp.getFloat(key, defValue == null ? 0f : (Float) defValue);
		} else {
			value = sp.getString(key, defValue == null ? "" : defValue.toString());
		}
		return type.cast(value);
	}

	public static <T> void putValue(Class<T> type, String key, T value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		if (value == null) {
			editor.remove(key);
		} else if (type == Boolean.class) {
			editor.putBoolean(key, (Boolean) value);
		} else if (type == Integer.class) {
			editor.putInt(key, (Integer) value);
		} else if (type == Long.class) {
			editor.putLong(key, (Long) value);
		} else if (type == Float.class) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.apply();
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).apply();
	}
}
