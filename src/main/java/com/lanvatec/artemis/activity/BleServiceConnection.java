/*
 * Binding callback for the BLE service. On connect it stores the service taken from the binder in
 * smartService and, if that is non-null, passes it remoteDevice and serviceHandler, then reads the
 * lock status.
 */
package com.lanvatec.artemis.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BleServiceConnection implements ServiceConnection {
    final BleActivity activity;

    BleServiceConnection(BleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.smartService = ((com.csr.btsmart.e)service).a();
        if (activity.smartService != null) {
            activity.smartService.a(false);
            activity.smartService.a(activity.remoteDevice, activity.serviceHandler);
            activity.readLockStatus();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("simpleTag","service disconnect");
        // Clearing smartService makes BleServiceHandler skip its setup requests until the service
        // is bound again.
        activity.smartService = null;

    }
}
