/*
 * Runnable that logs a connection-timeout message and calls disconnect(true). Unlike the failure
 * task, it shows no toast.
 */
package com.lanvatec.artemis.activity;

import android.util.Log;

class BleConnectTimeoutTask implements Runnable {
    final BleActivity activity;

    BleConnectTimeoutTask(BleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("simpleTag","连接超时..........");
        activity.disconnect(true);
    }
}
