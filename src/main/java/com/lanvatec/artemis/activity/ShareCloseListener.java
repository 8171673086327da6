/*
 * Click listener that finishes ShareActivity, returning to the screen beneath it.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareCloseListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
