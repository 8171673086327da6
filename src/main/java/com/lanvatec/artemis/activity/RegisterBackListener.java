/*
 * Back-button handler for the registration screen; any click on its view simply finishes
 * RegisterActivity.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class RegisterBackListener implements View.OnClickListener{

	final RegisterActivity registerActivity;
	
	RegisterBackListener(RegisterActivity regActivity){
		this.registerActivity = regActivity;
	}

	@Override
	public void onClick(View arg0) {
		registerActivity.finish();
	}

}
