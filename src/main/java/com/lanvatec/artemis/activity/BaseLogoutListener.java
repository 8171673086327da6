/*
 * Dialog button handler for logging out. It closes the dialog first, then calls the
 * application-wide static logout, which needs nothing from the activity.
 */
package com.lanvatec.artemis.activity;

import android.content.DialogInterface;

import com.lanvatec.artemis.LanvatecApplication;

class BaseLogoutListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseLogoutListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LanvatecApplication.logout();
    }
}
