/*
 * Text watcher that, after every edit, re-checks the whole text with StringUtil.isPhoneNumber and
 * enables or disables sendCodeButton.
 */
package com.lanvatec.artemis.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.util.StringUtil;

class FindPasswordTextWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    FindPasswordTextWatcher(FindPasswordActivity findPasswordActivity) {
        activity = findPasswordActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on each change, so deleting one digit from a valid number disables the button
        // again. The text color always changes together with the enabled state.
        if(StringUtil.isPhoneNumber(s.toString())) {
            activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.button_text_enabled));
            activity.sendCodeButton.setEnabled(true);
        } else {
            activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.button_text_disabled));
            activity.sendCodeButton.setEnabled(false);
        }
    }
}
