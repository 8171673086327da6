/*
 * Screen for renaming a parking lock. The save button sends the "setLockName" action through
 * BaseActivity's request flow: logInfoWithArgs shows progress, formatJson builds the name and
 * device-id parameters and calls the rename service, and logWithArgs handles the reply. After a
 * successful rename the new name goes back in one of two ways: as an activity result when the
 * scanner screen opened this one, or written into the application's shared parking list when the
 * main screen did.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description: 设置锁名称详情页
 */

public class SetLockNameActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameEdit;

	private View saveButton;
	
	private ExtJsonFormApi service = new DefaultApiService();
	
	/**
	 * json数据的action
	 * */
	private static String lockNameAction = "setLockName";

	/**
	 * Device id read from the launching intent; it is 0 when the extra is missing.
	 */
	private long parkingDeviceId;
	
	private ParkingInfo parkingInfo;

	private String from;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlockname);
		initViews();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.lock_name_edit);
		saveButton = findViewById(R.id.save_button);
		parkingDeviceId = getIntent().getLongExtra("parkingDeviceId", 0);
		// The caller's origin arrives under the extra key "form"; its value decides how
		// logWithArgs reports a successful rename.
		from = getIntent().getStringExtra("form");
		position = getIntent().getIntExtra("position", 0);
		
		// A ParkingInfo extra is optional; the editor is pre-filled with the lock's name only when
		// one is supplied.
		parkingInfo = (ParkingInfo) getIntent().getSerializableExtra("parkingInfo");
		if(parkingInfo != null){
			nameEdit.setText(parkingInfo.getName());
		}
		
		saveButton.setOnClickListener(this);
	}

	/**
	 * Called with the result of each request sent through request(). The progress indicator is
	 * hidden first, whatever the outcome.
	 */
	@Override
	public void logWithArgs(String tag, String method, Object[] args,
			Object result) {
		super.logWithArgs(tag, method, args, result);
		showProgress(false);
		if (lockNameAction.equals(method)) {
			ExtJsonForm form = (ExtJsonForm) result;
			if (form.isSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "设置车位锁名称成功");
				// For the scanner caller, the new name is returned under "lockName" with result
				// code 102, and it reaches that screen through its onActivityResult.
				if(from.equals("scanQRCode")){
					Intent intent = new Intent(SetLockNameActivity.this, ScanQRCodeActivity.class);
					intent.putExtra("lockName", nameEdit.getText().toString());
					setResult(102,intent);
					finish();
				}else if(from.equals("main")){
					//设置名字
					parkingInfo.setName(nameEdit.getText().toString());
					//设置list
					LanvatecApplication.getInstance().parkingListInfo.getList().set(position, parkingInfo);
					// The entry at the given position in the shared list has already been replaced
					// with the renamed item when this screen closes.
					finish();
				}
			} else {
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
		if (lockNameAction.equals(method)) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("name", nameEdit.getText().toString());
			// The device id goes both into the params map and to renameLock as a separate
			// argument.
			params.put("parkingDeviceId", parkingDeviceId);

			result = service.renameLock(getApplicationContext(),params,parkingDeviceId);
		} else {
			// Any other action falls through to BaseActivity's formatJson.
			result = super.formatJson(method, args);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		// The save button is the only view registered with this listener, so any click starts the
		// rename request.
		request(lockNameAction);
	}
}
