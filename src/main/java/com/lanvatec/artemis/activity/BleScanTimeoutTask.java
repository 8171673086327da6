/*
 * Runnable that logs that the target lock was not found and stops the scan registered with the
 * activity's scanCallback. It neither disconnects nor notifies the user.
 */
package com.lanvatec.artemis.activity;

import android.util.Log;

class BleScanTimeoutTask implements Runnable {
    final BleActivity activity;

    BleScanTimeoutTask(BleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("simpleTag", "扫描超时————未扫到所需蓝牙");
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
    }
}
