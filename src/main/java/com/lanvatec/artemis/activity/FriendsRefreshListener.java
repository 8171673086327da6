package com.lanvatec.artemis.activity;

import android.view.View;

/**
 * The title bar's 完成 button returns the chosen phones to the share screen.
 */
class FriendsRefreshListener implements View.OnClickListener {
    final FriendsActivity activity;

    FriendsRefreshListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmSelection();
    }
}
