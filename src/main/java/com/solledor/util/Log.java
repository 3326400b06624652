/*
 * Logs throwables as warnings, all under one fixed tag.
 */
package com.solledor.util;

public class Log {

	public static void w(Throwable t) {
		android.util.Log.w("SolleDor", t);
	}
}
