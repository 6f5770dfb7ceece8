/*
 * Null and zero length count as empty; whitespace-only strings do not.
 */
package org.calderel.mobile.android.utils;

public class Strings {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
