/*
 * Exercises the main screen's lock button end to end under Robolectric. Each test starts from an
 * empty ServerStandIn with one account and two devices, logs in, and binds devices through the
 * app's own DefaultApiService. A lock is reachable only through the BtSmartService instance wired
 * into bindService, plus scan hits fed to the adapter's LE callbacks. Results are read from screen
 * texts and icons, the lock's state, the server's records and the local ParkingDao row.
 */
package com.lanvatec.artemis.activity;

import static com.lanvatec.artemis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.csr.btsmart.BtSmartService;
import com.csr.btsmart.e;
import com.google.gson.Gson;
import com.lanvatec.artemis.ActionConstants;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.TestSupport;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.model.OperateRecordInfo;
import com.lanvatec.artemis.model.OperateRecordListInfo;
import com.lanvatec.artemis.service.impl.DefaultApiService;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LockStandIn;
import standin.ServerStandIn;

/** Opening and closing a lock over BLE from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private static final String MAC = "C0:11:22:33:44:01";
	private static final String SECRET = "00112233445566778899AABBCCDDEEFF";
	private final Application app = RuntimeEnvironment.getApplication();
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * The field is not final so a test can install a lock with another key; "KEY00001" matches
	 * what setUp registers for SN0001.
	 */
	private LockStandIn lock = new LockStandIn(MAC, SECRET, "KEY00001");

	@Before
	public void setUp() {
		TestSupport.freshServer();
		// LockStandIn.install and forMac are static, so locks installed by one test must be
		// cleared before the next.
		LockStandIn.clear();
		ServerStandIn.addAccount("13800000001", "secret1", "Li");
		ServerStandIn.addDevice("SN0001", MAC, SECRET, "KEY00001");
		// No lock is ever installed for this address, which is how the tests get a lock that stays
		// out of range.
		ServerStandIn.addDevice("SN0002", "C0:11:22:33:44:02", SECRET, "KEY00002");
		BtSmartService service = Robolectric.buildService(BtSmartService.class).create().get();
		// The app's bindService for BtSmartService then receives a binder on this single service
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtSmartService.class), new e(service));
	}

	/** Binds the lock to the logged-in account through the app's request. */
	private void bind(String snCode) throws JSONException {
		Map<String, Object> params = new HashMap<>();
		params.put("snCode", snCode);
		assertTrue(new DefaultApiService().addLock(app, params).isSuccess());
	}

	/** Logs in, binds the locks to the account and lets the main screen list them. */
	private MainActivity mainWith(String... snCodes) throws Exception {
		MainActivity main = TestSupport.login("13800000001", "secret1");
		// Waiting for the no-device status ensures the screen's first load is over before locks
		// are bound; the refresh broadcast then makes it load them.
		waitFor(() -> "无设备".equals(text(main, R.id.status_text)));
		for (String sn : snCodes) {
			bind(sn);
		}
		app.sendBroadcast(new Intent(ActionConstants.refreshAction));
		ListView list = main.findViewById(R.id.parking_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == snCodes.length);
		return main;
	}

	/** Picks a lock from the list on the main screen. */
	private static void pick(MainActivity main, int position) {
		// Pending main-thread work runs first, so the click hits the list as last loaded.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) main.findViewById(R.id.parking_listview)).performItemClick(position);
	}

	private static void press(MainActivity main) {
		// Each press first advances looper time by one second, so consecutive presses are spaced
		// apart on the app's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.findViewById(R.id.lockBtnImg).performClick();
	}

	/** The lock comes in range of the scan the app started. */
	private void scanHit() {
		waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			// Every registered callback gets the lock's device with RSSI -50, which the first test
			// expects to show as the strong-signal icon.
			callback.onLeScan(adapter.getRemoteDevice(MAC), -50, new byte[0]);
		}
	}

	/** Lets the clock run in steps (the lock moves and the app times out on it) until the condition holds. */
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// This allows at most 60 rounds of 500 ms looper time, 30 s in all, with a short real
		// sleep so replies from request threads can arrive between rounds.
		for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Two locks listed, the first picked and connected. */
	private MainActivity connectedToFirstOfTwo() throws Exception {
		MainActivity main = mainWith("SN0001", "SN0002");
		pick(main, 0);
		connect(main);
		return main;
	}

	private void connect(MainActivity main) throws InterruptedException {
		press(main);
		scanHit();
		idleUntil(() -> "已连接".equals(text(main, R.id.status_text)));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int icon(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The account's records on the first lock, through the app's request. */
	private List<OperateRecordInfo> records() {
		try {
			// The JSONException is rethrown unchecked so this can run inside waitFor's
			// BooleanSupplier.
			String data = new DefaultApiService().loadOperateRecords(app, new HashMap<>(), 1L, 1L).getData();
			return new Gson().fromJson(data, OperateRecordListInfo.class).getList();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private int storedState() {
		// The tests expect this stored state to follow the lock's own: 1 after opening, 0 after
		// closing, 3 after a blocked move.
		return new ParkingDao(app).queryParkingDetail(1).getLock().getLockState();
	}

	@Test
	public void lockButtonConnectsToLockInRange() throws Exception {
		LockStandIn.install(lock);
		MainActivity main = connectedToFirstOfTwo();
		assertEquals("打开", text(main, R.id.action));
		assertEquals(R.drawable.opened, icon(main, R.id.lockImg));
		assertEquals(R.drawable.state_parking, icon(main, R.id.stateIco));
		assertEquals(View.VISIBLE, main.findViewById(R.id.signal_image).getVisibility());
		assertEquals(R.drawable.signal_strong, icon(main, R.id.signal_image));
		assertTrue(main.findViewById(R.id.lockBtnImg).isEnabled());
	}

	@Test
	public void openThenCloseUploadsEachMove() throws Exception {
		LockStandIn.install(lock);
		MainActivity main = connectedToFirstOfTwo();
		press(main);
		idleUntil(() -> lock.getState() == 1 && "关闭".equals(text(main, R.id.action)));
		assertEquals(R.drawable.state_free, icon(main, R.id.stateIco));
		// Opening adds one record with no end; closing fills in that same record's end instead of
		// adding a second record.
		waitFor(() -> records().size() == 1);
		assertNull(records().get(0).getEnd());
		assertEquals(1, storedState());

		press(main);
		idleUntil(() -> lock.getState() == 0 && "打开".equals(text(main, R.id.action)));
		waitFor(() -> records().get(0).getEnd() != null);
		assertEquals(1, records().size());
		assertEquals(0, storedState());
	}

	@Test
	public void refusedOfflineKeyFallsBackToServerSign() throws Exception {
		// This lock holds a different key than the server has for SN0001; the test passes only if
		// the connection still reaches the state ready to open.
		LockStandIn.install(lock = new LockStandIn(MAC, SECRET, "OLDKEY01"));
		MainActivity main = connectedToFirstOfTwo();
		assertEquals("打开", text(main, R.id.action));
	}

	@Test
	public void obstacleAndNoLockInRange() throws Exception {
		LockStandIn.install(lock);
		MainActivity main = connectedToFirstOfTwo();
		press(main);
		idleUntil(() -> lock.getState() == 1);
		lock.setObstacle(true);
		press(main);
		// With an obstacle the close fails: the action text, the toast, the lock and the stored
		// state all end at state 3.
		idleUntil(() -> "上升遇阻".equals(text(main, R.id.action)));
		assertEquals("设备上有障碍物，请检查后再尝试", ShadowToast.getTextOfLatestToast());
		assertEquals(3, lock.getState());
		assertEquals(3, storedState());

		// The second lock is not in range: the scan and the connection give up.
		main.findViewById(R.id.toggle_button).performClick();
		// Row 1 is SN0002, whose address has no lock, so the press starts a scan that nothing
		// answers.
		pick(main, 1);
		press(main);
		assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals("未连接", text(main, R.id.status_text));
		assertEquals("连接", text(main, R.id.action));
		assertEquals(R.drawable.disconnect, icon(main, R.id.lockImg));
		assertTrue(main.findViewById(R.id.lockBtnImg).isEnabled());
	}

	@Test
	public void autoModeOpensInFrontAndStopsAfterFifteenMinutesAway() throws Exception {
		TestSupport.inFront(false);
		MainActivity main = TestSupport.login("13800000001", "secret1");
		waitFor(() -> "无设备".equals(text(main, R.id.status_text)));
		// Away by the back key, then by the home key.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back does not close the main screen; it starts the home screen and records when the app
		// went away.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(System.currentTimeMillis() - main.lastHomeTime < 5000);
		// Zeroed so the next assertion proves the home-key broadcast sets the time by itself.
		main.lastHomeTime = 0;
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.currentTimeMillis() - main.lastHomeTime < 5000);
		main.lastHomeTime -= 16 * 60 * 1000L; // the wall clock the app reads moves on 16 minutes
		// No lock is installed yet, so polling for this device finds nothing.
		bind("SN0001");
		app.sendBroadcast(new Intent(ActionConstants.refreshAction));
		// The first poll after 15 minutes away stops polling, after one last attempt.
		waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		// Then 9 s of real time passes with looper time in 100 ms steps, and no new scan may
		// start.
		long end = System.currentTimeMillis() + 9000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

		// Back in front with the lock in range: polling connects and opens the lock.
		TestSupport.inFront(true);
		// The lock is installed only now, so the next scan hit is the first one it answers.
		LockStandIn.install(lock);
		app.sendBroadcast(new Intent(ActionConstants.refreshAction));
		scanHit();
		idleUntil(() -> lock.getState() == 1 && "关闭".equals(text(main, R.id.action)));
	}
}
