/*
 * Lists the user's parking locks, shows the selected lock's state and sends lock commands through
 * dispatchCommand from the BleActivity base, after turning Bluetooth on in onCreate. The parking
 * list, lock detail, delete, logout and lock-log upload are server requests keyed by strings.
 * formatJson builds the request for each key, and logWithArgs applies a result under the same key.
 * logError falls back to the local ParkingDao cache for the list and the detail. Device events
 * arrive as Message codes in handleMessage, which updates lockState and the lock views and may
 * dispatch the next command. showParking resets the link state for each newly selected lock, and a
 * repeating AutoRefreshTask runs only while exactly one lock is listed.
 */
package com.lanvatec.artemis.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvatec.artemis.ActionConstants;
import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.adapter.ParkingAdapter;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ParkingDetailInfo;
import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.model.ParkingListInfo;
import com.lanvatec.artemis.model.ParkingPageInfo;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.MyPushIntentService;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.ClickUtil;
import com.lanvatec.artemis.util.SettingStore;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;
import com.lanvatec.artemis.view.swipemenulistview.SwipeMenuListView;
import com.lanvatec.artemis.widget.ConfirmDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class MainActivity extends BleActivity implements Handler.Callback, View.OnClickListener {

	private DrawerLayout drawerLayout;
	private View menuButton;
	private View shareButton;
	private ImageView lockButton;
	private TextView statusText;
	private TextView actionText;
	private TextView userNameText;
	private TextView parkingNameText;
	private View scanButton;
	private View settingsButton;
	private View updateButton;
	private View callButton;
	private View shopButton;
	private View logoutButton;
	private View emptyLayout;
	private View emptyButton;
	private ImageView lockImage;
	private ImageView stateIcon;
	private ImageView signalImage;
	private ImageView listToggle;

	SwipeMenuListView parkingListView;
	private ParkingAdapter parkingAdapter;
	View footerView;
	/**
	 * Latest lock detail, from the server or from the cache. onClick reads its share state when
	 * opening the share screen.
	 */
	private ParkingDetailInfo parkingDetail;
	/**
	 * Lock whose state is shown. It is set automatically when the list holds exactly one lock, and
	 * onResume applies it again.
	 */
	ParkingInfo selectedParking;

	/**
	 * Current repeating task, or null when nothing is scheduled. stopPolling cancels it and then
	 * clears it.
	 */
	private TimerTask pollTask;

	private ExtJsonFormApi parkingApi = new DefaultApiService();
	private ExtJsonFormQuery accountApi = new AccountServiceImpl();
	/**
	 * Set true after each successful list page has been applied.
	 */
	boolean listLoaded = true;
	/**
	 * Becomes false when pageNo reaches the server's total page count, or after a failed list load
	 * falls back to the cache. In both cases the loading footer is removed.
	 */
	boolean hasNextPage = true;
	/**
	 * Page sent by formatJson for the ParkingList key. loadParkingList resets it to 1.
	 */
	int pageNo = 1;
	private boolean linked = false; // 是否建立了连接
	/**
	 * Holds 0 to 3 as reported by the device, 88 for unknown or disconnected, or 99 for any other
	 * code. toggleLock chooses its command from this value, and it starts at 88.
	 */
	int lockState = 88;
	/**
	 * Counts re-sends of pendingCommand. handleMessage allows one re-send after each reset to 0 in
	 * toggleLock.
	 */
	private int retryCount = 0;
	/**
	 * True from a user toggle until startPolling or showParking clears it. handleMessage uses it
	 * to choose between retrying and showing the disconnected views, and whether a status report
	 * forwards pendingCommand.
	 */
	private boolean waitingForConnect = false;

	/**
	 * A cancelled java.util.Timer cannot schedule again. stopPolling therefore sets this to null,
	 * and startPolling creates a new daemon timer.
	 */
	private Timer pollTimer = new Timer(true);
	long pollStart = 0;
	/**
	 * Set when message 9 arrives while the base is not initialized. showParking clears it.
	 */
	boolean timedOut = false;

	private ParkingDao database;
	private RefreshReceiver connectReceiver;

	/**
	 * Registered for the system close-dialogs broadcast in onCreate, on the logged-in path only.
	 */
	private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);

	/**
	 * Compares the byte's decimal text, so 2 becomes "2" and selects the medium drawable. A value
	 * outside 0 to 3, such as -1, still makes the view visible but keeps the previous drawable.
	 */
	private void setSignalImage(Byte p) {
		signalImage.setVisibility(View.VISIBLE);
		String word = p.toString();
		if ("0".equals(word)) {
			signalImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_low));// 无信号

		} else if ("1".equals(word)) {
			signalImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_weak));// 一号

		} else if ("2".equals(word)) {
			signalImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_medium));// 二号

		} else if ("3".equals(word)) {
			signalImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_strong));// 三号

		}
	}

	/**
	 * For "0" and "1", sets lockState and changes all three images and the action label. "2" and
	 * "3" change only the label. "88" sets 88 only once actionText exists, that is after
	 * initViews. Any other text sets 99 and leaves the views as they are.
	 */
	private void updateLockState(String word, boolean uiOnly) {
		if (word.equals("0")) {
			lockState = 0;
			lockImage.setImageDrawable(getResources().getDrawable(R.drawable.opened));// 闭合
			lockButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_open_lock_pressed));// 闭合
			stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_parking));// 停放状态
			actionText.setText("打开");// 打开行为

		} else if (word.equals("1")) {
			lockState = 1;
			lockImage.setImageDrawable(getResources().getDrawable(R.drawable.closed));// 打开
			lockButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_close_lock_pressed));// 打开
			stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_free));// 空闲状态
			actionText.setText("关闭");// 关闭行为

		} else if (word.equals("2")) {
			lockState = 2;
			actionText.setText("下降遇阻");// 下降_
		} else if (word.equals("3")) {
			lockState = 3;
			actionText.setText("上升遇阻");// 上升_
		} else if (word.equals("88")) {
			if (actionText != null) {
				lockState = 88;
			}
		} else {
			lockState = 99;// 错误的判断
		}
	}

	/**
	 * 操作锁记录上传
	 * 
	 * @param word
	 */
	private void uploadLockLog(String word) {
		// States "0" and "1" count as success (result 1) and all others as failure. operType is
		// 100 for "0", "3", "88" and unknown codes, and 101 for "1" and "2". For example, "2"
		// gives operType 101 and result 0.
		boolean result;
		int operType = 101;
		if (word.equals("0")) {
			result = true;
			operType = 100;
		} else if (word.equals("1")) {
			result = true;
			operType = 101;
		} else if (word.equals("2")) {
			result = false;
			operType = 101;
		} else if (word.equals("3")) {
			result = false;
			operType = 100;
		} else if (word.equals("88")) {
			result = false;
			operType = 100;
		} else {
			result = false;
			operType = 100;
		}
		// formatJson reads args[0] as operType and args[1] as the result, both as Integer, so this
		// order must match.
		requestWithArgs("uploadLog", new Object[] { operType, result ? 1 : 0 });
	}

	/**
	 * Only shows a toast. Startup continues even without BLE support.
	 */
	private void checkBleSupport() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "设备不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InflateParams") private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		menuButton = findViewById(R.id.menu);
		shareButton = findViewById(R.id.share_button);
		lockButton = (ImageView) findViewById(R.id.lockBtnImg);
		userNameText = (TextView) findViewById(R.id.user_name);
		scanButton = findViewById(R.id.scan_button);
		updateButton = findViewById(R.id.update_layout);
		settingsButton = findViewById(R.id.settings);
		callButton = findViewById(R.id.call);
		shopButton = findViewById(R.id.shop);
		logoutButton = findViewById(R.id.logout);
		emptyLayout = findViewById(R.id.empty_layout);
		emptyButton = findViewById(R.id.empty_button);
		listToggle = (ImageView) findViewById(R.id.toggle_button);
		statusText = (TextView) findViewById(R.id.status_text);
		lockImage = (ImageView) findViewById(R.id.lockImg);
		stateIcon = (ImageView) findViewById(R.id.stateIco);
		actionText = (TextView) findViewById(R.id.action);
		parkingNameText = (TextView) findViewById(R.id.parking_name_text);
		signalImage = (ImageView) findViewById(R.id.signal_image);
		parkingListView = (SwipeMenuListView) findViewById(R.id.parking_listview);
		// Inflated with a null parent, so layout params come from the list when the footer is
		// added.
		footerView = getLayoutInflater().inflate(R.layout.list_loading_footer, null);

		parkingListView.setOnScrollListener(new ParkingListScrollListener(this));
		// On older Android versions a footer can only be added before setAdapter. Adding and then
		// removing it here lets the list wrap later adapters, so footerView can be added or
		// removed afterwards.
		parkingListView.addFooterView(footerView);
		parkingListView.removeFooterView(footerView);

		// Created before loadParkingList runs, because both the success and error paths write to
		// or read from it.
		database = new ParkingDao(this);
		// Device messages are handled by handleMessage on the thread that created this handler,
		// which is the UI thread because onCreate calls initViews.
		uiHandler = new Handler(this);
		userNameText.setText(SettingStore.getString2(getApplicationContext(), "userName"));

	}

	/**
	 * Always starts again from page 1. The page-1 branch of logWithArgs then replaces the adapter
	 * and the shared list.
	 */
	final void loadParkingList() {
		pageNo = 1;
		request("ParkingList");
	}

	/**
	 * Every button routes to onClick, so the views from initViews must already exist.
	 */
	private void bindListeners() {
		menuButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		emptyButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		lockButton.setOnClickListener(this);
		listToggle.setOnClickListener(this);
		parkingListView.setOnItemClickListener(new MainParkingItemClickListener(this));
	}

	private void setupSwipeMenu() {
		// create menu components
		MainSwipeMenuCreator creator = new MainSwipeMenuCreator(this);
		// set creator
		parkingListView.setMenuCreator(creator);

		// item click listener
		parkingListView.setOnMenuItemClickListener(new MainSwipeMenuItemListener(this));

		// The swipe listener, menu creator and menu-item listener all receive this activity.
		parkingListView.setOnSwipeListener(new MainMenuListener(this));
	}

	private void checkUpdate() {
		// With the automatic popup off, UmengUpdateResultListener decides what to show for the
		// update check.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateResultListener(this));
		UmengUpdateAgent.update(this);
	}

	// 根据当前锁状态发送指令
	private void toggleLock() {
		// Stops the timer first so its task does not run during the user's command. The button
		// stays disabled until a status or result message in handleMessage enables it again.
		stopPolling();
		lockButton.setEnabled(false);
		// 处于这些步骤时不发送指令
		if (step == 7 || step == 9 || step == 12 || step == 14) {
			return;
		}
		// Allows one re-send in handleMessage. waitingForConnect makes status reports forward
		// pendingCommand.
		retryCount = 0;
		waitingForConnect = true;
		// Commands by state: 0, 2 and 99 send 101; 1 and 3 send 102; 88 sends 104. For example,
		// lockState 3 sends 102.
		switch (lockState) {
		case 0:// 打开
			dispatchCommand(101, linked, null);
			break;
		case 1:// 关闭
			dispatchCommand(102, linked, null);
			break;
		case 2:// 下降遇阻
			dispatchCommand(101, linked, null);
			break;
		case 3:// 上升遇阻
			dispatchCommand(102, linked, null);
			break;
		case 88:// 未知连接
			dispatchCommand(104, linked, null);
			break;
		case 99:// 错误状态
			dispatchCommand(101, linked, null);
			break;
		}

	}

	/**
	 * First run after 500 ms, then every 8 s. Clearing waitingForConnect means status reports do
	 * not re-send pendingCommand.
	 */
	private void startPolling() {
		waitingForConnect = false;
		if (pollTimer == null)
			pollTimer = new Timer(true);
		pollTask = new AutoRefreshTask(this);
		pollTimer.schedule(pollTask, 500, 8 * 1000);
	}

	/**
	 * Null checks make a second call do nothing. It also resets pollStart to 0.
	 */
	final void stopPolling() {
		Log.i("simpleTag", "取消定时");
		pollStart = 0;
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	/**
	 * Sets lockState back to 88, so the next toggleLock sends 104, and enables the button again.
	 */
	private void showDisconnected() {

		lockButton.setEnabled(true);
		lockState = 88;
		statusText.setText("未连接");
		actionText.setText("连接");
		lockImage.setImageDrawable(getResources().getDrawable(R.drawable.disconnect));
		lockButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_search_pressed));
		stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_reset));
	}

	/**
	 * showProgress(false) ends the spinner started in logInfoWithArgs for the same request.
	 */
	@Override
	public void logError(String header, String screen, Exception ex) {
		super.logError(header, screen, ex);
		showProgress(false);
		// Builds a single page from the cache with totalCount equal to the number of rows and
		// stops paging. One cached lock is shown at once with the list hidden. An empty cache
		// matches neither branch, so refreshEmptyState shows the empty layout.
		if ("ParkingList".equals(screen)) {// 如果用服务器测无数据
			hasNextPage = false;
			parkingListView.removeFooterView(footerView);
			List<ParkingInfo> ps = database.queryParkingInfoList();
			ParkingListInfo page = new ParkingListInfo();
			page.setList(ps);
			page.setPageNo(1);
			page.setTotalCount(ps.size());
			LanvatecApplication.getInstance().parkingListInfo = page;
			parkingAdapter = new ParkingAdapter(LanvatecApplication.getInstance().parkingListInfo.getList(), this);
			parkingListView.setAdapter(parkingAdapter);
			if (LanvatecApplication.getInstance().parkingListInfo.getList() != null && LanvatecApplication.getInstance().parkingListInfo.getList().size() == 1) {
				selectedParking = LanvatecApplication.getInstance().parkingListInfo.getList().get(0);
				showParking(selectedParking);
				parkingListView.setVisibility(View.GONE);
			} else if (LanvatecApplication.getInstance().parkingListInfo.getList().size() > 1) {
				parkingListView.setVisibility(View.VISIBLE);
			}
			refreshEmptyState();
		} else if ("ParkingDetail".equals(screen)) {
			// Reads the cache by the device id set in showParking. A null result leaves
			// parkingDetail unchanged.
			parkingDetail = database.queryParkingDetail(parkingDeviceId);
			showParkingDetail(parkingDetail);
		}
	}

	@Override
	public void logWithArgs(String screen, String action, Object[] args, Object result) {
		super.logWithArgs(screen, action, args, result);
		showProgress(false);
		// A null result only hides the progress indicator.
		if (result != null) {
			if ("ParkingList".equals(action)) {
				ExtJsonForm json = (ExtJsonForm) result;
				if (json.isSuccess()) {
					Gson gson = new Gson();
					ParkingPageInfo parkingPage = gson.fromJson(json.getData(), ParkingPageInfo.class);
					ParkingListInfo page = parkingPage.getPage();
					// Page 1 replaces the shared list on the application instance and the adapter,
					// and later pages are appended. hasNextPage compares the local pageNo with
					// totalPage: for example, pageNo 1 of 3 keeps the footer, while pageNo 3 of 3
					// removes it.
					if (page.getPageNo() == 1) {
						LanvatecApplication.getInstance().parkingListInfo = parkingPage.getPage();
						parkingAdapter = new ParkingAdapter(LanvatecApplication.getInstance().parkingListInfo.getList(), this);
						parkingListView.setAdapter(parkingAdapter);
						database.saveParkingInfoList(page.getList());
						if (pageNo < page.getTotalPage()) {
							hasNextPage = true;
						} else {
							hasNextPage = false;
							parkingListView.removeFooterView(footerView);
						}
						// Same rule as the cache path. Exactly one lock is selected and shown, and
						// more than one shows the list.
						if (LanvatecApplication.getInstance().parkingListInfo.getList() != null && LanvatecApplication.getInstance().parkingListInfo.getList().size() == 1) {
							selectedParking = LanvatecApplication.getInstance().parkingListInfo.getList().get(0);
							showParking(selectedParking);
							parkingListView.setVisibility(View.GONE);
						} else if (LanvatecApplication.getInstance().parkingListInfo.getList().size() > 1) {
							parkingListView.setVisibility(View.VISIBLE);
						}
						refreshEmptyState();
					} else {
						parkingAdapter.appendItems(page.getList());
						database.saveParkingInfoList(page.getList());
						if (pageNo < page.getTotalPage()) {
							hasNextPage = true;
						} else {
							hasNextPage = false;
							parkingListView.removeFooterView(footerView);
						}
					}
					listLoaded = true;
				} else {
					System.out.println("获取我的车位列表失败" + json.getMsg());
				}
			} else if ("deleteLock".equals(action)) {
				ExtJsonForm json = (ExtJsonForm) result;
				if (json.isSuccess()) {
					// args[0] is the ParkingInfo passed when deleting. The shared totalCount is
					// lowered by one to match the removed row.
					ParkingInfo p = (ParkingInfo) args[0];
					int position = (Integer) args[1];
					parkingAdapter.removeItem(p);// 更新List
					database.deleteParkingInfo(p.getId());
					int count = LanvatecApplication.getInstance().parkingListInfo.getTotalCount();
					LanvatecApplication.getInstance().parkingListInfo.setTotalCount(count - 1);
					refreshEmptyState();
				} else {
					ToastUtil.showToast(this, json.getMsg());
				}
			} else if ("ParkingDetail".equals(action)) {
				ExtJsonForm json = (ExtJsonForm) result;
				if (json.isSuccess()) {
					Gson gson = new Gson();
					parkingDetail = gson.fromJson(json.getData(), ParkingDetailInfo.class);
					showParkingDetail(parkingDetail);
					database.saveParkingDetail(parkingDetail);
				}
			} else if ("logout".equals(action)) {
				ExtJsonForm json = (ExtJsonForm) result;
				if (json.isSuccess()) {
					// Clears cached user data, the shared list and the stored cookie, so the next
					// onCreate sends the user to login.
					ParkingDao dao = new ParkingDao(this);
					dao.clearUserData();
					LanvatecApplication.getInstance().parkingListInfo = new ParkingListInfo();// 用户数据清理
					SettingStore.putString2(getApplicationContext(), "cookie", null);
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					ToastUtil.showToast(getApplicationContext(), json.getMsg());
				}
			} else if ("uploadLog".equals(action)) {
				ExtJsonForm json = (ExtJsonForm) result;
				if (json.isSuccess()) {
					Log.i("simpleTag", "车位锁记录上传成功");
				} else {
					Log.e("simpleTag", "上传锁操作记录失败" + json.getMsg());

				}
			}
		}
	}

	/**
	 * Each key builds its own parameter map, and any other key goes to the base class.
	 */
	@Override
	public Object formatJson(String screen, Object[] args) throws JSONException {
		if ("ParkingList".equals(screen)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("page", pageNo);
			return parkingApi.loadParkingList(getApplicationContext(), params);
		} else if ("deleteLock".equals(screen)) {
			Map<String, Object> params = new HashMap<String, Object>();
			ParkingInfo p = (ParkingInfo) args[0];
			params.put("parkingDeviceId", p.getId());
			return parkingApi.deleteLock(getApplicationContext(), params, p.getId());
		} else if ("ParkingDetail".equals(screen)) {
			// args[0] must be a Long, so callers must pass a boxed long id, as showParking does
			// with p.getId().
			long pid = (Long) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			return parkingApi.loadParkingDetail(getApplicationContext(), params, pid);
		} else if ("logout".equals(screen)) {
			return accountApi.logout(getApplicationContext(), null);
		} else if ("uploadLog".equals(screen)) {
			int operType = (Integer) args[0];
			int result = (Integer) args[1];
			Map<String, Object> params = new HashMap<String, Object>();
			// Uses the id of the lock currently shown, not one passed in args. Longitude and
			// latitude are sent as 0.
			params.put("parkingDeviceId", parkingDeviceId);
			params.put("operType", operType);
			params.put("result", result);
			params.put("lon", 0);
			params.put("lat", 0);
			return parkingApi.uploadLog(getApplicationContext(), params);

		}
		return super.formatJson(screen, args);
	}

	/**
	 * Every request except uploadLog shows progress, so the log upload after a lock action does
	 * not block the screen.
	 */
	@Override
	public void logInfoWithArgs(String screen, Object[] args) {
		super.logInfoWithArgs(screen, args);
		if (!"uploadLog".equals(screen)) {
			showProgress(true);
		}
	}

	/**
	 * Disconnects and clears the link flag, authentication, pending command and keys before
	 * switching to the new device's id, offline key and MAC. Polling starts only when the shared
	 * list holds one lock. A null lock is ignored.
	 */
	protected void showParking(ParkingInfo p) {
		if (p != null) {
			stopPolling();
			waitingForConnect = false;
			disconnect(true);
			parkingDeviceId = p.getId();
			confirmedOfflineKey = p.getOfflineKey();
			macAddress = p.getMac();
			linked = false;
			parkingNameText.setText(p.getName());
			statusText.setText("未连接");
			actionText.setText("连接");
			authenticated = false;
			pendingCommand = 0;
			timedOut = false;
			offlineKey = "";
			if (LanvatecApplication.getInstance().parkingListInfo.getList().size() == 1) {
				startPolling();
			}
			requestWithArgs("ParkingDetail", new Object[] { p.getId() });
		}

	}

	/**
	 * Only non-null detail is stored, so a failed lookup keeps the previous detail.
	 */
	protected void showParkingDetail(ParkingDetailInfo detail) {
		if (detail != null) {
			parkingDetail = detail;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// msg.obj is a Boolean. During a user toggle, a false flag retries pendingCommand once,
		// and a second failure or a true flag shows the disconnected views.
		case 0:// 断开
			boolean flag = (Boolean) msg.obj;
			if (waitingForConnect) {
				if (!flag) {
					if (retryCount < 1) {
						retryCount++;
						dispatchCommand(pendingCommand, linked, null);
					} else {
						showDisconnected();
					}
				} else {
					showDisconnected();
				}
			} else {
				showDisconnected();
			}
			break;
		case 25:
			// Marks the link up and re-sends pendingCommand if the one allowed retry has not been
			// used.
			linked = true;
			if (retryCount < 1) {
				retryCount++;
				dispatchCommand(pendingCommand, linked, null);
			}
			break;
		case 21:
		case 24:
		case 5:
			lockButton.setEnabled(true);
			// msg.obj is a byte array holding the lock state in [0] and the signal level in [1].
			// For example, [1, 3] stops polling, sets lockState 1 and shows the strong signal.
			byte[] dates = (byte[]) msg.obj;
			Byte p = dates[0];
			Byte k = dates[1];
			String result = p.toString();
			statusText.setText("已连接");
			if (!result.equals("0")) {
				stopPolling();
			}
			// Outside a user toggle, state 0 sends 101 with offlineKey and polling keeps running.
			// During a toggle, pendingCommand is sent.
			if (!waitingForConnect) {
				if (result.equals("0")) {
					dispatchCommand(101, linked, offlineKey);
				}
			} else {
				dispatchCommand(pendingCommand, linked, offlineKey);
			}
			updateLockState(result, false);
			setSignalImage(k);
			break;
		case 9:
			// Stops polling only when the base reports no initialization.
			if (!initialized) {
				timedOut = true;
				stopPolling();
			}
			break;
		case 6:// 开锁结果成功
		case 3: // 闭锁结果成功
		case 8: // 下降遇阻结果
		case 13: // 上升遇阻结果

			if (lockButton != null) {
				lockButton.setEnabled(true);
				// Applies the current lockState again as text; for example, 88 becomes "88".
				updateLockState(lockState + "", true);
			}
			break;
		case 103: // 开始连接
			dispatchCommand(104, linked, null);
			break;
		case 112: // 开始连接1
			Log.i("simpleTag", "开始连接1");
			dispatchCommand(104, linked, null);
			break;
		case 10:// 开锁成功
		case 11:// 关锁成功
		case 15:// 下降成功
		case 16:// 上升成功
			lockButton.setEnabled(true);
			// msg.obj is the new state text. It must be numeric for Integer.valueOf, and it is
			// stored against the current MAC address.
			String state = (String) msg.obj;
			updateLockState(state, true);
			uploadLockLog(state);
			database.updateLockState(macAddress, Integer.valueOf(state));
			break;
		case 2222:
			dispatchCommand(101, linked, null);
			break;
		default:
			break;

		}
		// Returning false lets the Handler's own handleMessage run after this callback, as
		// Handler.Callback defines.
		return false;
	}

	/**
	 * The delete listener receives the lock and its position, and the cancel listener only
	 * dismisses the dialog.
	 */
	protected void confirmDelete(final ParkingInfo p, final int position) {
		final ConfirmDialog builder = new ConfirmDialog(this, R.style.Dialog);
		builder.setTitle("提示");
		builder.setMessage("确定要删除该车位锁吗");
		builder.setPositiveButton("确定", new DeleteLockClickListener(this, builder, p, position));
		builder.setNegativeButton("取消", new DismissDialogClickListener(this, builder));
		builder.show();
	}

	/**
	 * Requests at most one running task and returns the class name of its top activity, or null
	 * when the list is null.
	 */
	public String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * This returns true when the app's process is in front and the top task's activity class
	 * starts with this app's package name. A null from either lookup counts as background.
	 */
	public boolean isAppInForeground() {
		String pk = packageNameOf(LanvatecApplication.getInstance());
		String currentClassName = getTopActivityName(LanvatecApplication.getInstance());
		boolean isRunningForeGround;
		// Current Android versions report only this app's own tasks, so the process's importance
		// tells whether the app is in front.
		ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
		// Fills in the importance of this app's own process.
		ActivityManager.getMyMemoryState(state);
		System.out.println("packageName=" + pk + ",topActivityClassName=" + currentClassName);
		if (state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				&& pk != null && currentClassName != null && currentClassName.startsWith(pk)) {
			System.out.println("---> isRunningForeGround");
			isRunningForeGround = true;
		} else {
			System.out.println("---> isRunningBackGround");
			isRunningForeGround = false;
		}
		return isRunningForeGround;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.menu:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.share_button:
			// Sharing needs a selected lock whose relation type is 1. The share state is added
			// only once detail has loaded.
			if (selectedParking == null) {
				ToastUtil.showToast(getApplicationContext(), "暂无车位锁可分享");
				return;
			}
			if (selectedParking.getRelationType() != 1) {// 非自己的车位锁
				ToastUtil.showToast(getApplicationContext(), "您没有分享该车位锁的权限");
				return;
			}
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("parkingDeviceId", parkingDeviceId);
			if (parkingDetail != null) {
				shareIntent.putExtra("shareState", parkingDetail.getLock().getShareState());
			}

			startActivity(shareIntent);
			break;
		case R.id.lockBtnImg:
			// ClickUtil filters rapid repeat taps so a single command is sent.
			if (!ClickUtil.isFastDoubleClick()) {
				toggleLock();
			}
			break;
		case R.id.empty_button:
		case R.id.scan_button:
			Intent intent = new Intent(this, ScanQRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.update_layout:
			checkUpdate();
			break;
		case R.id.settings:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.call:
			dialPhone("4001234567");
			break;
		case R.id.shop:
			Uri uri = Uri.parse("https://shop.example/view_shop.htm");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(browserIntent);
			break;
		case R.id.logout:
			request("logout");
			break;
		// Flips the list's visibility and the arrow to match.
		case R.id.toggle_button:
			if (parkingListView.getVisibility() == View.VISIBLE) {
				parkingListView.setVisibility(View.GONE);
				listToggle.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
			} else {
				parkingListView.setVisibility(View.VISIBLE);
				listToggle.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
			}
			break;
		}
	}

	public String packageNameOf(Context c) {
		return c.getPackageName();
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	 */
	private void dialPhone(String phone) {
		String telUrl = String.format("tel:%s", phone);
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bluetooth is turned on before the login check, so this also runs when the user is sent
		// to login.
		bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		bluetoothAdapter.enable();// 开蓝牙
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		Log.i("simpleTag", "友盟token测试------" + UmengRegistrar.getRegistrationId(this));
		// With no stored cookie, login starts without a layout and this activity stays open, so
		// every view field remains null.
		if (StringUtil.isBlank(SettingStore.getString2(getApplicationContext(), "cookie"))) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			setContentView(R.layout.main);// 初始化Content布局
			checkBleSupport();
			// initViews must come first, since the list load and the listeners use its views and
			// DAO.
			initViews();
			loadParkingList();
			bindListeners();
			setupSwipeMenu();
			// The refresh and close-dialog receivers are registered only on the logged-in path.
			// onDestroy unregisters both when the refresh receiver is not null.
			registerConnectReceiver();
			UmengUpdateAgent.update(this);
			registerReceiver(this.closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		}
	}

	/**
	 * Listens only for the app's refresh action.
	 */
	private void registerConnectReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.refreshAction);
		connectReceiver = new RefreshReceiver(this);
		registerReceiver(connectReceiver, filter);
	}

	/**
	 * A null or empty shared list shows the empty layout and scan button. A non-empty list hides
	 * the empty layout and always resets the status to the not-connected text, including when
	 * called from onResume.
	 */
	private void refreshEmptyState() {
		if (LanvatecApplication.getInstance().parkingListInfo.getList() == null || LanvatecApplication.getInstance().parkingListInfo.getList().size() <= 0) {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyButton.setVisibility(View.VISIBLE);
				statusText.setText("无设备");
			}
		} else {

			emptyLayout.setVisibility(View.GONE);
			statusText.setText("未连接");

		}
	}

	/**
	 * Goes to the home screen instead of finishing, so this activity and its timer stay alive. It
	 * also records the time.
	 */
	private void goHome() {
		lastHomeTime = System.currentTimeMillis();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory("android.intent.category.HOME");
		startActivity(intent);
	}

	long lastHomeTime;

	@Override
	public void onDestroy() {
		// Drops the device link and cancels the timer before the application's cleanUp.
		super.onDestroy();
		disconnect(true);
		stopPolling();
		Log.i("simpleTag", "destroy.....");
		if (connectReceiver != null) {
			unregisterReceiver(connectReceiver);
			unregisterReceiver(closeDialogReceiver);
		}
		LanvatecApplication.cleanUp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and routed to goHome.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns Bluetooth on again if it is off when the screen returns.
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}
		if (parkingAdapter != null) {
			parkingAdapter.notifyDataSetChanged();
		}
		if (selectedParking != null) {
			// Applies the selected lock again, which tears down and restarts its connection on
			// every resume.
			showParking(selectedParking);
		}
		refreshEmptyState();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
