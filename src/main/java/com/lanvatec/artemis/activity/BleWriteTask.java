/*
 * Runnable that holds a byte array and, when run, sends it through BleActivity.sendData with a
 * null first argument.
 */
package com.lanvatec.artemis.activity;

class BleWriteTask implements Runnable {

    final BleActivity bleActivity;
    byte[] data;

    public BleWriteTask(BleActivity bleActivity, byte[] data) {
        this.bleActivity = bleActivity;
        this.data = data;
    }

    @Override
    public void run() {
        bleActivity.sendData(null, data);
    }
}
