/*
 * Screen for sharing a parking lock with phone numbers and for switching sharing on or off. Four
 * actions go through BaseActivity's request flow: formatJson builds each request from the
 * activity's fields, logInfoWithArgs shows progress and logWithArgs handles each result. Numbers
 * come from the input field or from FriendsActivity; they are cleaned and validated into
 * selectedPhones, then sent as "shareLock". Numbers the server reports as unregistered are kept in
 * noRegPhones for an optional "invite" request. The shared-user list is reloaded on every resume,
 * and shareState tracks the toggle's selected state.
 */
package com.lanvatec.artemis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.adapter.UserAdapter;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ShareListInfo;
import com.lanvatec.artemis.model.ShareLockResponseInfo;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;
import com.lanvatec.artemis.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description: 分享
 */

public class ShareActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneInput;

	private ImageView contactsButton;

	private ImageView shareToggle;

	private ListView userList;

	private View shareHint;

	private View addButton;

	/**
	 * Sharing flag from the intent, 1 by default: 0 shows the hint with the toggle unselected, 1
	 * hides the hint with it selected; it flips only after the server confirms a switch.
	 */
	private int shareState;

	/**
	 * json数据的action
	 * */
	private static String shareLockAction = "shareLock";

	private static String shareListAction = "shareLockList";

	private static String switchShareAction = "switchShareLock";

	private ExtJsonFormApi lockService = new DefaultApiService();

	private ExtJsonFormQuery accountService = new AccountServiceImpl();

	/**
	 * Result of splitting the last comma-separated input; used by both the contacts result and the
	 * add button.
	 */
	private String[] phones;

	/**
	 * Numbers sent by the next shareLock request; cleared before each new batch is collected.
	 */
	private List<String> selectedPhones = new ArrayList<String>();

	/**
	 * Numbers the last shareLock response reported as unregistered; the invite action sends them
	 * as "cellphones".
	 */
	private List<String> noRegPhones = new ArrayList<String>();
	
	/**
	 * Device id from the intent; 0 if the extra is missing.
	 */
	long parkingDeviceId;
	
	/**
	 * List position of the lock, handed back to MainActivity as "currentItem" after a successful
	 * invite.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the shared-user list each time the screen returns to the
		// foreground, including right after onCreate.
		loadShareUsers();
	}
	
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone_num_input);
		contactsButton = (ImageView) findViewById(R.id.contacts_button);
		shareToggle = (ImageView) findViewById(R.id.share_toggle);
		userList = (ListView) findViewById(R.id.share_user_list);
		shareHint = findViewById(R.id.share_hint);
		addButton = findViewById(R.id.add_button);
		
		getTitleBar().setBackListener(new ShareCloseListener(this));
		getTitleBar().setTitle("分享");
		
		parkingDeviceId = getIntent().getLongExtra("parkingDeviceId", 0);
		shareState = getIntent().getIntExtra("shareState", 1);
		position = getIntent().getIntExtra("position", 0);
		
		// A shareState other than 0 or 1 leaves the toggle and hint as the layout defines them.
		if(shareState == 0){
			shareToggle.setSelected(false);
 			shareHint.setVisibility(View.VISIBLE);
		}else if(shareState == 1){
			shareToggle.setSelected(true);
			shareHint.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		addButton.setOnClickListener(this);
		contactsButton.setOnClickListener(this);
		shareToggle.setOnClickListener(this);
		userList.setOnItemClickListener(new ShareItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the one used to open FriendsActivity, and result code 2 carries the
		// chosen numbers as a comma-separated "phones" extra.
		case 1:
			switch (resultCode) {
			case 2:
				phones = data.getStringExtra("phones").split(",");
				selectedPhones.clear();
				for (String phone : phones) {
					// Control characters and spaces are removed before validation, so an entry
					// with spaces between digit groups becomes one unbroken run of digits.
					phone = StringUtil.stripControlChars(phone);
					phone = phone.replaceAll(" ", "");
					// An invalid entry shows a toast and is skipped, so the valid numbers in a
					// mixed selection are still shared; a toast appears for each bad entry.
					if (!StringUtil.isPhoneNumber(phone)) {
						ToastUtil.showToast(getApplicationContext(),
								"请确保选择的都是手机号码");
					} else {
						selectedPhones.add(phone);
					}
				}
				// Nothing is sent when no entry passed validation.
				if (selectedPhones.size() > 0) {
					request(shareLockAction);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void showUsers(List<User> users) {
		UserAdapter adapter = new UserAdapter(users, this);
		userList.setAdapter(adapter);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window rectangle; any other focus returns false, so the keyboard is left alone.
	 */
	private boolean isOutsideEditText(View view, MotionEvent event) {
		// 点击屏幕位置不在输入框内，需要隐藏键盘
		if (view != null && (view instanceof EditText)) {
			int[] loc = { 0, 0 };
			// 获取当前控件的位置
			view.getLocationInWindow(loc);
			int left = loc[0];
			int top = loc[1];
			// Bounds come from the window position plus the view size; e.g. left 40 and width 600
			// give right 640, and because the comparisons are strict, x = 40 counts as outside.
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			boolean isInEt = event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom;
			return !isInEt;
		}
		return false;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so the input method
		// manager is not called.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Choosing the positive button runs ShareConfirmDialogListener and the negative one runs
	 * ShareFinishDialogListener; the message names the unregistered numbers.
	 */
	private void showNoRegDialog(String msg) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("好的",
				new ShareConfirmDialogListener(this));
		builder.setNegativeButton("不了，谢谢",
				new ShareFinishDialogListener(this));
		builder.create().show();
	}

	@Override
	public void logWithArgs(String tag, String action, Object[] args,
			Object result) {
		super.logWithArgs(tag, action, args, result);
		showProgress(false);
		if (shareLockAction.equals(action)) {
			ExtJsonForm form = (ExtJsonForm) result;
			if (form.isSuccess()) {
				// The response data is parsed with Gson into ShareLockResponseInfo, whose noregs
				// list holds the numbers the server reports as not registered.
				Gson gson = new Gson();
				ShareLockResponseInfo info = gson.fromJson(form.getData(),
						ShareLockResponseInfo.class);
				if (info.getNoregs() != null && info.getNoregs().size() > 0) {
					noRegPhones = info.getNoregs();
					// The numbers are joined with "、" and the trailing separator cut off; e.g. [A,
					// B] builds "A、B、" and then "A、B".
					String phones = "";
					for (String phone : info.getNoregs()) {
						phones += phone + "、";
					}
					phones = phones.substring(0, phones.length() - 1);
					// The wording changes depending on whether one or several numbers are
					// unregistered.
					if (info.getNoregs().size() > 1) {
						showNoRegDialog(phones + "等用户尚未加入PSHARE，我们将下发短信替你邀请");
					} else {
						showNoRegDialog(phones + "该用户尚未加入PSHARE，我们将下发短信替你邀请");
					}
				} else {
					// When every number is registered, sharing is finished, so a toast confirms it
					// and the screen closes.
					ToastUtil.showToast(getApplicationContext(), "分享车位锁成功");
					finish();
				}
			}
		} else if (shareListAction.equals(action)) {
			ExtJsonForm form = (ExtJsonForm) result;
			if (form.isSuccess()) {
				Gson gson = new Gson();
				ShareListInfo shareListInfo = gson.fromJson(form.getData(),
						ShareListInfo.class);
				showUsers(shareListInfo.getUsers());
			}
		} else if (switchShareAction.equals(action)) {
			ExtJsonForm form = (ExtJsonForm) result;
			if (form.isSuccess()) {
				// The toggle changes only after the server accepts the switch, so a failed request
				// leaves the UI as it was.
				toggleShareState();
			}
		} else if (inviteAction.equals(action)) {
			ExtJsonForm form = (ExtJsonForm) result;
			if (form.isSuccess()) {
				// MainActivity is opened with FLAG_ACTIVITY_CLEAR_TOP, which closes activities
				// above it if it is already in the task, and it is told which item to show.
				Intent intent = new Intent(ShareActivity.this, MainActivity.class);
				
				intent.putExtra("currentItem", position);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(intent);
				finish();
			}
		}
	}

	private void loadShareUsers() {

		request(shareListAction);
	}

	private void toggleShareState() {
		if (shareState == 0) {
			shareState = 1;
			shareToggle.setSelected(true);
			shareHint.setVisibility(View.GONE);
		} else if (shareState == 1) {
			shareState = 0;
			shareToggle.setSelected(false);
			shareHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Action name for inviting the numbers in noRegPhones; formatJson and logWithArgs handle it
	 * like the other actions.
	 */
	static String inviteAction = "invite";
	@Override
	public void logInfoWithArgs(String method, Object[] args) {
		super.logInfoWithArgs(method, args);
		showProgress(true);
	}

	@Override
	public Object formatJson(String method, Object[] args) throws JSONException {
		Object result = null;
		if (shareLockAction.equals(method)) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("parkingDeviceId", parkingDeviceId);
			// selectedPhones is put into the map as a list, not as a joined string.
			params.put("shareToCellphones", selectedPhones);
			
			result = lockService.shareLock(getApplicationContext(),
					params);
		}else if (shareListAction.equals(method)) {
			Map<String, Object> params = new HashMap<String, Object>();
			
			// The share-list request sends an empty map; the device id goes as a separate
			// argument.
			result = lockService.loadShareUsers(getApplicationContext(),
					params, parkingDeviceId);
		}else if (switchShareAction.equals(method)) {
			
			int newShareState;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("parkingDeviceId", parkingDeviceId);
			
            // The request asks for the opposite of the current state, and any unexpected value
            // asks for 1; e.g. shareState 0 sends 1. shareState itself changes later in
            // toggleShareState.
            if(shareState == 0){
            	newShareState = 1;
			}else if(shareState == 1){
				newShareState = 0;
			}else{
				newShareState = 1;
			}
            params.put("shareState", newShareState);
			
			result = lockService.switchShare(getApplicationContext(),
						params, parkingDeviceId, newShareState);
		}else if (inviteAction.equals(method)) {
			Map<String, Object> params = new HashMap<String, Object>();
			// Invitations go only to the numbers the last shareLock response flagged.
			params.put("cellphones", noRegPhones);
			
			result = accountService.invite(getApplicationContext(),
					params);
		}else {
			result = super.formatJson(method, args);
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, so the keyboard is hidden at most once per touch; the event
		// is always passed on to the default dispatch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isOutsideEditText(view, event)) {
				hideKeyboard(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_button:
			// The list is reset so that only numbers from this input are shared.
			selectedPhones.clear();
			String phone = phoneInput.getText().toString();
			phone = StringUtil.stripControlChars(phone);
			phone = phone.replaceAll(" ", "");
			if (!StringUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号码");
			} else {
				// Input containing commas is split, and each part is validated again before it is
				// added.
				if (phone.indexOf(",") > -1) {
					phones = phone.split(",");
					for (String temp : phones) {
						if (StringUtil.isPhoneNumber(temp)) {
							selectedPhones.add(temp);
						}
					}
				} else {
					selectedPhones.add(phone);
				}
				request(shareLockAction);
			}
			break;
		case R.id.contacts_button:
			Intent intent = new Intent(ShareActivity.this,
					FriendsActivity.class);
			// Request code 1 matches the case handled in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.share_toggle:
			// The toggle does not change here; it waits for the switchShareLock response.
			request(switchShareAction);
			break;
		default:
			break;
		}
	}
}
