/*
 * Screen listing the users a parking lock is shared with. onCreate fills the header with the lock
 * name from the intent and the user name from SettingStore, then sends the "shareLockList" action.
 * formatJson calls the share-list service with the device id. logWithArgs parses the response with
 * Gson and shows its users through an AuthorizedUserAdapter.
 */
package com.lanvatec.artemis.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.adapter.AuthorizedUserAdapter;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ShareListInfo;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.SettingStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 分享记录
 */
public class ShareRecordActivity extends BaseActivity {

	private TextView lockNameView;

	private TextView userNameView;

	private ListView recordList;

	/**
	 * json数据的action
	 * */
	private static String shareListAction = "shareLockList";

	/**
	 * Device id from the intent; it is 0 when the extra is missing.
	 */
	private long parkingDeviceId;

	private ExtJsonFormApi lockService = new DefaultApiService();

	private void showRecords(List<User> users) {
		// Each successful load sets a new adapter on the list, replacing the previous one.
		AuthorizedUserAdapter adapter = new AuthorizedUserAdapter(users, this);
		recordList.setAdapter(adapter);
	}

	private void initViews() {
		recordList = (ListView) findViewById(R.id.record_list);
		lockNameView = (TextView) findViewById(R.id.lock_name);
		userNameView = (TextView) findViewById(R.id.user_name);
		parkingDeviceId = getIntent().getLongExtra("parkingDeviceId", 0);

		String lockName = getIntent().getStringExtra("lockName");
		lockNameView.setText(lockName);
		
		// The user name stored in SettingStore is shown next to the lock name.
		String userName  =SettingStore.getString2(getApplicationContext(), "userName");
		userNameView.setText(userName);
		getTitleBar().setTitle("分享列表");
		getTitleBar().setBackListener(new ShareRecordCloseListener(this));
	}

	private void loadShareUsers() {
		request(shareListAction);
	}

	@Override
	public void logWithArgs(String tag, String action, Object[] args,
			Object result) {
		// Progress is hidden for every result, whatever the action or outcome.
		showProgress(false);
		super.logWithArgs(tag, action, args, result);
		if (shareListAction.equals(action)) {
			ExtJsonForm form = (ExtJsonForm) result;
			// A failed response shows no message and leaves any list already shown unchanged.
			if (form.isSuccess()) {
				Gson gson = new Gson();
				ShareListInfo info = gson.fromJson(form.getData(),
						ShareListInfo.class);
				showRecords(info.getUsers());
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
		if (shareListAction.equals(method)) {
			// No parameters are needed in the map; the device id is passed as a separate argument.
			Map<String, Object> params = new HashMap<String, Object>();

			result = lockService.loadShareUsers(getApplicationContext(),
					params, parkingDeviceId);
		} else {
			result = super.formatJson(method, args);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_record);
		initViews();
		// The list is requested only here, once per creation, so returning to the screen does not
		// reload it.
		loadShareUsers();
	}
}
