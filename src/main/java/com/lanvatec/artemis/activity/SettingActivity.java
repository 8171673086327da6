/*
 * Settings screen with three actions: check for an update through the Umeng update agent, open the
 * about page, and log out. Logout runs through BaseActivity's request flow as the "logout" action,
 * and formatJson calls the account service for it. If logout succeeds, logWithArgs clears stored
 * user data, resets the shared parking list, removes the stored cookie and opens LoginActivity.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ParkingListInfo;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.util.SettingStore;
import com.lanvatec.artemis.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;

/**
 * @Description: 设置详情页
 */

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	private ExtJsonFormQuery accountService = new AccountServiceImpl();
	
	private View updateView;

	private View aboutView;

	private View logoutView;

	/**
	 * json数据的action
	 * */
	private final static String logoutAction = "logout";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initViews();
	}

	private void initViews() {
		logoutView = findViewById(R.id.logout_view);
		aboutView = findViewById(R.id.about_view);
		updateView = findViewById(R.id.update_view);
		
		getTitleBar().setTitle("设置");
		getTitleBar().setBackListener(new SettingCloseListener(this));
		updateView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
	}

	
	private void checkUpdate() {// 更新
			// The automatic popup is turned off, so SettingUpdateListener alone decides what to
			// show for the check result.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
			// The listener is registered before update() starts the check, so the result is
			// delivered to it.
			UmengUpdateAgent.update(this);
		}

	private void logout() {
		request(logoutAction);
	}

	@Override
	public void logWithArgs(String tag, String action, Object[] args,
			Object result) {
		super.logWithArgs(tag, action, args, result);
		showProgress(false);
		if (logoutAction.equals(action)) {
			ExtJsonForm form = (ExtJsonForm) result;
			if (form.isSuccess()) {
				ParkingDao userDao = new ParkingDao(this);
				// Local user data is cleared before the login screen opens, so the next login
				// starts without data left over from this account.
				userDao.clearUserData();
				// A new ParkingListInfo object replaces the shared one instead of the old list
				// being emptied.
				LanvatecApplication.getInstance().parkingListInfo = new ParkingListInfo();
				// Writing null under "cookie" drops the session value kept in SettingStore.
				SettingStore.putString2(getApplicationContext(), "cookie", null);
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				// On failure the server's message is shown and the screen stays open.
				ToastUtil.showToast(getApplicationContext(), form.getMsg());
			}
		}
	}

	@Override
	public void logInfoWithArgs(String method, Object[] args) {
		super.logInfoWithArgs(method, args);
		showProgress(true);
	}

	@Override
	public Object formatJson(String method, Object[] args) throws JSONException {
		Object result = null;
		if (logoutAction.equals(method)) {
			// Logout needs no parameters, so the second argument is null.
			result = accountService.logout(
					getApplicationContext(), null);
			
		} else {
			result = super.formatJson(method, args);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		// Clicks are routed by view id; each of the three rows was registered in initViews.
		switch (view.getId()) {
		case R.id.update_view:
			checkUpdate();
			break;
		case R.id.about_view:
			Intent intent = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.logout_view:
			logout();
			break;
		default:
			break;
		}
	}

}
