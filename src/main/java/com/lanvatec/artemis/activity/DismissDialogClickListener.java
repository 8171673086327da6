/*
 * Cancel handler for a MainActivity confirmation dialog: tapping only dismisses the dialog given
 * at construction, with no request sent and no state changed.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

import com.lanvatec.artemis.widget.ConfirmDialog;

/**
 * 解除确认弹窗
 * */

class DismissDialogClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	private final ConfirmDialog dialog;
	DismissDialogClickListener(MainActivity mainActivity,ConfirmDialog dialog){
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
