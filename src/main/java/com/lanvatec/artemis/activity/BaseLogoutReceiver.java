/*
 * Broadcast receiver bound to one BaseActivity. Every broadcast it receives makes that activity
 * show its logged-in-elsewhere dialog, whatever the intent carries.
 */
package com.lanvatec.artemis.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseLogoutReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BaseLogoutReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showLoginElsewhereDialog();
    }
}
