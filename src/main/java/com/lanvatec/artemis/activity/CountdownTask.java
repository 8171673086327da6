/*
 * Timer task that posts the registration screen's countdown to its handler as message 1 and then
 * decrements it, so the first message carries the starting value.
 */
package com.lanvatec.artemis.activity;

import android.os.Message;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
	
	final RegisterActivity registerActivity;

	public CountdownTask(RegisterActivity registerActivity){
		this.registerActivity = registerActivity;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = registerActivity.countdown;
		registerActivity.handler.sendMessage(msg);
		registerActivity.countdown--;
	}

}
