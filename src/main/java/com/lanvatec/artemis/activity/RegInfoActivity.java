/*
 * Final step of sign-up or password recovery, where the user sets a password for a cellphone
 * number that already has a uuid. The uuid, cellphone and recovery flag arrive as Intent extras,
 * and the flag switches the title, the button text and which request the submit button issues.
 * Submit checks the password locally; then formatJson builds "register" or "findback" and
 * logWithArgs handles the reply. A successful register stores the user id, login name and a
 * logged-in flag in SettingStore before opening MainActivity, while a successful reset opens
 * MainActivity without storing anything.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.util.SettingStore;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;
import com.lanvatec.artemis.widget.CircleProgressBarView;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description:设置登陆密码界面
 */
public class RegInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText passwordInput;
	private TextView submitButton;
	private String uuid;
	private String cellphone;
	private boolean isFindBack;
	private ExtJsonFormQuery userService = new AccountServiceImpl();
	CircleProgressBarView progressBar; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerinfo);
		initViews();
	}
	

	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.reginfo_password_input);
		submitButton = (TextView) findViewById(R.id.reginfo_submit_button);
		progressBar = (CircleProgressBarView) findViewById(R.id.progressbar_login);
		progressBar.setMax(100);
		getTitleBar().setTitle("设置登录密码");
		getTitleBar().setBackListener(new RegInfoBackListener(this));
		uuid = getIntent().getStringExtra("uuid");
		cellphone = getIntent().getStringExtra("cellphone");
		// The extra key is "isFindback" with a lower-case b; the default of false means sign-up
		// mode.
		isFindBack = getIntent().getBooleanExtra("isFindback", false);
		
		submitButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		
		if(isFindBack){
			getTitleBar().setTitle("找回密码");
			submitButton.setText("重置密码");
		}
	}
	
	@Override
	public void logWithArgs(String tag, String methodName, Object[] args, Object result) {
		super.logWithArgs(tag, methodName, args, result);
		// The progress indicator is hidden for every reply, although logInfoWithArgs shows it only
		// for "register".
		showProgress(false);
		if(methodName.equals("register")){
			ExtJsonForm out = (ExtJsonForm) result;
			try {
				if (out.isSuccess()) {
					Gson gson = new Gson();
					User user = gson.fromJson(out.getData(), User.class);
					// "userId" is written twice: once as the id cast to int through putInt2, and
					// again as a long through putLong2 below.
					SettingStore.putInt2(getApplicationContext(),
							"userId", (int) user.getId());
					SettingStore.putString2(getApplicationContext(),
							"loginName", cellphone);
					SettingStore.putLong2(getApplicationContext(),
							"userId", user.getId());
					//设置已登录状态
					SettingStore.putBoolean2(getApplicationContext(),
							"isLogin", true);
					startActivity(new Intent(RegInfoActivity.this, MainActivity.class));
				} else {
					ToastUtil.showToast(getApplicationContext(), out.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("注册异常", e.toString());
			}
		}else if ("findback".equals(methodName)) {
			ExtJsonForm out = (ExtJsonForm) result;
			try {
				if (out.isSuccess()) {
					startActivity(new Intent(RegInfoActivity.this, MainActivity.class));
				} else {
					ToastUtil.showToast(getApplicationContext(), out.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("找回密码异常", e.toString());
			}
		}
	}
	
	@Override
	public void logInfoWithArgs(String methodName, Object[] args) {
		super.logInfoWithArgs(methodName, args);
		if(methodName.equals("register")){
			showProgress(true);
		}
	}
	
	@Override
	public Object formatJson(String methodName, Object[] args) throws JSONException {
		if (methodName.equals("register")) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("cellphone", cellphone);
			data.put("password", passwordInput.getText().toString());
			// These are fixed client fields sent with every registration; deviceToken is read from
			// UmengRegistrar at the time the request is built.
			data.put("osType", "2");
			data.put("bizClientType", "1");
			data.put("deviceToken", UmengRegistrar.getRegistrationId(this));
			data.put("uuid", uuid);
			return userService.register(getApplicationContext(), data);
			
		} else if ("findback".equals(methodName)) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("cellphone", cellphone);
			// A reset sends only the cellphone, the new password and the uuid, with no device
			// fields.
			data.put("password", passwordInput.getText().toString());
			data.put("uuid", uuid);
			return userService.resetPassword(getApplicationContext(), data);
		}
		return super.formatJson(methodName, args);
	}
	
	/**
	 * @category 注册绑定返回事件
	 */
	class RegInfoBackListener implements View.OnClickListener {
		RegInfoActivity context;

		public RegInfoBackListener(RegInfoActivity activity) {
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
		case R.id.reginfo_submit_button:
			// The same isValidPassword rule applies in both modes and runs before any request.
			// Input that fails it shows the format error and sends nothing.
			if(!StringUtil.isValidPassword(passwordInput.getText().toString())){
				ToastUtil.showToast(getApplicationContext(), R.string.user_pwd_format_error);
				return;
			}
			if(!isFindBack){
				request("register");
			}else {
				request("findback");
			}
			break;
		default:
			break;
		}
	}
}
