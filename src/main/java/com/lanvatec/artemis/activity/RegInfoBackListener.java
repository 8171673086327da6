/*
 * Back-button handler for the registration info screen: any click closes RegInfoActivity by
 * calling finish().
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class RegInfoBackListener implements View.OnClickListener{

	final RegInfoActivity regInfoActivity;
	
	RegInfoBackListener(RegInfoActivity regActivity){
		this.regInfoActivity = regActivity;
	}

	@Override
	public void onClick(View arg0) {
		regInfoActivity.finish();
	}

}
