/*
 * Click listener that finishes FindPasswordActivity, returning to the screen below it in the back
 * stack.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class FindPasswordCloseListener implements View.OnClickListener {
    final FindPasswordActivity activity;

    FindPasswordCloseListener(FindPasswordActivity findPasswordActivity) {
        activity = findPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
