/*
 * Click listener that finishes ShareRecordActivity, returning to the screen beneath it.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class ShareRecordCloseListener implements View.OnClickListener {
    final ShareRecordActivity activity;

    ShareRecordCloseListener(ShareRecordActivity shareRecordActivity) {
        activity = shareRecordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
