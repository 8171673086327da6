/*
 * Stand-in for the Umeng push SDK's base service: an IntentService that hands each intent it is
 * started with (a push carries its JSON in the "body" extra) to onMessage.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;

public class UmengBaseIntentService extends IntentService {

	private static final String TAG = UmengBaseIntentService.class.getName();

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	/** Called for each push; subclasses read the "body" extra. */
	protected void onMessage(Context context, Intent intent) {
		Log.d(TAG, "push received: " + intent.getStringExtra("body"));
	}
}
