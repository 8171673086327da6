/*
 * Click listener that sends the addlock request only when the serial-number input is not blank. A
 * blank field sends no request and shows no message.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

import com.lanvatec.artemis.util.StringUtil;

class ScanQRCodeAddLockListener implements View.OnClickListener {
    final ScanQRCodeActivity activity;

    ScanQRCodeAddLockListener(ScanQRCodeActivity scanQRCodeActivity) {
        activity = scanQRCodeActivity;
    }

    @Override
    public void onClick(View v) {
        if(!StringUtil.isBlank(activity.snCodeInput.getText().toString())) {
            activity.request("addlock");
        }
    }

}
