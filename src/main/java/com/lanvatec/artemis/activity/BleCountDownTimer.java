package com.lanvatec.artemis.activity;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Waits for the connected flag, then starts authentication exactly once.
 */
class BleCountDownTimer extends CountDownTimer {
    final BleActivity bleActivity;
    boolean ticked = false;
    private final boolean reconnect;

    BleCountDownTimer(BleActivity bleActivity, long millisInFuture, long countDownInterval, boolean reconnect) {
        super(millisInFuture, countDownInterval);
        this.bleActivity = bleActivity;
        this.reconnect = reconnect;
    }

    @Override
    public void onTick(long l) {
        // The ticked flag makes this run only on the first tick after connecting, not on every
        // tick.
        if (bleActivity.connected && !ticked) {
            bleActivity.authInProgress = true;
            ticked = true;
            // With reconnect set it fetches a request helper; otherwise it verifies with the
            // confirmed offline key.
            if (reconnect) {
                bleActivity.getRequestHelper();
            } else {
                Log.i("simpleTag", "llllllllllllllllll");
                bleActivity.requestOfflineVerify(bleActivity.confirmedOfflineKey);
            }

        }
    }

    @Override
    public void onFinish() {

    }
}
