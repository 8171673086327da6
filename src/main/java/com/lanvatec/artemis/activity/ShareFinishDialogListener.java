/*
 * Dialog button handler that returns to MainActivity, passing the share screen's position as
 * currentItem, and then finishes ShareActivity.
 */
package com.lanvatec.artemis.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ShareFinishDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ShareFinishDialogListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("currentItem", activity.position);
        // CLEAR_TOP removes the activities above an existing MainActivity in this task before the
        // intent is delivered to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
