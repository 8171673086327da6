package com.lanvatec.artemis;

import android.app.Activity;
import android.app.Application;

import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.model.ParkingListInfo;
import com.lanvatec.artemis.util.SettingStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序对象
 * <p>
 * Holds the state the screens share: the parking list and the open activities, so that the app
 * can close all of them at once.
 */
public class LanvatecApplication extends Application {

	/**
	 * Set in onCreate; every static method here reads it, so none of them may run before the
	 * Application is created.
	 */
	private static LanvatecApplication instance;

	/**
	 * 我的车位列表; its list starts empty, never null.
	 */
	public ParkingListInfo parkingListInfo = emptyParkingList();

	/**
	 * Activities created so far; finished or destroyed ones are dropped when the next one is added.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static LanvatecApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static void addActivity(Activity activity) {
		// Iterates a copy so that removing from the real list does not break the loop.
		for (Activity a : new ArrayList<Activity>(instance.activities)) {
			if (a.isFinishing() || a.isDestroyed()) {
				instance.activities.remove(a);
			}
		}
		instance.activities.add(activity);
	}

	/**
	 * 退出应用: finishes every activity.
	 */
	public static void exitApp() {
		for (Activity a : new ArrayList<Activity>(instance.activities)) {
			a.finish();
		}
		// Cleared so that finished activities are no longer referenced.
		instance.activities.clear();
	}

	/**
	 * 退出登录: forgets the session (cookie and login flag), then exits.
	 */
	public static void logout() {
		// The session is forgotten before the screens close, so the next start sees a logged-out
		// state.
		SettingStore.putString2(instance, "cookie", null);
		SettingStore.putBoolean2(instance, "isLogin", false);
		exitApp();
	}

	/**
	 * Called when the main screen is destroyed: forgets the parking list.
	 */
	public static void cleanUp() {
		instance.parkingListInfo = emptyParkingList();
	}

	private static ParkingListInfo emptyParkingList() {
		ParkingListInfo info = new ParkingListInfo();
		info.setList(new ArrayList<ParkingInfo>());
		return info;
	}
}
