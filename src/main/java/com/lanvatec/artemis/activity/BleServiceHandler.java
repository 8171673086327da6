/*
 * Handler for the BLE service's link-state messages; it holds BleActivity weakly. Kind 2, logged
 * as the service connecting, cancels the pending retryTask, issues five setup requests on
 * ackHandler and then marks the activity connected, which the countdown timer waits for. Kind 4,
 * logged as a connection failure, clears authenticated and calls disconnect(false).
 */
package com.lanvatec.artemis.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.csr.btsmart.BtSmartService;

import java.lang.ref.WeakReference;

class BleServiceHandler extends Handler {
    private final WeakReference<BleActivity> activity;

    public BleServiceHandler(BleActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message inputMessage) {
        BtSmartService smartService;
        BleActivity bleActivity = activity.get();
        if (bleActivity != null) {
            // Read once per message; it is null before binding or after the binding is lost.
            smartService = bleActivity.smartService;
            switch (inputMessage.what) {
                case 2: {
                    Log.i("simpleTag", "蓝牙服务连接上");
                    BleActivity.mainHandler.removeCallbacks(bleActivity.retryTask);
                    if (bleActivity != null && smartService != null) {

                        // The leading numbers are request IDs; 4 and 6 are the IDs that
                        // BleGattHandler's failure case checks for.
                        smartService.b(6, BleActivity.serviceUuid, BleActivity.notifyCharUuid, bleActivity.ackHandler);

                        smartService.a(4, BleActivity.serviceUuid, BleActivity.dataServiceUuid, bleActivity.ackHandler);

                        smartService.c(1, BleActivity.serviceUuid, BleActivity.softwareRevisionUuid, bleActivity.ackHandler);

                        smartService.c(2, com.csr.btsmart.d.BATTERY_SERVICE.a(), com.csr.btsmart.d.BATTERY_LEVEL.a(), bleActivity.ackHandler);
                        smartService.a(3, com.csr.btsmart.d.BATTERY_SERVICE.a(), com.csr.btsmart.d.BATTERY_LEVEL.a(), bleActivity.ackHandler);
                        // Set only after all five requests are issued, and only when smartService
                        // exists.
                        bleActivity.connected = true;

                    }
                    break;
                }
                case 4: {
                    Log.i("simpleTag", "蓝牙服务连接失败");
                    //蓝牙服务断开
                    bleActivity.authenticated = false;
                    bleActivity.disconnect(false);
                    break;
                }
            }
        }
    }
}
