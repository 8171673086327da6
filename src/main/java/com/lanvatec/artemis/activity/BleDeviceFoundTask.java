/*
 * Runs on the UI thread for each scanned device. It adds the address to the shared static
 * seenDevices collection only once, and on a match with the target it stops scanning and connects.
 */
package com.lanvatec.artemis.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.lanvatec.artemis.util.AddressUtil;

class BleDeviceFoundTask implements Runnable {
    final BleScanCallback scanCallback;
    private final BluetoothDevice device;

    BleDeviceFoundTask(BleScanCallback scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        if (!BleActivity.seenDevices.contains(device.getAddress())) {
            BleActivity.seenDevices.add(device.getAddress());
        }
        // The target address goes through normalizeMac before the string compare. remoteDevice is
        // set before connectDevice, so the service connection can pass it on.
        if (AddressUtil.normalizeMac(scanCallback.activity.macAddress).equals(device.getAddress())) {
            scanCallback.activity.startScan(false);
            Log.i("simpleTag", "扫描到所需的蓝牙");
            scanCallback.activity.remoteDevice = device;
            scanCallback.activity.connectDevice(scanCallback.activity.macAddress);
        }
    }
}
