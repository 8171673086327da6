/*
 * Stand-in for the Umeng push SDK's agent. There is no push server: deliver(body) plays the
 * server's part and starts the registered service with the message JSON in the "body" extra
 * (shape: see entity.UMessage).
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private boolean enabled;
	private Class<? extends UmengBaseIntentService> serviceClass;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	/** Turns pushes on; until then deliver drops messages. */
	public void enable() {
		enabled = true;
	}

	/** Registers the device at app start, so that it has its token. */
	public void onAppStart() {
		UmengRegistrar.getRegistrationId(context);
	}

	/** The service that receives pushes. */
	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.serviceClass = serviceClass;
	}

	/**
	 * Delivers a push: starts the registered service with the JSON in the "body" extra.
	 *
	 * @return the intent started, or null when push is not enabled or no service is registered
	 */
	public Intent deliver(String body) {
		if (!enabled || serviceClass == null) {
			return null;
		}
		Intent intent = new Intent(context, serviceClass).putExtra("body", body);
		context.startService(intent);
		return intent;
	}
}
