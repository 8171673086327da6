package com.lanvatec.artemis.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvatec.artemis.util.PasswordUtil;

/**
 * Shows the strength of the password as it is typed on the screen's progress circle (max 100).
 */
class PasswordWatcher implements TextWatcher {

	final RegInfoActivity activity;

	PasswordWatcher(RegInfoActivity regInfoActivity) {
		activity = regInfoActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Runs after every change, deletions included, so the circle always matches the current
		// text.
		activity.progressBar.setProgress(PasswordUtil.getPasswordStrength(editable.toString()));
	}
}
