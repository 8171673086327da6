/*
 * Confirm handler for deleting a bound lock. It closes the dialog first, then asks MainActivity to
 * run the "deleteLock" request. The parking info and its list position are passed as the argument
 * array, in that order.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.widget.ConfirmDialog;

/**
 * 删除绑定锁listener
 * */

class DeleteLockClickListener implements View.OnClickListener {

	final MainActivity mainActivity;
	private final ParkingInfo parkingInfo;
	private final int position;
	private final ConfirmDialog dialog;

	DeleteLockClickListener(MainActivity mainActivity, ConfirmDialog dialog,ParkingInfo parkingInfo,int position) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
		this.parkingInfo = parkingInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		mainActivity.requestWithArgs("deleteLock",new Object[] { parkingInfo,position});
	}

}
