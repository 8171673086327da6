/*
 * Timer task that posts a what=1 message holding the current countdownSeconds to LoginActivity's
 * handler, then decrements the field. A run at 30 sends 30 and leaves 29.
 */
package com.lanvatec.artemis.activity;

import android.os.Message;

import java.util.TimerTask;

public class LoginCountdownTask extends TimerTask {
    final LoginActivity activity;

    public LoginCountdownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        message.obj = activity.countdownSeconds;
        activity.handler.sendMessage(message);
        activity.countdownSeconds--;
    }
}
