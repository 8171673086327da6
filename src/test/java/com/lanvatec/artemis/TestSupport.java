package com.lanvatec.artemis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;

import com.lanvatec.artemis.activity.LoginActivity;
import com.lanvatec.artemis.activity.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

/** Shared steps of the tests: a fresh server, waiting for replies, moving between screens. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the server stand-in with no state. */
	public static void freshServer() {
		ServerStandIn.start();
		// Reset after start, so each test begins without the accounts or devices that an earlier
		// test added.
		ServerStandIn.reset();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 10 seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Runs the main-looper work that is due, such as the reply callbacks. The sleep below
			// gives the request threads time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen to start another one of the given class and brings that one up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		// A one-element array, because the lambda cannot assign a local variable.
		// getNextStartedActivity() takes the intent off the list, so it is kept the first time it
		// is not null.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Fails when the screen started a screen of another class.
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Waits until a toast with the given text shows. */
	public static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast that was followed by another one
		// does not end the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types into the screen's text field. */
	public static void type(Activity activity, int id, String text) {
		// A wrong id, or an id from another screen's layout, fails here instead of with a
		// NullPointerException below.
		EditText field = activity.findViewById(id);
		assertNotNull(field);
		field.setText(text);
	}

	/**
	 * The app in front or away, as current Android versions report it: the running tasks list
	 * only the app's own task, and the process's importance tells front from away.
	 */
	public static void inFront(boolean front) {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The single listed task has the main screen on top. Only the importance below changes
		// between front and away.
		task.topActivity = new ComponentName(context, MainActivity.class);
		shadowOf(manager).setTasks(List.of(task));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
		// IMPORTANCE_CACHED stands for away.
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(manager).setProcesses(List.of(process));
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	public static MainActivity login(String cellphone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, cellphone);
		type(login, R.id.password, password);
		// The click sends the login request. next() waits for its reply to start the main screen.
		login.findViewById(R.id.login_button).performClick();
		return next(login, MainActivity.class);
	}
}
