/*
 * Click handler for the about page's back control: any tap simply closes the owning AboutActivity
 * through finish().
 */
package com.lanvatec.artemis.activity;

import android.view.View;

/**
 * 关于页面返回事件
 * */

class AboutBackClickListener implements View.OnClickListener {
	
	final AboutActivity aboutActivity;
	
	AboutBackClickListener(AboutActivity aboutActivity){
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		aboutActivity.finish();
	}

}
