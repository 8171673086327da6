/*
 * Click listener that finishes FriendsActivity, returning to the screen beneath it.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class FriendsCloseListener implements View.OnClickListener {
    final FriendsActivity activity;

    FriendsCloseListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
