/*
 * Stand-in for the Umeng push SDK's log helper: passes the lines to android.util.Log. A null
 * message (e.g. an exception's getMessage()) is logged as "null".
 */
package com.umeng.common.message;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
