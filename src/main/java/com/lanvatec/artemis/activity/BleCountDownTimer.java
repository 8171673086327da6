/*
 * Countdown timer that starts the lock's authentication step once the BLE link is up. Each tick
 * checks the activity's connected flag, and the first tick that sees it set marks auth as in
 * progress and sends exactly one request.
 */
package com.lanvatec.artemis.activity;

import android.os.CountDownTimer;
import android.util.Log;

class BleCountDownTimer extends CountDownTimer {
    final BleActivity bleActivity;
    /**
     * Latches to true after the one request is sent, so later ticks of this timer do nothing.
     */
    boolean ticked = false;
    private final boolean online;

    BleCountDownTimer(BleActivity bleActivity, long millisInFuture, long countDownInterval, boolean online) {
        super(millisInFuture, countDownInterval);
        this.bleActivity = bleActivity;
        this.online = online;
    }

    @Override
    public void onTick(long l) {
        if (bleActivity.connected && !ticked) {
            bleActivity.authInProgress = true;
            ticked = true;
            // Online, it asks the lock for the factor of the server handshake; otherwise it verifies
            // with the confirmed offline key.
            if (online) {
                bleActivity.requestAuthFactor();
            } else {
                Log.i("simpleTag", "llllllllllllllllll");
                bleActivity.requestOfflineVerify(bleActivity.confirmedOfflineKey);
            }

        }
    }

    /**
     * Nothing happens at the end: if connected never became true during the countdown, no request
     * is sent.
     */
    @Override
    public void onFinish() {

    }
}
