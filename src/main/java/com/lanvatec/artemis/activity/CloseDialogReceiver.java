package com.lanvatec.artemis.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes when the home key sends the app away (ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"),
 * so that AutoRefreshTask stops polling after 15 minutes in the background.
 */
class CloseDialogReceiver extends BroadcastReceiver {

	final MainActivity mainActivity;

	CloseDialogReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other reasons and a missing extra are ignored; calling equals on the constant needs no
		// null check.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			mainActivity.lastHomeTime = System.currentTimeMillis();
		}
	}
}
