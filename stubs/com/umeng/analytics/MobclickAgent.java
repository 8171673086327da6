/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent). Nothing is sent anywhere: page visits are
 * kept in memory so that a test or run can read them back.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private static int resumeCount;
	private static String currentPage;

	/** Records that the page (the context's class) came to the front. */
	public static void onResume(Context context) {
		resumeCount++;
		currentPage = context.getClass().getName();
	}

	/** Records that the front page went away. */
	public static void onPause(Context context) {
		currentPage = null;
	}

	/** Number of onResume calls since the process started. */
	public static int getResumeCount() {
		return resumeCount;
	}

	/** Class name of the page now in front, or null when none is resumed. */
	public static String getCurrentPage() {
		return currentPage;
	}
}
