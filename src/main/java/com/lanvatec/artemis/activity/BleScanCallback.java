/*
 * Scan callback that hands each reported device to the UI thread as a new BleDeviceFoundTask, so
 * matching and connecting happen there. Every report, repeats included, gets its own task.
 */
package com.lanvatec.artemis.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleActivity activity;

    BleScanCallback(BleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new BleDeviceFoundTask(this, device));
    }
}
