/*
 * Formats durations as mm:ss, or as hh:mm:ss once an hour is reached.
 */
package com.pelralia.yofotoweidian.util;

public class TimeUtil {

	public static String getTimeOfMillTime(long pMillTime) {
		// Whole seconds only: 1999 ms becomes 1 second.
		return getTimeOfSec(pMillTime / 1000);

	}

	public static String getTimeOfSec(long pSec) {
		String retString = "";
		long minute = pSec / 60;
		long hour = minute / 60;
		long sec = pSec % 60;

		if (hour > 0) {
			// e.g. 3725 s gives hour 1, minute 62 % 60 = 2 and sec 5, so "01:02:05".
			retString = String.format("%02d:%02d:%02d", hour, minute % 60, sec);
		} else {
			retString = String.format("%02d:%02d", minute, sec);
		}
		return retString;
	}
	
}
