/*
 * Item click listener that opens OperateRecordActivity for the tapped User, passing the user and
 * the share screen's parkingDeviceId as extras. User must be Parcelable or Serializable for
 * putExtra.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvatec.artemis.model.User;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareActivity activity;

    ShareItemClickListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = (User) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, OperateRecordActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("parkingDeviceId", activity.parkingDeviceId);
        activity.startActivity(intent);
    }
}
