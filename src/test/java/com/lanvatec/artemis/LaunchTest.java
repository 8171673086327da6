/*
 * Stores a login name, launches MainActivity, takes the intent it started and builds LoginActivity
 * from it to read the filled-in account field.
 */
package com.lanvatec.artemis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanvatec.artemis.activity.LoginActivity;
import com.lanvatec.artemis.activity.MainActivity;
import com.lanvatec.artemis.util.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launching the app with no session opens the login screen, the last login name filled in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchWithoutSessionOpensLogin() {
		// Nothing but the login name is stored, so the main screen finds no session and hands over
		// to login.
		SettingStore.putString2(RuntimeEnvironment.getApplication(), "loginName", "13800000001");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Robolectric records the started intent instead of starting the activity, so the test
		// builds LoginActivity from that intent itself.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.account)).getText().toString());
		assertNotNull(login.findViewById(R.id.password));
		assertNotNull(login.findViewById(R.id.login_button));
	}
}
