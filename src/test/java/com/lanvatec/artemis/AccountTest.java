package com.lanvatec.artemis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvatec.artemis.activity.FindPasswordActivity;
import com.lanvatec.artemis.activity.LoginActivity;
import com.lanvatec.artemis.activity.MainActivity;
import com.lanvatec.artemis.activity.RegInfoActivity;
import com.lanvatec.artemis.activity.RegisterActivity;
import com.lanvatec.artemis.activity.SettingActivity;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.json.JsonParser;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.model.VerifiCodeInfo;
import com.lanvatec.artemis.service.MyPushIntentService;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.util.PasswordUtil;
import com.lanvatec.artemis.util.SettingStore;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.widget.CircleProgressBarView;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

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

	/** Fills in the login screen and clicks login. */
	private void tryLogin(String cellphone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.type(login, R.id.account, cellphone);
		TestSupport.type(login, R.id.password, password);
		login.findViewById(R.id.login_button).performClick();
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

	@Test
	public void loginRefusesBadInput() {
		tryLogin("1380000000", "secret1");
		TestSupport.waitForToast(context.getString(R.string.hint_cellphone));
		tryLogin("13800000001", " ");
		TestSupport.waitForToast("密码不能为空");
		tryLogin("13800000001", "wrong1");
		TestSupport.waitForToast("密码错误");
		tryLogin("13900000009", "secret1");
		TestSupport.waitForToast("账号不存在");
		assertFalse(SettingStore.getBoolean2(context, "isLogin"));
	}

	@Test
	public void sendCodeMailsCodeAndCountsDown() {
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = screen.get();
		TestSupport.type(login, R.id.account, "13800000001");
		TextView button = login.findViewById(R.id.send_code_button);
		button.performClick();
		TestSupport.waitForToast("验证码已发送，请查收");
		TestSupport.waitFor(() -> button.getText().toString().startsWith("重新发送  "));
		assertFalse(button.isClickable());
		// The code logs in in place of the password.
		TestSupport.type(login, R.id.password, ServerStandIn.lastSms("13800000001"));
		login.findViewById(R.id.login_button).performClick();
		TestSupport.next(login, MainActivity.class);
		// Leaving the screen stops its countdown.
		screen.destroy();
	}

	@Test
	public void signUpChecksCodeRegistersAndLogsIn() {
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = screen.get();
		TextView send = register.findViewById(R.id.send_code_button);
		TestSupport.type(register, R.id.cellphone_input, "1390000000");
		assertFalse(send.isEnabled());
		assertEquals(context.getColor(R.color.gray), send.getCurrentTextColor());
		TestSupport.type(register, R.id.cellphone_input, "13900000002");
		assertTrue(send.isEnabled());
		assertEquals(context.getColor(R.color.button_bg), send.getCurrentTextColor());
		send.performClick();
		TestSupport.waitForToast("验证码已发送，请注意查收");
		TestSupport.type(register, R.id.password_input, "abc");
		register.findViewById(R.id.submit_button).performClick();
		TestSupport.waitForToast(context.getString(R.string.user_pwd_format_error));
		TestSupport.type(register, R.id.password_input, "abc123");
		TestSupport.type(register, R.id.confirm_password_input, "abc124");
		register.findViewById(R.id.submit_button).performClick();
		TestSupport.waitForToast("两次密码输入不一致");
		TestSupport.type(register, R.id.confirm_password_input, "abc123");
		String code = ServerStandIn.lastSms("13900000002");
		TestSupport.type(register, R.id.code_input, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		register.findViewById(R.id.submit_button).performClick();
		TestSupport.waitForToast("验证码错误");
		TestSupport.type(register, R.id.code_input, code);
		register.findViewById(R.id.submit_button).performClick();
		TestSupport.next(register, MainActivity.class);
		assertEquals("13900000002", SettingStore.getString2(context, "loginName"));
		assertTrue(SettingStore.getString2(context, "cookie").startsWith("SESSION="));
		screen.destroy();
	}

	@Test
	public void findPasswordSetsNewPassword() {
		Intent intent = new Intent(context, FindPasswordActivity.class).putExtra("loginName", "13800000001");
		ActivityController<FindPasswordActivity> screen = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup();
		FindPasswordActivity find = screen.get();
		find.findViewById(R.id.account_sendcode_button).performClick();
		TestSupport.waitForToast("验证码已发送，请注意查收");
		TestSupport.type(find, R.id.account_verificate_code, ServerStandIn.lastSms("13800000001"));
		TestSupport.type(find, R.id.account_password_input, "newpass");
		TestSupport.type(find, R.id.account_confirm_password_input, "newpass");
		find.findViewById(R.id.account_reset_button).performClick();
		// With no session the main screen goes on to login.
		TestSupport.next(TestSupport.next(find, MainActivity.class), LoginActivity.class);
		tryLogin("13800000001", "secret1");
		TestSupport.waitForToast("密码错误");
		TestSupport.login("13800000001", "newpass");
		screen.destroy();
	}

	/** Has a sign-up or reset code sent and checked, as the code screens do; returns the uuid. */
	private String uuid(String cellphone, boolean findback) throws Exception {
		AccountServiceImpl service = new AccountServiceImpl();
		Map<String, Object> params = new HashMap<>();
		params.put("cellphone", cellphone);
		if (findback) {
			service.sendFindbackCode(context, params);
		} else {
			service.sendRegisterCode(context, params);
		}
		params.put("code", ServerStandIn.lastSms(cellphone));
		ExtJsonForm form = findback ? service.checkFindbackCode(context, params) : service.checkRegisterCode(context, params);
		return ((VerifiCodeInfo) JsonParser.parse(form.getData(), VerifiCodeInfo.class)).getUuid();
	}

	private RegInfoActivity regInfo(String cellphone, boolean findback) throws Exception {
		Intent intent = new Intent(context, RegInfoActivity.class).putExtra("uuid", uuid(cellphone, findback))
				.putExtra("cellphone", cellphone).putExtra("isFindback", findback);
		return Robolectric.buildActivity(RegInfoActivity.class, intent).setup().get();
	}

	@Test
	public void setPasswordScreenRegistersOrResets() throws Exception {
		RegInfoActivity reg = regInfo("13900000003", false);
		CircleProgressBarView meter = reg.findViewById(R.id.progressbar_login);
		TestSupport.type(reg, R.id.reginfo_password_input, "abc");
		assertEquals(5, meter.getProgress());
		TestSupport.type(reg, R.id.reginfo_password_input, "abc12!x");
		assertEquals(65, meter.getProgress());
		reg.findViewById(R.id.reginfo_submit_button).performClick();
		TestSupport.next(reg, MainActivity.class);
		assertTrue(SettingStore.getString2(context, "cookie").startsWith("SESSION="));
		assertTrue(SettingStore.getBoolean2(context, "isLogin"));
		assertEquals("13900000003", SettingStore.getString2(context, "loginName"));

		RegInfoActivity reset = regInfo("13800000001", true);
		assertEquals("重置密码", ((TextView) reset.findViewById(R.id.reginfo_submit_button)).getText().toString());
		TestSupport.type(reset, R.id.reginfo_password_input, "other1");
		reset.findViewById(R.id.reginfo_submit_button).performClick();
		TestSupport.next(reset, MainActivity.class);
		TestSupport.login("13800000001", "other1");
	}

	/** Checks that the screen went back to login with the session gone, here and on the server. */
	private void assertLoggedOut(Activity from, String oldCookie) {
		TestSupport.next(from, LoginActivity.class);
		assertEquals("", SettingStore.getString2(context, "cookie"));
		assertTrue(new ParkingDao(context).queryParkingInfoList().isEmpty());
		// The old session is refused: the app's next request with it is told to log in.
		SettingStore.putString2(context, "cookie", oldCookie);
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitForToast(context.getString(R.string.err703));
	}

	private MainActivity loginWithCachedLock() {
		MainActivity main = TestSupport.login("13800000001", "secret1");
		ParkingInfo lock = new ParkingInfo();
		lock.setId(7L);
		lock.setName("A1");
		new ParkingDao(context).saveParkingInfo(lock);
		return main;
	}

	@Test
	public void logoutFromDrawerAndSettings() {
		MainActivity main = loginWithCachedLock();
		String cookie = SettingStore.getString2(context, "cookie");
		main.findViewById(R.id.logout).performClick();
		assertLoggedOut(main, cookie);

		main = loginWithCachedLock();
		cookie = SettingStore.getString2(context, "cookie");
		main.findViewById(R.id.settings).performClick();
		SettingActivity settings = TestSupport.next(main, SettingActivity.class);
		settings.findViewById(R.id.logout_view).performClick();
		assertLoggedOut(settings, cookie);
	}

	private Dialog waitForDialog() {
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号已在别处登录，是否重新登录?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		return dialog;
	}

	@Test
	public void loginElsewhereShowsReloginDialog() {
		loginWithCachedLock();
		String first = SettingStore.getString2(context, "cookie");
		TestSupport.login("13800000001", "secret1");
		// The first device, with its own cookie, sends its next request.
		SettingStore.putString2(context, "cookie", first);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = waitForDialog();
		assertTrue(new ParkingDao(context).queryParkingInfoList().isEmpty());
		dialog.findViewById(R.id.dialog_positive).performClick();
		TestSupport.next(main, LoginActivity.class);

		// A push "99" with the app in front shows the same dialog; 退出 leaves the app.
		ShadowDialog.reset();
		TestSupport.inFront(true);
		Intent push = PushAgent.getInstance(context).deliver("{\"body\":{\"custom\":\"99\",\"title\":\"t\",\"text\":\"x\"}}");
		Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
		dialog = waitForDialog();
		dialog.findViewById(R.id.dialog_negative).performClick();
		assertTrue(main.isFinishing());
		assertFalse(SettingStore.getBoolean2(context, "isLogin"));
	}

	@Test
	public void backOnLoginLeavesApp() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		LoginActivity login = TestSupport.next(main, LoginActivity.class);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void requestFailuresShowTheirToasts() {
		ServerStandIn.stop();
		try {
			tryLogin("13800000001", "secret1");
			TestSupport.waitForToast("连接服务器异常");
		} finally {
			ServerStandIn.start();
		}
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		tryLogin("13800000001", "secret1");
		TestSupport.waitForToast("网络连接异常");
	}

	@Test
	public void phonePasswordAndStrengthRules() {
		assertTrue(StringUtil.isPhoneNumber("13800000001"));
		assertTrue(StringUtil.isPhoneNumber("+8615800000001"));
		assertFalse(StringUtil.isPhoneNumber("12800000001"));
		assertFalse(StringUtil.isPhoneNumber("138000000012"));
		assertFalse(StringUtil.isPhoneNumber("1380000000a"));
		assertTrue(StringUtil.isValidPassword("ab_1."));
		assertTrue(StringUtil.isValidPassword("abcdefghij0123456789"));
		assertFalse(StringUtil.isValidPassword("abcd"));
		assertFalse(StringUtil.isValidPassword("abcdefghij01234567890"));
		assertFalse(StringUtil.isValidPassword("密码密码密码"));
		// Control characters and a lone surrogate half go; a character beyond 0xFFFF stays.
		assertEquals("Li 😀", StringUtil.stripControlChars("Li\u0001 😀\uD800"));
		assertEquals(0, PasswordUtil.getPasswordStrength(" "));
		assertEquals(5, PasswordUtil.getPasswordStrength("a1!"));
		assertEquals(13, PasswordUtil.getPasswordStrength("abcdef"));
		assertEquals(29, PasswordUtil.getPasswordStrength("abc123"));
		assertEquals(65, PasswordUtil.getPasswordStrength("ab12!#x"));
	}
}
