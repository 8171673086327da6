/*
 * Item click listener for FriendsActivity's list. Its handler body is empty, so tapping a row has
 * no effect.
 */
package com.lanvatec.artemis.activity;

import android.view.View;
import android.widget.AdapterView;

class FriendsItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsActivity activity;

    FriendsItemClickListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
