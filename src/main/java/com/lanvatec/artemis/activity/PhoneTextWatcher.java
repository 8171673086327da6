/*
 * Watches the registration phone field. The send-code button is enabled and drawn in the button
 * colour only while the text passes StringUtil.isPhoneNumber; otherwise it is greyed and disabled.
 */
package com.lanvatec.artemis.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.util.StringUtil;

/**
 * @Description: 手机EidtText监听
 */

class PhoneTextWatcher implements TextWatcher {
	
	final RegisterActivity registerActivity;
	
	PhoneTextWatcher(RegisterActivity registerActivity){
		this.registerActivity = registerActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The check runs after every edit, so deleting one digit from a valid number disables the
		// button again at once.
		if (StringUtil.isPhoneNumber(editable.toString())) {
			registerActivity.sendCodeButton.setTextColor(registerActivity
					.getResources().getColor(R.color.button_bg));
			registerActivity.sendCodeButton.setEnabled(true);
		} else {
			registerActivity.sendCodeButton.setTextColor(registerActivity.getResources()
					.getColor(R.color.gray));
			registerActivity.sendCodeButton.setEnabled(false);
		}
	}

	/**
	 * Only the finished text matters, so the before-change and during-change callbacks are left
	 * empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
