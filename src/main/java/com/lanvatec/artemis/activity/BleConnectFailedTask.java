/*
 * Runnable that toasts a message, through the application context, saying the device connection
 * failed, then calls disconnect(true) on the BLE activity.
 */
package com.lanvatec.artemis.activity;

import com.lanvatec.artemis.util.ToastUtil;

class BleConnectFailedTask implements Runnable {
    final BleActivity activity;

    BleConnectFailedTask(BleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity.getApplicationContext(), "连接设备失败");
        activity.disconnect(true);
    }
}
