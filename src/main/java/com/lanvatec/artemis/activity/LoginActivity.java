/*
 * Signs the user in with a phone number and password, can request a login code for that number,
 * and links to registration and password recovery. Clicks go through onClick to request("login")
 * or request("sendCode"); formatJson builds each call and logWithArgs handles its result. A
 * successful login saves the login state and user details in SettingStore, then opens
 * MainActivity. A successful code request starts a one-second Timer with LoginCountdownTask.
 * handleMessage relabels and locks the send button while the seconds it receives stay above zero.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.util.ErrorMessages;
import com.lanvatec.artemis.util.SettingStore;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;
import com.umeng.message.UmengRegistrar;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
	private EditText accountInput;
	private EditText passwordInput;
	/**
	 * 发送验证码按钮
	 */
	private TextView sendCodeButton;
	private TextView loginButton;
	private TextView registerButton;
	private TextView forgetPasswordButton;
	/**
	 * 消息处理者
	 */
	Handler handler;
	/**
	 * 倒计时剩余秒数
	 */
	int countdownSeconds;
	/**
	 * 倒计时任务
	 */
	private LoginCountdownTask countdownTask;
	/**
	 * A new Timer is made for each countdown and cancelled when the count ends or in onDestroy.
	 */
	private Timer timer;
	private ExtJsonFormQuery apiService = new AccountServiceImpl();

	private void initViews() {
		// 查找相应的视图
		this.accountInput = (EditText) findViewById(R.id.account);
		this.passwordInput = (EditText) findViewById(R.id.password);
		this.sendCodeButton = (TextView) findViewById(R.id.send_code_button);
		this.loginButton = (TextView) findViewById(R.id.login_button);
		this.registerButton = (TextView) findViewById(R.id.register_button);
		this.forgetPasswordButton = (TextView) findViewById(R.id.forget_password);
		this.handler = new Handler(this);
		this.loginButton.setOnClickListener(this);
		this.sendCodeButton.setOnClickListener(this);
		this.forgetPasswordButton.setOnClickListener(this);		
		this.registerButton.setOnClickListener(this);
	}

	/**
	 * Prefills the account with the name saved after the last successful login, if there is one.
	 */
	private void restoreLoginName() {
		String loginName = SettingStore.getString2(getApplicationContext(),
				"loginName");
		if (!StringUtil.isBlank(loginName)) {
			accountInput.setText(loginName);
		}
	}
	
	/**
	 * 尝试登录 <br>
	 * 1.输入参数校验 <br>
	 * 2.请求数据 <br>
	 */
	private void attemptLogin() {
		if(validateInput()){
			request("login");
		}
	}
	
	/**
	 * The checks run in order and only the first failure is toasted: the account must pass
	 * isPhoneNumber, then the password must not be blank.
	 */
	private boolean validateInput(){
		boolean pass = false;		
		if(!StringUtil.isPhoneNumber(accountInput.getText().toString())){
			ToastUtil.showToast(getApplicationContext(), R.string.hint_cellphone);
		}else if(StringUtil.isBlank(passwordInput.getText().toString())){
			ToastUtil.showToast(getApplicationContext(), "密码不能为空");
		}else{
			pass = true;
		}
		return pass;
	}
	
	@Override
	public void logWithArgs(String tag, String action, Object[] args,
			Object result) {
		super.logWithArgs(tag, action, args, result);
		showProgress(false);
		// On login success, the login flag, the typed account, and the name and id from the
		// response data are stored before MainActivity opens and this screen finishes.
		if (action.equals("login")) {
			ExtJsonForm json = (ExtJsonForm) result;
			if (json.isSuccess()) {
				SettingStore.putBoolean2(getApplicationContext(), "isLogin", true);
				Gson gson = new Gson();
				User entity = gson.fromJson(json.getData(), User.class);				
				SettingStore.putString2(getApplicationContext(), "loginName", accountInput.getText().toString());
				SettingStore.putString2(getApplicationContext(), "userName", entity.getName());
				SettingStore.putLong2(getApplicationContext(), "userId", entity.getId());

				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else if(json.getCode() == 706) {
				ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage(json.getCode()));
			}else if(json.getCode() == 709) {
				ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage(json.getCode()));
			}
		} else if ("sendCode".equals(action)) {			
			ExtJsonForm json = (ExtJsonForm) result;
			// Only a successful send starts the countdown, so a failed request leaves the button
			// clickable.
			if (json.isSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "验证码已发送，请查收");
				startCountdown();				
			}			
		}
	}
	/**
	 * 开始倒计时
	 */
	public void startCountdown(){
		// Resets the count to 60 and starts a new Timer and task; scheduling with the current Date
		// fires the first run at once.
		this.countdownSeconds = 60;
		timer = new Timer();
		countdownTask = new LoginCountdownTask(this);
		// 每一秒执行一次
		timer.schedule(countdownTask, new Date(), 1000L);				
	}

	@Override
	public void logInfoWithArgs(String tag, Object[] args) {
		super.logInfoWithArgs(tag, args);
		// Only login shows progress; a code request runs without it, though logWithArgs hides it
		// for both.
		if (tag.equals("login")) {
			showProgress(true);
		}
	}

	@Override
	public Object formatJson(String tag, Object[] args) throws JSONException {
		if (tag.equals("login")) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", accountInput.getText().toString());
			params.put("password", passwordInput.getText().toString());
			// osType and bizClientType are sent as fixed strings, and deviceToken is this
			// install's push registration id.
			params.put("osType", "2");
			params.put("bizClientType", "1");
			params.put("deviceToken", UmengRegistrar.getRegistrationId(this));			
			return this.apiService.login(getApplicationContext(), params);
		} else if ("sendCode".equals(tag)) {			
			Map<String, Object> params = new HashMap<String, Object>();
			// onClick has already checked this account text with isPhoneNumber before the request
			// is made.
			params.put("cellphone", accountInput.getText().toString());
			return this.apiService.sendLoginCode(getApplicationContext(),
					params);
		} else {
			return super.formatJson(tag, args);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1 is handled, and true is returned for every message, marking it consumed.
		switch (msg.what) {
		case 1:
			// msg.obj must be an Integer, or this cast throws. The label shows sec, the count the
			// tick was sent with.
			int sec = (Integer)msg.obj;			
			// For example, 42 shows "重新发送  42'" and keeps the button locked; 0 or less restores
			// the label and re-enables clicks.
			if(sec > 0){				
				this.sendCodeButton.setText("重新发送  " + sec + "'");				
				this.sendCodeButton.setClickable(false);
			}else{
				this.sendCodeButton.setText("重新发送验证码");
				this.sendCodeButton.setClickable(true);
				// The task and its timer are cancelled when the count reaches zero, which stops
				// further ticks and the timer's thread, and re-enables the button.
				this.countdownTask.cancel();
				this.timer.cancel();
			}
			break;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code_button:
			if(StringUtil.isPhoneNumber(accountInput.getText().toString())){
				request("sendCode");
			}else{
				ToastUtil.showToast(getApplicationContext(), R.string.hint_cellphone);
			}
			break;
		case R.id.login_button:
			// 尝试登录
			attemptLogin();
			break;		
		case R.id.forget_password:
			// 进入找回密码页面
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;			
		case R.id.register_button:
			// 进入用户注册页面
			startActivity(new Intent(this, RegisterActivity.class));
			break;			
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		restoreLoginName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls LanvatecApplication.exitApp() and returns false without passing the key to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LanvatecApplication.exitApp();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null until the first countdown. Cancelling it here stops its thread from
		// firing after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
