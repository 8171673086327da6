/*
 * Dialog button handler that sends the user to the login screen. It starts LoginActivity from the
 * owning BaseActivity as a new task and does not dismiss the dialog itself.
 */
package com.lanvatec.artemis.activity;

import android.content.DialogInterface;
import android.content.Intent;

class BaseLoginRedirectListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseLoginRedirectListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
