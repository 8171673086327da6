/*
 * Receives the Umeng update check result for MainActivity. A found update opens the library's
 * update dialog, and the no-update, no-wifi and timeout cases each show a short toast. Any other
 * status code matches no case and is ignored.
 */
package com.lanvatec.artemis.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 版本更新事件监听
 * */

class UmengUpdateResultListener implements UmengUpdateListener {

	final MainActivity mainActivity;

	UmengUpdateResultListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			// The activity serves as the dialog's context, and the returned update details are
			// passed on unchanged.
			UmengUpdateAgent.showUpdateDialog(mainActivity, updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(mainActivity, "没有更新", Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(mainActivity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // time out
			Toast.makeText(mainActivity, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
