/*
 * Dialog button handler that closes the confirm dialog first, then sends the request named by
 * ShareActivity's static inviteAction.
 */
package com.lanvatec.artemis.activity;

import android.content.DialogInterface;

class ShareConfirmDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ShareConfirmDialogListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.request(ShareActivity.inviteAction);
    }
}
