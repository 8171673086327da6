/*
 * Click listener that finishes SettingActivity, returning to the previous screen.
 */
package com.lanvatec.artemis.activity;

import android.view.View;

class SettingCloseListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingCloseListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
