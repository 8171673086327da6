/*
 * Sign-up by SMS code: the user enters a cellphone number, requests a code, then submits a
 * password. Submitting starts a chain in which each request is issued from the previous reply in
 * logWithArgs. "checkVerificode" yields a uuid that is passed to "register", and a successful
 * register triggers "login". A successful login stores the login state, name and id in
 * SettingStore and opens MainActivity. After a code is sent, a Timer running CountdownTask drives
 * a 60-second resend countdown on the send button through handleMessage.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.json.JsonParser;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.model.VerifiCodeInfo;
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

/**
 * @Description:验证码注册界面
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	private EditText cellphoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private EditText confirmInput;
	TextView sendCodeButton;
	private TextView registerButton;
	/**
	 * Built with this activity as its Callback, so its messages arrive in handleMessage.
	 */
	Handler handler;
	private CountdownTask countdownTask;
	private Timer timer;
	/**
	 * Seconds left before another code may be requested; it is reset to 60 on each successful
	 * send.
	 */
	int countdown;
	private ExtJsonFormQuery userService =new AccountServiceImpl();
	private boolean codeSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		cellphoneInput = (EditText) findViewById(R.id.cellphone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		confirmInput = (EditText) findViewById(R.id.confirm_password_input);
		sendCodeButton = (TextView) findViewById(R.id.send_code_button);
		registerButton = (TextView) findViewById(R.id.submit_button);
		handler = new Handler(this);

		getTitleBar().setTitle("新用户注册");
		getTitleBar().setBackListener(new RegisterBackListener(this));
		
		// A non-blank "loginName" extra prefills the phone field and enables the send button in
		// its active style; otherwise the button's state is left to the layout and
		// PhoneTextWatcher.
		String loginName = getIntent().getStringExtra("loginName");
		if(!StringUtil.isBlank(loginName)){
			cellphoneInput.setText(loginName);
			sendCodeButton.setBackground(getResources().getDrawable(R.drawable.btn_noborder_bg));
			sendCodeButton.setTextColor(getResources().getColor(R.color.white));
			sendCodeButton.setEnabled(true);
		}
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		cellphoneInput.addTextChangedListener(new PhoneTextWatcher(this));
	}

	public void startCountdown() {
		// 开始60秒重发倒计时
		countdown = 60;
		// A new Timer is created on every successful send; it is cancelled with its task at zero,
		// or when the screen is destroyed.
		timer = new Timer();
		countdownTask = new CountdownTask(this);
		// The task first runs immediately, because it is scheduled at the current Date, and then
		// every 1000 ms.
		timer.schedule(countdownTask, new Date(), 1000);
	}

	@Override
	public void logWithArgs(String tag, String methodName, Object[] args, Object result){
		super.logWithArgs(tag, methodName, args, result);
		showProgress(false);
		// A failed send shows no message and starts no countdown.
		if (methodName.equals("getVerificode")){
			showProgress(false);
			ExtJsonForm out = (ExtJsonForm) result;
			try {
				if (out.isSuccess()){
					ToastUtil.showToast(getApplicationContext(), "验证码已发送，请注意查收");
					codeSent = true;
					codeInput.setEnabled(true);
					startCountdown();
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (methodName.equals("checkVerificode")) {
			
			ExtJsonForm result2 = (ExtJsonForm) result;
			try {
				
				if (result2.isSuccess()) {
					VerifiCodeInfo verifiCodeInfo = (VerifiCodeInfo) JsonParser.parse(result2.getData(), VerifiCodeInfo.class);
					// The uuid returned by the code check becomes the only element of the args
					// array for "register".
					requestWithArgs("register", new Object[]{verifiCodeInfo.getUuid()});
				} else {
					ToastUtil.showToast(getApplicationContext(), "验证码错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("register".equals(methodName)) {
			ExtJsonForm out = (ExtJsonForm) result;
			if (out.isSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "注册成功");
				// Login reuses the phone and password still in the inputs, so those fields supply
				// the credentials at the moment this reply arrives.
				request("login");
			}
		} else if (methodName.equals("login")) {
			ExtJsonForm out = (ExtJsonForm) result;
			if (out.isSuccess()) {
				SettingStore.putBoolean2(getApplicationContext(), "isLogin", true);
				Gson user_gson = new Gson();
				User user =user_gson.fromJson(out.getData(), User.class);
				SettingStore.putString2(getApplicationContext(), "loginName",cellphoneInput.getText().toString());
				SettingStore.putString2(getApplicationContext(), "userName", user.getName());
				SettingStore.putLong2(getApplicationContext(), "userId",user.getId());
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				// Only codes 706 and 709 produce a message, each taken from ErrorMessages; any
				// other login failure is silent.
				if (out.getCode() == 706) {
					ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage(out.getCode()));
				} else if (out.getCode() == 709) {
					ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage(out.getCode()));
				}
			}
		}
	}
	
	@Override
	public void logInfoWithArgs(String methodName, Object[] args) {
		super.logInfoWithArgs(methodName, args);
		// Progress is shown for every request here; each reply hides it in logWithArgs.
		showProgress(true);
	}
	
	@Override
	public Object formatJson(String methodName, Object[] args) throws JSONException {
		if (methodName.equals("getVerificode")) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("cellphone", cellphoneInput.getText().toString());
			return userService.sendRegisterCode(getApplicationContext(), data);
		} else if (methodName.equals("checkVerificode")) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("cellphone", cellphoneInput.getText().toString());
			data.put("code", codeInput.getText().toString());
			return userService.checkRegisterCode(getApplicationContext(), data);
		} else if (methodName.equals("register")) {
			// "register" must be requested with args holding the uuid String at index 0, as
			// logWithArgs does after the code check.
			String uuid = (String) args[0];
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("cellphone", cellphoneInput.getText().toString());
			data.put("password", passwordInput.getText().toString());
			data.put("osType", "2");
			data.put("bizClientType", "1");
			data.put("deviceToken", UmengRegistrar.getRegistrationId(this));
			data.put("uuid", uuid);
			return userService.register(getApplicationContext(), data);
		} else if (methodName.equals("login")) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("loginName", cellphoneInput.getText().toString());
			data.put("password", passwordInput.getText().toString());
			data.put("osType", "2");
			data.put("bizClientType", "1");
			data.put("deviceToken", UmengRegistrar.getRegistrationId(this));
			return userService.login(getApplicationContext(), data);
		}
		return super.formatJson(methodName, args);
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			// msg.obj carries the remaining count. A positive value is shown and keeps the button
			// unclickable; for example, 42 shows "重新发送  42'". At zero or below, the text resets,
			// the button becomes clickable again, and both the task and the timer are cancelled,
			// which ends the countdown.
			if ((Integer) msg.obj > 0) {
				sendCodeButton.setText("重新发送  " + msg.obj + "'");
				sendCodeButton.setClickable(false);
			} else {
				sendCodeButton.setText("重新发送验证码");
				sendCodeButton.setClickable(true);
				countdownTask.cancel();
				timer.cancel();
			}
			break;
		}
		return true;
	}
	
	/**
	 * @category 注册绑定返回事件
	 */
	class RegisterBackListener implements View.OnClickListener {
		RegisterActivity context;

		public RegisterBackListener(RegisterActivity activity) {
			this.context = activity;
		}

		@Override
		public void onClick(View v) {
			context.finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_code_button:
			request("getVerificode");
			break;
		case R.id.submit_button:
			String password = passwordInput.getText().toString();
			String confirpwd = confirmInput.getText().toString();
			// Spaces are removed only for the format check; the equality test and the password
			// that is sent use the raw text.
			if (!StringUtil.isValidPassword(password.replace( " ", "" ))) {
				ToastUtil.showToast(getApplicationContext(), R.string.user_pwd_format_error);
				return;
			}
			if (!password.equals(confirpwd)) {
				ToastUtil.showToast(getApplicationContext(), "两次密码输入不一致");
				return;
			}
			// Only the code check is sent here; register and login follow from its reply.
			request("checkVerificode");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null until the first code has been sent successfully.
		if (timer != null) {
			timer.cancel();
		}
	}
}
