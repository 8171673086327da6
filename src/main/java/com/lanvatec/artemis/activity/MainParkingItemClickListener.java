/*
 * Item click listener on the parking list. It stores the tapped ParkingInfo as selectedParking and
 * shows it only if its id differs from the current parkingDeviceId. The list is hidden either way.
 */
package com.lanvatec.artemis.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvatec.artemis.model.ParkingInfo;

class MainParkingItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainParkingItemClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedParking = (ParkingInfo) parent.getAdapter().getItem(position);
        if(activity.selectedParking.getId() !=  activity.parkingDeviceId) {
            activity.showParking(activity.selectedParking);
        }
        activity.parkingListView.setVisibility(View.GONE);
    }
}
