/*
 * Broadcast receiver that reloads MainActivity's parking list for any intent it receives, without
 * checking the intent's action or extras.
 */
package com.lanvatec.artemis.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播事件
 * */

class RefreshReceiver extends BroadcastReceiver {

	final MainActivity mainActivity;

	RefreshReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mainActivity.loadParkingList();
	}

}
