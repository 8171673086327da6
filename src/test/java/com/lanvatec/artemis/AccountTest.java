package com.lanvatec.artemis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lanvatec.artemis.activity.MainActivity;
import com.lanvatec.artemis.util.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Accounts and the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.freshServer();
		ServerStandIn.addAccount("13800000001", "secret1", "Li");
	}

	@Test
	public void loginOpensMainAndKeepsSession() {
		MainActivity main = TestSupport.login("13800000001", "secret1");
		assertTrue(SettingStore.getBoolean2(context, "isLogin"));
		assertTrue(SettingStore.getString2(context, "cookie").startsWith("SESSION="));
		assertEquals("Li", SettingStore.getString2(context, "userName"));
		assertEquals("13800000001", SettingStore.getString2(context, "loginName"));
		assertTrue(SettingStore.getLong2(context, "userId") > 0);
	}
}
