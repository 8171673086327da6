/*
 * Handles swipe-menu clicks on the parking list. The index follows the order in which
 * MainSwipeMenuCreator adds items: rename at 0 and delete at 1. Any other index does nothing.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;

import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.view.swipemenulistview.SwipeMenu;
import com.lanvatec.artemis.view.swipemenulistview.SwipeMenuItemClickListener;

class MainSwipeMenuItemListener implements SwipeMenuItemClickListener {
    final MainActivity activity;

    MainSwipeMenuItemListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        ParkingInfo parkingInfo = (ParkingInfo) activity.parkingListView.getAdapter().getItem(position);
        switch (index) {
            case 0:
                // rename
                Intent intent = new Intent(activity, SetLockNameActivity.class);
                // The rename screen gets the id, the source tag "main", the row position and the
                // whole ParkingInfo, which therefore must be Parcelable or Serializable.
                intent.putExtra("parkingDeviceId", parkingInfo.getId());
                intent.putExtra("form", "main");
                intent.putExtra("position", position);
                intent.putExtra("parkingInfo", parkingInfo);
                activity.startActivity(intent);
                break;
            case 1:
                // delete
                activity.confirmDelete(parkingInfo, position);

                break;
        }

        return false;
    }
}
