/*
 * Back-button handler for the operation record screen: a click finishes OperateRecordActivity,
 * which closes that screen.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

/**操作记录事件监听**/

class OperateRecordBackListener implements View.OnClickListener{
	
	final OperateRecordActivity operateRecordActivity;
	
	OperateRecordBackListener(OperateRecordActivity operateRecordActivity){
		this.operateRecordActivity = operateRecordActivity;
	}

	@Override
	public void onClick(View arg0) {
		operateRecordActivity.finish();
	}

}
