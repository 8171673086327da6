/*
 * Drives the lock screens end to end under Robolectric against ServerStandIn. Each test gets a
 * fresh server with one account, logs in through TestSupport and binds locks through the app's
 * DefaultApiService, then works the screens by clicks, typing and synthetic touches. Activity
 * results and pushes are fed in by hand: receiveResult hands a finished naming screen's result to
 * its caller, and push builds a PushAgent intent and runs MyPushIntentService on it. Checks read
 * the visible rows, the ParkingDao cache and the server's own list through serverList, so a step
 * is seen both on screen and where it is stored.
 */
package com.lanvatec.artemis;

import static com.lanvatec.artemis.TestSupport.next;
import static com.lanvatec.artemis.TestSupport.type;
import static com.lanvatec.artemis.TestSupport.waitFor;
import static com.lanvatec.artemis.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatec.artemis.activity.AboutActivity;
import com.lanvatec.artemis.activity.MainActivity;
import com.lanvatec.artemis.activity.ScanQRCodeActivity;
import com.lanvatec.artemis.activity.SetLockNameActivity;
import com.lanvatec.artemis.activity.SettingActivity;
import com.lanvatec.artemis.adapter.ParkingAdapter;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.service.MyPushIntentService;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ServerStandIn;

/** My locks: the list, picking, adding by SN, renaming, deleting, settings, push and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MyLocksTest {

	/**
	 * The cache, settings and service calls in these tests are opened on this application, so they
	 * share state with the screens under test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs after every test, pass or fail, so a failed update test leaves no pending update
	 * behind.
	 */
	@After
	public void tearDown() {
		// The update stand-in's state is static: it must not reach the next test.
		UmengUpdateAgent.setPendingUpdate(null);
		UmengUpdateAgent.setUpdateListener(null);
	}

	/**
	 * Every test starts from an empty server and the one account that mainWith and
	 * TestSupport.login use, so locks bound in one test never reach another.
	 */
	@Before
	public void setUp() {
		TestSupport.freshServer();
		ServerStandIn.addAccount("13800000001", "secret1", "Li");
		// The device's part: the scan screen's beep can be played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Logs in, binds locks SN1..SNn and opens a main screen that lists them. */
	private ActivityController<MainActivity> mainWith(int locks) throws Exception {
		// Login comes first: bind adds locks through the app's service, which binds them to the
		// account the current session holds.
		TestSupport.login("13800000001", "secret1");
		// With locks = 0 the loop binds nothing and the screen opens on an empty account.
		for (int i = 1; i <= locks; i++) {
			bind(i);
		}
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The list loads in the background and its adapter is set only once the load is done, so
		// the returned screen already shows the locks.
		waitFor(() -> list(main.get()).getAdapter() != null);
		return main;
	}

	/** Adds lock SNi to the inventory and binds it to the session's account through the app's service. */
	private void bind(int i) throws Exception {
		// The MAC's last byte is i in two hex digits: i = 2 gives AA:BB:CC:DD:EE:02, which the
		// picking test expects, and i = 12 gives AA:BB:CC:DD:EE:0C.
		ServerStandIn.addDevice("SN" + i, String.format("AA:BB:CC:DD:EE:%02X", i), "00112233445566778899AABBCCDDEEFF", "11223344");
		// A refused bind fails the test here rather than later as a short list.
		assertTrue(new DefaultApiService().addLock(context, params("snCode", "SN" + i)).isSuccess());
	}

	/**
	 * Builds a request map from alternating keys and values, so params("page", 1) gives {page=1}.
	 * An odd count of arguments throws ArrayIndexOutOfBoundsException, and a key that is not a
	 * String throws ClassCastException.
	 */
	private static Map<String, Object> params(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** My locks as the server lists them (page 1). */
	private String serverList() throws Exception {
		// getData is the raw JSON text, so callers test it for substrings such as a quoted name
		// field.
		return new DefaultApiService().loadParkingList(context, params("page", 1)).getData();
	}

	private static ListView list(MainActivity main) {
		return main.findViewById(R.id.parking_listview);
	}

	/** The texts of the view with the id in each row on screen. */
	private static List<String> rows(MainActivity main, int id) {
		// Only rows laid out on screen are read, since getChildCount counts the ListView's
		// children rather than its adapter's items; a row without the id adds nothing.
		List<String> texts = new ArrayList<String>();
		ListView list = list(main);
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Swipes the first row on screen to the left and returns its menu item with the title. */
	private static View swipeMenu(ListView list, String title) {
		waitFor(() -> list.getChildCount() > 0);
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// The touch starts 10 px inside the right edge at the row's vertical middle; the steps
		// below move it 200 px to the left.
		float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } }) {
			// The arguments are downTime, eventTime, action, x, y and metaState; each event is
			// recycled once it has been dispatched.
			MotionEvent event = MotionEvent.obtain(0, 0, step[0], x - step[1], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		// Child 0 is skipped; each later child is read as a TextView, and the one whose text
		// equals title must also be visible.
		for (int i = 1; i < row.getChildCount(); i++) {
			if (title.equals(((TextView) row.getChildAt(i)).getText().toString())) {
				assertEquals(View.VISIBLE, row.getChildAt(i).getVisibility());
				return row.getChildAt(i);
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void myLocksArePagedCachedAndReadFromCacheWhenServerIsDown() throws Exception {
		// Twelve locks span two pages, so the first load lists 10 rows besides the footer.
		MainActivity main = mainWith(12).get();
		ListView list = list(main);
		waitFor(() -> !rows(main, R.id.item_name).isEmpty());
		assertEquals("SN1", rows(main, R.id.item_name).get(0));
		assertEquals("Li", rows(main, R.id.owner_name).get(0));
		assertEquals("自用", rows(main, R.id.relation).get(0));
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Selecting the last entry scrolls to the footer, which loads page 2; afterwards the cache
		// holds all 12.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
		assertEquals(12, new ParkingDao(context).queryParkingInfoList().size());
		// A push "1" after page 2 reloads from page 1; scrolling down again lists all 12 once.
		Object before = list.getAdapter();
		TestSupport.inFront(true);
		push("1");
		waitFor(() -> list.getAdapter() != before || list.getAdapter().getCount() - list.getFooterViewsCount() != 12);
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 12);
		// The count must be exactly 12, not just at least 12: page 2 after the reload must not add
		// the same locks a second time.
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());

		// With the server stopped, a new screen still lists all 12 from the cache; here getCount
		// alone is 12, so this list carries no footer row.
		ServerStandIn.stop();
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(offline).getAdapter() != null);
		assertEquals(12, list(offline).getAdapter().getCount());
	}

	@Test
	public void oneLockIsShownDirectlyAndNoLockShowsTheEmptyLayout() throws Exception {
		ActivityController<MainActivity> emptyScreen = mainWith(0);
		MainActivity empty = emptyScreen.get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("无设备", text(empty, R.id.status_text));
		// Leaving the screen lets go of its receivers.
		long receivers = homeKeyReceivers();
		emptyScreen.destroy();
		// Destroying the screen removes exactly one receiver for ACTION_CLOSE_SYSTEM_DIALOGS.
		assertEquals(receivers - 1, homeKeyReceivers());

		// With a single lock the layout changes: the lock is shown in the header, and neither the
		// list nor the empty layout is visible.
		bind(1);
		MainActivity one = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(one).getAdapter() != null);
		assertEquals("SN1", text(one, R.id.parking_name_text));
		assertEquals("未连接", text(one, R.id.status_text));
		assertEquals(View.GONE, list(one).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.empty_layout).getVisibility());

		// Offline, the single lock comes from the cache and still gets the header layout; its name
		// arrives asynchronously, hence the wait.
		ServerStandIn.stop();
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "SN1".equals(text(offline, R.id.parking_name_text)));
		assertEquals(View.GONE, list(offline).getVisibility());
	}

	private long homeKeyReceivers() {
		return shadowOf((Application) context).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).count();
	}

	@Test
	public void aRowRecycledForARentedLockShowsOnlyThatLock() {
		// The owned lock has relation type 1 and the rented one type 3, each with a different
		// owner.
		ParkingInfo own = new ParkingInfo(), rented = new ParkingInfo();
		own.setRelationType(1);
		own.setOwnerName("Li");
		rented.setRelationType(3);
		rented.setOwnerName("Wu");
		ParkingAdapter adapter = new ParkingAdapter(Arrays.asList(own, rented), context);
		// The row built for position 0 is passed back as convertView for position 1. Every field
		// set for the owned lock must be reset for the rented one: the owner, the relation text
		// and the image, which must end with no drawable.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("Wu", ((TextView) row.findViewById(R.id.owner_name)).getText().toString());
		assertEquals("租用", ((TextView) row.findViewById(R.id.relation)).getText().toString());
		assertNull(((ImageView) row.findViewById(R.id.item_image)).getDrawable());
	}

	@Test
	public void pickingALockFetchesItsDetailAndTheButtonsWork() throws Exception {
		MainActivity main = mainWith(2).get();
		ListView list = list(main);
		// Position 1 picks the second row, SN2; no row view is passed.
		list.performItemClick(null, 1, 1);
		assertEquals("SN2", text(main, R.id.parking_name_text));
		assertEquals(View.GONE, list.getVisibility());
		// Picking fetches the lock's detail in the background and caches it under id 2, carrying
		// the MAC that bind(2) registered.
		waitFor(() -> new ParkingDao(context).queryParkingDetail(2) != null);
		assertEquals("AA:BB:CC:DD:EE:02", new ParkingDao(context).queryParkingDetail(2).getLock().getMac());

		ImageView toggle = main.findViewById(R.id.toggle_button);
		// The toggle shows the list with the up arrow and hides it again with the down arrow;
		// getCreatedFromResId tells which drawable resource is set.
		toggle.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(R.drawable.up_arrow, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(R.drawable.down_arrow, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		main.findViewById(R.id.menu).performClick();
		DrawerLayout drawer = main.findViewById(R.id.drawer);
		// The display's part: frames that run the drawer's slide.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
		// Only after these frames is the drawer open and showing the account's user name.
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals("Li", text(main, R.id.user_name));
	}

	@Test
	public void addingALockBySnBindsNamesAndListsIt() throws Exception {
		ActivityController<MainActivity> controller = mainWith(0);
		MainActivity main = controller.get();
		ServerStandIn.addDevice("SN7", "AA:BB:CC:DD:EE:07", "00112233445566778899AABBCCDDEEFF", "11223344");
		main.findViewById(R.id.empty_button).performClick();
		ScanQRCodeActivity scan = next(main, ScanQRCodeActivity.class);
		// With the SN field empty nothing is sent, so no progress dialog is ever created.
		scan.findViewById(R.id.manual_input_button).performClick();
		assertNull(scan.progressDialog);
		type(scan, R.id.sn_code_input, "SN404");
		scan.findViewById(R.id.manual_input_button).performClick();
		waitForToast("车位锁不存在");

		// SN7 was added to the inventory above but bound to no account, so this bind succeeds: it
		// puts one lock in the application's list and caches its MAC.
		type(scan, R.id.sn_code_input, "SN7");
		scan.findViewById(R.id.manual_input_button).performClick();
		waitForToast("添加车位锁成功");
		assertEquals(1, LanvatecApplication.getInstance().parkingListInfo.getList().size());
		assertEquals("AA:BB:CC:DD:EE:07", new ParkingDao(context).queryParkingInfoList().get(0).getMac());
		SetLockNameActivity naming = next(scan, SetLockNameActivity.class);
		type(naming, R.id.lock_name_edit, "Home");
		naming.findViewById(R.id.save_button).performClick();
		waitFor(naming::isFinishing);
		// Robolectric does not deliver the naming screen's result, so the test hands it to the
		// scan screen, which then finishes.
		shadowOf(scan).receiveResult(naming.getIntent(), shadowOf(naming).getResultCode(), shadowOf(naming).getResultIntent());
		assertTrue(scan.isFinishing());
		assertTrue(serverList().contains("\"name\":\"Home\""));
		// Pausing and resuming reloads the list, which then shows the new name in place of the SN.
		controller.pause().resume();
		waitFor(() -> rows(main, R.id.item_name).contains("Home"));
		assertEquals(View.GONE, main.findViewById(R.id.empty_layout).getVisibility());

		main.findViewById(R.id.scan_button).performClick();
		ScanQRCodeActivity again = next(main, ScanQRCodeActivity.class);
		type(again, R.id.sn_code_input, "SN7");
		again.findViewById(R.id.manual_input_button).performClick();
		waitForToast("车位锁已被绑定");

		// With more locks than one page, page 1 is listed and the lock just added gets the name.
		for (int i = 8; i <= 19; i++) {
			bind(i);
		}
		MainActivity paged = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(paged).getAdapter() != null);
		ServerStandIn.addDevice("SN20", "AA:BB:CC:DD:EE:20", "00112233445566778899AABBCCDDEEFF", "11223344");
		paged.findViewById(R.id.scan_button).performClick();
		ScanQRCodeActivity more = next(paged, ScanQRCodeActivity.class);
		type(more, R.id.sn_code_input, "SN20");
		more.findViewById(R.id.manual_input_button).performClick();
		SetLockNameActivity far = next(more, SetLockNameActivity.class);
		type(far, R.id.lock_name_edit, "Far");
		far.findViewById(R.id.save_button).performClick();
		waitFor(far::isFinishing);
		shadowOf(more).receiveResult(far.getIntent(), shadowOf(far).getResultCode(), shadowOf(far).getResultIntent());
		// The list keeps page 1's 10 entries and appends the lock just added as the 11th, at index
		// 10, with the name given on the naming screen.
		List<ParkingInfo> listed = LanvatecApplication.getInstance().parkingListInfo.getList();
		assertEquals(11, listed.size());
		assertEquals("Far", listed.get(10).getName());
	}

	@Test
	public void renamingFromTheSwipeMenuSavesOnTheServer() throws Exception {
		ActivityController<MainActivity> controller = mainWith(2);
		MainActivity main = controller.get();
		// The first swipe only checks that the menu also holds the delete item; the second returns
		// the rename item of the same first row, SN1.
		swipeMenu(list(main), "删除");
		swipeMenu(list(main), "重命名").performClick();
		SetLockNameActivity naming = next(main, SetLockNameActivity.class);
		assertEquals("SN1", text(naming, R.id.lock_name_edit));
		// The server refuses an empty name with an error toast, and the naming screen stays open.
		type(naming, R.id.lock_name_edit, "");
		naming.findViewById(R.id.save_button).performClick();
		waitForToast("参数错误");
		assertFalse(naming.isFinishing());
		type(naming, R.id.lock_name_edit, "Garage");
		naming.findViewById(R.id.save_button).performClick();
		waitFor(naming::isFinishing);
		assertTrue(serverList().contains("\"name\":\"Garage\""));
		// Resuming reloads from the server, so the row shows the saved name.
		controller.pause().resume();
		waitFor(() -> rows(main, R.id.item_name).contains("Garage"));
	}

	@Test
	public void deletingAsksAndUnbindsOnlyOnConfirm() throws Exception {
		MainActivity main = mainWith(2).get();
		ListView list = list(main);
		swipeMenu(list, "删除").performClick();
		// The confirm dialog is the latest one shown; cancelling dismisses it and starts no
		// request, so no progress dialog exists.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_negative).performClick();
		assertFalse(dialog.isShowing());
		assertNull(main.progressDialog);

		swipeMenu(list, "删除").performClick();
		// Confirming unbinds SN1, which leaves the list, the application's total, the cache and
		// the server with SN2 alone, whose id is 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, LanvatecApplication.getInstance().parkingListInfo.getTotalCount());
		assertEquals(2, new ParkingDao(context).queryParkingInfoList().get(0).getId());
		assertEquals(1, new ParkingDao(context).queryParkingInfoList().size());
		assertFalse(serverList().contains("SN1"));
		waitFor(() -> rows(main, R.id.item_name).equals(Arrays.asList("SN2")));
	}

	@Test
	public void settingsShowAboutAndCheckForUpdates() throws Exception {
		MainActivity main = mainWith(0).get();
		main.findViewById(R.id.settings).performClick();
		SettingActivity settings = next(main, SettingActivity.class);
		settings.findViewById(R.id.about_view).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		assertTrue(text(about, R.id.about_content).contains("星河智行停车服务集团"));

		// The update check finds nothing pending and says so in a toast.
		settings.findViewById(R.id.update_view).performClick();
		waitForToast("没有更新");
		UmengUpdateAgent.setUpdateListener(null);
		// With a pending update of version 2.0, the drawer's update entry shows an alert dialog
		// titled with that version.
		UmengUpdateAgent.setPendingUpdate(new UpdateResponse("2.0", "更快的开锁"));
		main.findViewById(R.id.update_layout).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Delivers a push and runs the service it starts. */
	private void push(String custom) {
		// deliver turns a message JSON, whose custom field carries the code, into the intent the
		// push service receives; the service is then created and started by hand.
		Intent intent = PushAgent.getInstance(context).deliver("{\"body\":{\"custom\":\"" + custom + "\",\"title\":\"Artemis\",\"text\":\"车位锁有更新\"}}");
		Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void pushRefreshesTheListInFrontAndNotifiesInTheBackground() throws Exception {
		MainActivity main = mainWith(2).get();
		bind(3);
		// In front, push 1 reloads the list, which picks up SN3, bound after the screen opened.
		TestSupport.inFront(true);
		push("1");
		waitFor(() -> list(main).getAdapter().getCount() == 3);

		// In the background the same push posts a notification; its content intent opens
		// MainActivity and its channel is registered.
		TestSupport.inFront(false);
		push("1");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

		// With no screen of the app open there is no task, and the push still notifies.
		manager.cancelAll();
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		push("1");
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void drawerCallsShopsAndSharesOnlyOwnLocks() throws Exception {
		MainActivity main = mainWith(0).get();
		// With no locks there is nothing to share, and a toast says so.
		main.findViewById(R.id.share_button).performClick();
		waitForToast("暂无车位锁可分享");
		// The call and shop entries each start an outside activity, one to dial and one to view;
		// each is read off the next started intent.
		main.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		main.findViewById(R.id.shop).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("https://shop.example/view_shop.htm", shop.getDataString());

		// Wang binds a lock and shares it with Li.
		ServerStandIn.addAccount("13800000002", "secret2", "Wang");
		// Logging the second account in through the service switches the session, so bind(1) binds
		// SN1 to that account, which then shares the lock with the setUp account's number.
		new AccountServiceImpl().login(context, params("loginName", "13800000002", "password", "secret2"));
		bind(1);
		new DefaultApiService().shareLock(context, params("parkingDeviceId", 1, "shareToCellphones", Arrays.asList("13800000001")));
		// Back on the setUp account, the shared lock is its only one and is shown in the header;
		// sharing a lock that was shared to the account is refused.
		MainActivity shared = TestSupport.login("13800000001", "secret1");
		waitFor(() -> "SN1".equals(text(shared, R.id.parking_name_text)));
		shared.findViewById(R.id.share_button).performClick();
		waitForToast("您没有分享该车位锁的权限");
	}
}
