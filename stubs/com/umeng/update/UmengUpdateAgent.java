/*
 * Stand-in for the Umeng update SDK's agent. There is no update server: the answer is "no update"
 * (status 1) unless a test or run has set one with setPendingUpdate (then status 0).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;
	private static UpdateResponse pending;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Sets the update the next checks find; null means no update. */
	public static void setPendingUpdate(UpdateResponse response) {
		pending = response;
	}

	/**
	 * Checks for an update and posts the answer to the main thread: to the listener if one is set,
	 * and as the update dialog when auto popup is on and there is an update.
	 */
	public static void update(final Context context) {
		final UpdateResponse response = pending;
		// Only 0 or 1 here; the real Umeng agent asks its server and may also give 2 or 3.
		final int status = response != null ? 0 : 1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
				if (autoPopup && status == 0) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	/** Shows a plain dialog with the new version and its change text. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle(response.version)
				.setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
