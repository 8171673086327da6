/*
 * Base screen for the app. Each subclass gets a lazily built title bar, a loading dialog, and
 * request methods that pass a flag and arguments to a lazily built RequestHelper. Subclasses
 * override formatJson and logWithArgs with branches keyed by that same flag, as
 * FindPasswordActivity does. The defaults here show error toasts and handle the server's 702 code.
 * Creation registers a receiver for the logged-in-elsewhere broadcast, which destruction
 * unregisters, and the start and finish calls add slide animations.
 */
package com.lanvatec.artemis.activity;

import android.accounts.NetworkErrorException;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.lanvatec.artemis.ActionConstants;
import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.util.ErrorMessages;
import com.lanvatec.artemis.util.Logger;
import com.lanvatec.artemis.util.RequestHelper;
import com.lanvatec.artemis.util.SettingStore;
import com.lanvatec.artemis.util.ToastUtil;
import com.lanvatec.artemis.widget.Dialog2;
import com.lanvatec.artemis.widget.DialogBuilder;
import com.lanvatec.artemis.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * 基本Activity
 * <p>
 * 包含基本操作，如：{@link #request(String)}，{@link #getTitleBar()}
 * <p>
 * 需要数据查询功能的Activity，应该实现接口：{@link com.lanvatec.artemis.util.Logger}
 */
public class BaseActivity extends FragmentActivity implements Logger {

	/**
	 * Constructed with this activity on the first call to getRequestHelper and reused after that.
	 */
	private RequestHelper requestHelper;

	/**
	 * 标题栏
	 */
	private TitleBar titleBar;

	/**
	 * 网络请求时，显式进度框
	 */
	public Dialog progressDialog = null;

	/**
	 * 获取RequestHelper，不存在，则创建一个
	 *
	 * @return RequestHelper对象
	 */
	private RequestHelper getRequestHelper() {
		if (requestHelper == null) {
			requestHelper = new RequestHelper(this);
		}
		return this.requestHelper;
	}
	
	private BaseLogoutReceiver loginReceiver;
	private void registerLoginReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(ActionConstants.loginOtherAction);
		
		loginReceiver=new BaseLogoutReceiver(this);
		registerReceiver(loginReceiver, filter);
	}
	
	
	/**
	 * The dialog cannot be cancelled, so it closes only through one of its two buttons.
	 */
	void showLoginElsewhereDialog(){
		DialogBuilder builder=new DialogBuilder(this);
		builder.setTitle("提示");
		builder.setMessage("您的账号已在别处登录，是否重新登录?");
		builder.setPositiveButton("确定", new BaseLoginRedirectListener(BaseActivity.this));
		builder.setNegativeButton("退出", new BaseLogoutListener(BaseActivity.this));
		
		Dialog2 dialog=builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 获取标题栏，不存在，则创建一个
	 *
	 * @return 标题栏对象
	 */
	public TitleBar getTitleBar() {
		if (titleBar == null) {
			titleBar = new TitleBar(getWindow());
		}
		return titleBar;
	}

	/**
	 * 发起服务请求
	 *
	 * @param method 请求标识
	 */
	public String request(String method) {
		// The flag given here is the value that subclass branches in formatJson and logWithArgs
		// compare against.
		return getRequestHelper().execute(method);
	}

	/**
	 * 带参数发起服务请求
	 *
	 * @param method        请求标识
	 * @param args          请求参数
	 */
	public String requestWithArgs(String method, Object[] args) {
		return getRequestHelper().executeWithArgs(method, args);
	}

	/**
	 * No-op default, like logInfo below; subclasses override whichever they need.
	 */
	@Override
	public void logCodes(Integer... code) {
	}

	@Override
	public void logInfo(String flag) {
	}

	/**
	 * 请求发起时的回调，默认不做处理
	 *
	 * @param method 请求标识
	 * @param args   请求参数
	 */
	@Override
	public void logInfoWithArgs(String method, Object[] args) {
	}

	/**
	 * 请求异常时，关闭进度框并显示错误提示
	 *
	 * @param flag   请求标识
	 * @param logTag 请求标识
	 * @param e      异常信息
	 */
	@Override
	public void logError(String flag, String logTag, Exception e) {
		// The dialog is dismissed first so a failed request does not leave it on screen. The field
		// is nulled so the next showProgress(true) builds a new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A null exception only closes the dialog. A NetworkErrorException gets the network toast,
		// and any other exception gets the server toast.
		if (e != null) {
			Log.e("接口异常", e.toString());
			if (e instanceof NetworkErrorException) {
				ToastUtil.showToast(getApplicationContext(), "网络连接异常");
			} else {
				ToastUtil.showToast(getApplicationContext(), "连接服务器异常");
			}
		}
	}

	/**
	 * 处理接口返回的JSON信息，返回值是非200时，给用户提示信息
	 *
	 * @param flag       请求标识
	 * @param methodName 请求标识
	 * @param args       请求参数
	 * @param eForm      接口返回值
	 */
	@Override
	public void logWithArgs(String flag, String methodName, Object[] args, Object eForm) {
		// A null reply does nothing; a non-null one must be an ExtJsonForm for this cast to
		// succeed.
		if (eForm != null) {
			ExtJsonForm result = (ExtJsonForm) eForm;
			// Code 702 clears the stored user data before anything else, then asks the user to log
			// in again or sends them to the login screen.
			if(result.getCode()==702){
				// 账号已在别处登录，清理本地用户数据
				new ParkingDao(this).clearUserData();

				//首先判断当前是否有人登录。
				if(SettingStore.getBoolean2(getApplicationContext(), "isLogin")){
					showLoginElsewhereDialog();
                }else{
                	// No user is marked as logged in, so there is nothing to confirm and the login
                	// screen opens directly.
                	System.out.println("您的账号已在别处登录，请重新登录");
					startActivity(new Intent(this, LoginActivity.class));
                }
			}else if (result.getCode() != 200) {
				ToastUtil.showToast(getApplicationContext(), ErrorMessages.getMessage(result.getCode()));
			}
		}
	}

	/**
	 * 根据请求标识执行请求，由子类实现，默认返回null
	 *
	 * @param flag 请求标识
	 * @param args 请求参数
	 */
	@Override
	public Object formatJson(String flag, Object[] args) throws JSONException {
		// Unknown flags produce no request object; subclasses return their own for the flags they
		// handle.
		return null;
	}

	/**
	 * Showing reuses the current dialog if there is one, so two shows in a row display one dialog.
	 * Hiding dismisses it and drops it. It cannot be cancelled, so it stays up until
	 * showProgress(false) or logError.
	 */
	public void showProgress(boolean isShow) {
		if (isShow) {
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.dialog);
				progressDialog.setContentView(R.layout.loading);
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition must directly follow finish to replace the default exit
		// animation: the screen below holds still while this one slides out to the right.
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanvatecApplication.addActivity(this);
		// This must run before any setContentView, and subclasses call that only after
		// super.onCreate returns; Android throws if content was added first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//不随传感器旋转屏幕
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Paired with the unregisterReceiver in onDestroy, so each created screen registers
		// exactly once.
		registerLoginReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, so this must stay paired with
		// the registration in onCreate.
		unregisterReceiver(loginReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through this class's finish, so the exit animation plays, and returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library sees when this screen stops
		// being active.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The new screen slides in from the right while this one holds still.
		// startActivityForResult below does the same.
		overridePendingTransition(R.anim.push_in_from_right, R.anim.hold);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_in_from_right, R.anim.hold);
	}

}
