/*
 * Handler that turns GATT events from the BLE service into calls on BleActivity. It holds the
 * activity only weakly, so a message that arrives after the activity is collected is dropped.
 * Message kind 5 reports a failed request by its CLIENTREQUESTID. Kind 3 carries a characteristic
 * value, which is routed by service and characteristic UUID to response, control-packet, version
 * or battery handling. Other kinds are ignored.
 */
package com.lanvatec.artemis.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.UUID;

class BleGattHandler extends Handler {
    private final WeakReference<BleActivity> activity;

    public BleGattHandler(BleActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message inputMessage) {
        byte[] value;
        BleActivity bleActivity = activity.get();
        if (bleActivity != null) {
            switch (inputMessage.what) {
                case 5: {
                    // Request failed.
                    switch (inputMessage.getData().getInt("CLIENTREQUESTID")) {
                        case 4:
                            Log.w("BLELink", "Failed to register data notifiation: requestId = " + 4);
                            break;

                        default:
                            Log.w("BLELink", "Failed to handle request with Id = " + inputMessage.getData().getInt("CLIENTREQUESTID"));
                            // Only ID 6 is retried, and the retry is sent as ID 8, so a second
                            // failure is only logged.
                            if (6 == inputMessage.getData().getInt("CLIENTREQUESTID")) {
                                // Retry registering for notifications on the notify characteristic.
                                bleActivity.smartService.b(8, BleActivity.serviceUuid, BleActivity.notifyCharUuid, bleActivity.ackHandler);
                            }
                            break;
                    }

                    break;
                }
                case 3: {
                    Bundle inputBundle = inputMessage.getData();
                    UUID serviceUuid = ((ParcelUuid) inputBundle.getParcelable("SERVUUID")).getUuid();
                    UUID charUuid = ((ParcelUuid) inputBundle.getParcelable("CHARUUID")).getUuid();
                    String utfValue = "--";
                    if (serviceUuid.compareTo(BleActivity.serviceUuid) == 0) {
                        value = inputBundle.getByteArray("CVALUE");
                        if (charUuid.compareTo(BleActivity.dataServiceUuid) == 0) {
                            // Data.
                            bleActivity.handleResponse(value);
                        }
                        if (charUuid.compareTo(BleActivity.notifyCharUuid) == 0) {
                            // Only 5-byte notifications are decoded; a value of any other length
                            // is dropped without a log.
                            if (5 == value.length) {
                                // Bytes 0–1 and 3–4 are read as little-endian unsigned 16-bit
                                // values, and byte 2 is passed as is. For example,
                                // {0x34,0x12,0x07,0x78,0x56} gives 0x1234, 0x5678 and 7.
                                bleActivity.handleControlPacket((value[1] & 0xff) << 8 | value[0] & 0xff,
                                        (value[4] & 0xff) << 8 | value[3] & 0xff,
                                        value[2]);
                                // Notification.
                            }
                        } else {
                            try {
                                utfValue = new String(inputBundle.getByteArray("CVALUE"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is always supported.
                            }
                            if (charUuid.compareTo(BleActivity.softwareRevisionUuid) == 0) {
                                // Version.
                                bleActivity.logVersion(utfValue);
                            }
                        }
                    } else if (serviceUuid.compareTo(com.csr.btsmart.d.BATTERY_SERVICE.a()) == 0 && charUuid.compareTo(com.csr.btsmart.d.BATTERY_LEVEL.a()) == 0) {
                        value = inputBundle.getByteArray("CVALUE");
                        // Only the first byte is passed on, as a signed byte.
                        bleActivity.logBattery(value[0]);
                    }
                    break;
                }
            }
        }
    }
}
