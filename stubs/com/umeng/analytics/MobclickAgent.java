/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent). Nothing is sent anywhere: page visits
 * only go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	/** Records that the page (the context's class) came to the front. */
	public static void onResume(Context context) {
		Log.d("MobclickAgent", "resume " + context.getClass().getName());
	}

	/** Records that the page went away. */
	public static void onPause(Context context) {
		Log.d("MobclickAgent", "pause " + context.getClass().getName());
	}
}
