/*
 * Robolectric tests of sharing a lock, each against a server that setUp rebuilds with an owner
 * account, a friend account and one device. The api field writes state straight to that server
 * (bind, share, upload logs), and the tests then check it through the screens by clicking views
 * and waiting for toasts, dialogs and list rows. Helpers chain in order: ownerBindsLock logs in
 * and binds, shown waits for the main screen to show the lock, openShare and openRecords follow
 * the activity each click starts, and row waits for a list's adapter to hold a position. Contacts
 * is the address book the contacts screen reads; its static people must be set before the provider
 * is set up.
 */
package com.lanvatec.artemis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatec.artemis.activity.FriendsActivity;
import com.lanvatec.artemis.activity.MainActivity;
import com.lanvatec.artemis.activity.OperateRecordActivity;
import com.lanvatec.artemis.activity.ShareActivity;
import com.lanvatec.artemis.activity.ShareRecordActivity;
import com.lanvatec.artemis.service.impl.DefaultApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/** Sharing a lock: share, invite, contacts, share on/off, records, cancel, share record screen. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	/**
	 * OTHER is registered only in the tests that add its account, so elsewhere it is a number the
	 * server does not know.
	 */
	private static final String OWNER = "13900000001", FRIEND = "13900000002", OTHER = "13900000003";
	private final Context context = RuntimeEnvironment.getApplication();
	private final DefaultApiService api = new DefaultApiService();
	/**
	 * Filled in setUp from addDevice's return; the share and log calls and the intent extras all
	 * refer to the lock by it.
	 */
	private long lockId;

	@Before
	public void setUp() {
		TestSupport.freshServer();
		ServerStandIn.addAccount(OWNER, "secret1", "Wang");
		ServerStandIn.addAccount(FRIEND, "secret2", "Zhao");
		// SN0001 is the code addLock binds by and the name shown waits for on the main screen.
		lockId = ServerStandIn.addDevice("SN0001", "AA:BB:CC:DD:EE:01", "00112233445566778899AABBCCDDEEFF", "12345678");
	}

	/** Logs the owner in and binds the lock as ScanQRCodeActivity's add path does; returns the main screen from before. */
	private MainActivity ownerBindsLock() throws Exception {
		// The screen is created before the bind, so it never lists the lock;
		// sharedLockShowsInReceiversList relies on this to get the nothing-to-share toast.
		MainActivity main = TestSupport.login(OWNER, "secret1");
		assertTrue(api.addLock(context, Map.of("snCode", "SN0001")).isSuccess());
		return main;
	}

	/** A main screen once it shows the one lock and its detail has come. */
	private static MainActivity shown(MainActivity main) {
		TextView name = main.findViewById(R.id.parking_name_text);
		// Both conditions are needed: the name can appear while the detail request's dialog is
		// still up.
		TestSupport.waitFor(() -> "SN0001".contentEquals(name.getText()) && !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	private MainActivity ownerWithLock() throws Exception {
		ownerBindsLock();
		// A new MainActivity is built after the bind so that its first load already includes the
		// lock.
		return shown(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	private void shareWith(String... phones) throws Exception {
		// All phones go in one request, and a rejected share fails the test here rather than in a
		// later UI check.
		assertTrue(api.shareLock(context, Map.of("parkingDeviceId", lockId, "shareToCellphones", List.of(phones))).isSuccess());
	}

	private static ShareActivity openShare(MainActivity main) {
		main.findViewById(R.id.share_button).performClick();
		return TestSupport.next(main, ShareActivity.class);
	}

	/** The list's row at the position, once the list has it. */
	private static View row(ListView list, int position) {
		// Waits until the adapter holds more than position items (position 1 needs two); a null
		// convertView makes getView inflate a fresh row instead of reading a visible child.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The message dialog once it shows. */
	private static Dialog messageDialog() {
		// The latest dialog may be one without dialog_message, so the view lookup is part of the
		// wait.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the contacts from the share screen, ticks the rows and returns them with 完成. */
	private static void pickContacts(ShareActivity share, int... rows) {
		share.findViewById(R.id.contacts_button).performClick();
		FriendsActivity friends = TestSupport.next(share, FriendsActivity.class);
		ListView list = friends.findViewById(R.id.friends_list);
		// Lays out the list's children so getChildAt(i) returns a row; i counts rows, which the
		// contacts screen makes one per phone number.
		shadowOf(list).populateItems();
		for (int i : rows) {
			list.getChildAt(i).findViewById(R.id.cb_contact).performClick();
		}
		friends.findViewById(R.id.tv_right_button).performClick();
		// With nothing ticked, the click only shows a toast and the screen stays open, so there is
		// no result to hand back.
		if (rows.length == 0) {
			TestSupport.waitForToast("请选择好友");
			return;
		}
		assertTrue(friends.isFinishing());
		// Hands the contacts screen's result code and intent to the share screen as its activity
		// result.
		shadowOf(share).receiveResult(friends.getIntent(), shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
	}

	@Test
	public void shareTypedNumber() throws Exception {
		MainActivity main = ownerWithLock();
		ShareActivity share = openShare(main);
		assertEquals(lockId, share.getIntent().getLongExtra("parkingDeviceId", 0));
		// The share screen opens with the lock's id and a share state of 1 while sharing is on.
		assertEquals(1, share.getIntent().getIntExtra("shareState", -1));
		// A seven-digit number is rejected with a toast before the full number is tried.
		TestSupport.type(share, R.id.phone_num_input, "1390000");
		share.findViewById(R.id.add_button).performClick();
		TestSupport.waitForToast("请输入正确的手机号码");
		TestSupport.type(share, R.id.phone_num_input, FRIEND);
		share.findViewById(R.id.add_button).performClick();
		TestSupport.waitForToast("分享车位锁成功");
		assertTrue(share.isFinishing());
		// Reopening the share screen and finding the friend in its list shows the share reached
		// the server.
		assertEquals("Zhao", text(row(openShare(main).findViewById(R.id.share_user_list), 0), R.id.nameTextView));
	}

	@Test
	public void inviteUnregisteredNumber() throws Exception {
		MainActivity main = ownerWithLock();
		// The number ending in 8 confirms the invite and the one ending in 9 declines it; both
		// return to MainActivity and finish the share screen, but only the confirmed one gets an
		// SMS.
		for (String phone : new String[] { "13900000008", "13900000009" }) {
			ShareActivity share = openShare(main);
			TestSupport.type(share, R.id.phone_num_input, phone);
			share.findViewById(R.id.add_button).performClick();
			Dialog dialog = messageDialog();
			assertEquals(phone + "该用户尚未加入PSHARE，我们将下发短信替你邀请", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
			dialog.findViewById(phone.endsWith("8") ? R.id.dialog_positive : R.id.dialog_negative).performClick();
			Intent back = TestSupport.next(share, MainActivity.class).getIntent();
			// Masking isolates CLEAR_TOP, so other flags set on the intent do not matter.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
			assertTrue(share.isFinishing());
		}
		assertTrue(ServerStandIn.lastSms("13900000008").startsWith("Wang(13900000001)与您分享了车位锁"));
		assertNull(ServerStandIn.lastSms("13900000009"));
	}

	/** The phone's address book, the device's part: contacts (id, name) and their numbers. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row is id, name, then zero or more numbers; a null third element marks a contact
		 * without a phone.
		 */
		static String[][] people;
		/**
		 * Every cursor handed out is kept so a test can check afterwards that all were closed.
		 */
		static final List<Cursor> given = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The two queries are told apart by URI: the phone URI asks for one contact's numbers,
			// any other gives the contact list.
			boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			MatrixCursor cursor = new MatrixCursor(phones ? new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }
					: new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			for (String[] p : people) {
				if (!phones) {
					// Office, written as {3, Office, null}, gives HAS_PHONE_NUMBER 0; any contact
					// with a third element gives 1.
					cursor.addRow(new Object[] { p[0], p[1], p[2] == null ? 0 : 1 });
				} else if (selection.endsWith("= " + p[0])) {
					for (int i = 2; i < p.length; i++) {
						cursor.addRow(new Object[] { p[i] });
					}
				}
			}
			given.add(cursor);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void shareWithContacts() throws Exception {
		ServerStandIn.addAccount(OTHER, "secret3", "Sun");
		Contacts.people = new String[][] { { "1", "Zhao", "139 0000 0002" }, { "2", "Sun", OTHER }, { "3", "Office", null } };
		// Registered under ContactsContract.AUTHORITY, so the app's contacts queries reach
		// Contacts; people is set on the line before.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity main = ownerWithLock();
		ShareActivity share = openShare(main);
		// Confirming with nothing ticked first shows the screen stays usable for a second pick.
		pickContacts(share);
		pickContacts(share, 0, 1);
		TestSupport.waitForToast("分享车位锁成功");
		ListView users = openShare(main).findViewById(R.id.share_user_list);
		assertEquals("Zhao", text(row(users, 0), R.id.nameTextView));
		assertEquals("Sun", text(row(users, 1), R.id.nameTextView));
	}

	@Test
	public void contactsWithLandlineAndUnregisteredNumbers() throws Exception {
		// Li has two numbers: a row each.
		Contacts.people = new String[][] { { "1", "Home", "010 6552 1234" }, { "2", "Li", "13900000008", "13900000009" } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ShareActivity share = openShare(ownerWithLock());
		// Row 0 is the landline and rows 1 and 2 are the two numbers of the second contact.
		pickContacts(share, 0, 1, 2);
		// Checked right after the pick returns: each cursor the provider gave out must already be
		// closed.
		assertTrue(Contacts.given.stream().allMatch(Cursor::isClosed));
		TestSupport.waitForToast("请确保选择的都是手机号码");
		Dialog dialog = messageDialog();
		// Only the two mobile numbers are listed, joined by 、; the landline left out is what the
		// earlier toast is about.
		assertEquals("13900000008、13900000009等用户尚未加入PSHARE，我们将下发短信替你邀请", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
		dialog.findViewById(R.id.dialog_positive).performClick();
		TestSupport.next(share, MainActivity.class);
		assertTrue(ServerStandIn.lastSms("13900000008").startsWith("Wang(13900000001)"));
		assertTrue(ServerStandIn.lastSms("13900000009").startsWith("Wang(13900000001)"));
	}

	@Test
	public void aRecycledContactRowShowsItsOwnCheck() {
		Contacts.people = new String[][] { { "1", "Zhao", FRIEND }, { "2", "Sun", OTHER } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		ListView list = friends.findViewById(R.id.friends_list);
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		row.findViewById(R.id.cb_contact).performClick();
		// Row 0's view is reused for position 1 after its box was ticked; the check must follow
		// the position, not the view.
		assertFalse(((CheckBox) list.getAdapter().getView(1, row, list).findViewById(R.id.cb_contact)).isChecked());
		assertTrue(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.cb_contact)).isChecked());
		friends.findViewById(R.id.tv_right_button).performClick();
		// Only the ticked contact's number comes back in the phones extra.
		assertEquals(FRIEND, shadowOf(friends).getResultIntent().getStringExtra("phones"));
	}

	@Test
	public void switchSharingOffAndOn() throws Exception {
		ownerWithLock();
		// Sharing starts on, so the first pass turns it off and the second pass finds it off and
		// turns it on again.
		for (int state : new int[] { 1, 0 }) {
			// A fresh main screen each pass reads the share state from the server, so the extra
			// reflects the previous toggle.
			ShareActivity share = openShare(shown(Robolectric.buildActivity(MainActivity.class).setup().get()));
			assertEquals(state, share.getIntent().getIntExtra("shareState", -1));
			View toggle = share.findViewById(R.id.share_toggle);
			View hint = share.findViewById(R.id.share_hint);
			assertEquals(state == 1, toggle.isSelected());
			toggle.performClick();
			TestSupport.waitFor(() -> toggle.isSelected() == (state == 0));
			// The hint is visible after sharing is switched off and gone after it is switched on.
			assertEquals(state == 1 ? View.VISIBLE : View.GONE, hint.getVisibility());
		}
	}

	@Test
	public void userRecordsAndCancelShare() throws Exception {
		// The empty name is what makes this user shown and titled by phone number later.
		ServerStandIn.addAccount(OTHER, "secret3", "");
		ownerBindsLock();
		shareWith(FRIEND, OTHER);
		shown(TestSupport.login(FRIEND, "secret2"));
		// These three logs make two record rows: row 0 with a start and an empty end, row 1 with
		// both.
		for (int operType : new int[] { 101, 100, 101 }) {
			assertTrue(api.uploadLog(context, Map.of("parkingDeviceId", lockId, "operType", operType, "result", 1)).isSuccess());
		}
		MainActivity main = shown(TestSupport.login(OWNER, "secret1"));
		OperateRecordActivity records = openRecords(openShare(main), 0);
		assertEquals("Zhao", text(records.getWindow().getDecorView(), R.id.tv_title));
		ListView list = records.findViewById(R.id.operate_record_list);
		// Shape of a time such as four-digit year, then two-digit month, day, hour, minute and
		// second.
		String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
		assertTrue(text(row(list, 0), R.id.start).matches(time));
		assertEquals("", text(row(list, 0), R.id.end));
		assertTrue(text(row(list, 1), R.id.start).matches(time));
		assertTrue(text(row(list, 1), R.id.end).matches(time));
		assertEquals(2, list.getAdapter().getCount());
		// Cancelling removes the friend at position 0, so after reopening, position 0 holds the
		// nameless user.
		records.findViewById(R.id.cancel_share_mobile_button).performClick();
		TestSupport.waitForToast("取消车位锁分享成功!");
		assertTrue(records.isFinishing());
		// Zhao is gone; the user without a name shows, and is titled, by the phone.
		records = openRecords(openShare(main), 0);
		assertEquals(OTHER, text(records.getWindow().getDecorView(), R.id.tv_title));
	}

	/** Taps the shared user's row on the share screen and brings up the records screen it opens. */
	private static OperateRecordActivity openRecords(ShareActivity share, int position) {
		ListView users = share.findViewById(R.id.share_user_list);
		// The position is passed as both the item's position and its id.
		users.performItemClick(row(users, position), position, position);
		return TestSupport.next(share, OperateRecordActivity.class);
	}

	@Test
	public void shareRecordScreenListsUsers() throws Exception {
		ServerStandIn.addAccount(OTHER, "secret3", "");
		ownerBindsLock();
		shareWith(FRIEND, OTHER);
		// The screen is opened directly with the lock's id and a name of its own; the owner's name
		// shown comes from the server.
		Intent intent = new Intent(context, ShareRecordActivity.class).putExtra("parkingDeviceId", lockId).putExtra("lockName", "My lock");
		ShareRecordActivity screen = Robolectric.buildActivity(ShareRecordActivity.class, intent).setup().get();
		assertEquals("My lock", text(screen.getWindow().getDecorView(), R.id.lock_name));
		assertEquals("Wang", text(screen.getWindow().getDecorView(), R.id.user_name));
		ListView list = screen.findViewById(R.id.record_list);
		// Rows follow the order the phones were given to shareWith.
		assertEquals("授权给Zhao", text(row(list, 0), R.id.recordItem_start));
		assertEquals("授权给" + OTHER, text(row(list, 1), R.id.recordItem_start));
		// The first row gets the topbar colour as background and the second row white.
		assertEquals(context.getColor(R.color.topbar), ((ColorDrawable) row(list, 0).findViewById(R.id.background).getBackground()).getColor());
		assertEquals(context.getColor(R.color.white), ((ColorDrawable) row(list, 1).findViewById(R.id.background).getBackground()).getColor());
	}

	@Test
	public void sharedLockShowsInReceiversList() throws Exception {
		ownerBindsLock().findViewById(R.id.share_button).performClick();
		TestSupport.waitForToast("暂无车位锁可分享");
		shareWith(FRIEND);
		MainActivity main = shown(TestSupport.login(FRIEND, "secret2"));
		View lock = row(main.findViewById(R.id.parking_listview), 0);
		// On the friend's screen the lock is marked as shared and credited to the owner's name.
		assertEquals("分享", text(lock, R.id.relation));
		assertEquals("Wang授权给我", text(lock, R.id.owner_name));
		main.findViewById(R.id.share_button).performClick();
		// The friend cannot share a lock shared to them; the share button only shows a toast.
		TestSupport.waitForToast("您没有分享该车位锁的权限");
	}
}
