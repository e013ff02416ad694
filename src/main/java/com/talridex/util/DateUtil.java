/*
 * Static helpers that format the current time as text and shift a date by whole hours.
 */
package com.talridex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String date2String() {
		return date2String("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Uses the default locale and time zone; an invalid pattern makes SimpleDateFormat throw
	 * IllegalArgumentException.
	 */
	public static String date2String(String formater) {
		Calendar c = Calendar.getInstance();
		String s = new SimpleDateFormat(formater, Locale.getDefault())
				.format(c.getTime());
		return s;
	}

	/**
	 * Negative amounts move backwards, and days roll over: 23:00 plus 2 gives 01:00 the next day.
	 */
	public static Date calculateByHour(Date date, int amount) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.HOUR_OF_DAY, amount);
		return ca.getTime();
	}
	public static void main(String[] args){
		System.out.println("test");
	}
}
