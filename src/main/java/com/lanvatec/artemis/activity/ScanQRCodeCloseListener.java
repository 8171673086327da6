/*
 * Click listener that finishes ScanQRCodeActivity, going back to the screen below it.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class ScanQRCodeCloseListener implements View.OnClickListener {
    final ScanQRCodeActivity activity;

    ScanQRCodeCloseListener(ScanQRCodeActivity scanQRCodeActivity) {
        activity = scanQRCodeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
