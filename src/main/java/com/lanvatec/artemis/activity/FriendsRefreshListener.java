package com.lanvatec.artemis.activity;

import android.view.View;

/**
 * The refresh button re-registers the login receiver.
 */
class FriendsRefreshListener implements View.OnClickListener {
    final FriendsActivity activity;

    FriendsRefreshListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.registerLoginReceiver();
    }
}
