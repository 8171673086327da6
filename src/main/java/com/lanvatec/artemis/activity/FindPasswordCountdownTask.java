/*
 * Timer task that posts a what=1 message carrying the current countdownSeconds to the activity's
 * handler, then decrements the field.
 */
package com.lanvatec.artemis.activity;

import android.os.Message;

import java.util.TimerTask;

public class FindPasswordCountdownTask extends TimerTask {
    final FindPasswordActivity activity;

    public FindPasswordCountdownTask(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        message.obj = activity.countdownSeconds;
        activity.handler.sendMessage(message);
        // The decrement comes after the send, so at 60 the message carries 60 and the field
        // becomes 59.
        activity.countdownSeconds--;
    }
}
