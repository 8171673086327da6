package com.lanvatec.artemis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvatec.artemis.activity.LoginActivity;
import com.lanvatec.artemis.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launching the app with no session opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchWithoutSessionOpensLogin() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.account));
		assertNotNull(login.findViewById(R.id.password));
		assertNotNull(login.findViewById(R.id.login_button));
	}
}
