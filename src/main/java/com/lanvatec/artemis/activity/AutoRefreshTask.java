/*
 * Timer task driven by MainActivity's polling timer. It stops polling once the app has stayed in
 * the background too long. At most once per 8 seconds it posts a refresh message to the UI
 * handler, or a delayed retry message when the lock state or the timeout flag holds the refresh
 * back.
 */
package com.lanvatec.artemis.activity;

import android.util.Log;

import java.util.TimerTask;

/**
 * 自动轮询任务
 * */

class AutoRefreshTask extends TimerTask {

	final MainActivity mainActivity;

	AutoRefreshTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {

		long endPollTime = System.currentTimeMillis();

		// 是否超时处理
		if (!mainActivity.isAppInForeground()) {
			// 900000 ms is 15 minutes measured from lastHomeTime; the run is not cut short after
			// stopPolling, so the refresh check below still runs.
			if ((endPollTime - mainActivity.lastHomeTime) > 900000L) {
				Log.i("simpleTag", "test00000");
				mainActivity.stopPolling();
			}
		}

		if (endPollTime - mainActivity.pollStart >= 8000) {
			// pollStart is reset before sending, so the next refresh needs another full 8000 ms;
			// e.g. pollStart 10000 and now 18000 fires and sets pollStart to 18000.
			mainActivity.pollStart = endPollTime;
			int state = mainActivity.lockState;

			// A lock state of 1 or a set timedOut flag sends message 112 after 250 ms instead of
			// message 2222 right away.
			if (state != 1 && !mainActivity.timedOut) {// 正常处理，控制状态
				Log.i("simpleTag", "自动模式·········3");
				mainActivity.uiHandler.obtainMessage(2222)
						.sendToTarget();
			} else {// 否则延时重发刷新

				mainActivity.uiHandler.sendEmptyMessageDelayed(112, 250);
			}
		}
	}

}
