/*
 * Resets a forgotten password with three server calls keyed by flag. The send-code button requests
 * "findbackVerificode"; on success the code field is enabled and a 60-second resend countdown
 * starts. The reset button checks the passwords and requests "findbackcheckverificode". A
 * successful check yields a uuid, which submitNewPassword sends with "findback", and success there
 * opens MainActivity. formatJson builds each request from the current field text, logWithArgs
 * handles each reply, and the loading dialog is shown in logInfoWithArgs and hidden in
 * logWithArgs.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.json.JsonParser;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.VerifiCodeInfo;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.util.ClickUtil;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

public class FindPasswordActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    TextView sendCodeButton;
    private TextView resetButton;
    private EditText passwordInput;
    private EditText confirmInput;
    
    private FindPasswordCountdownTask countdownTask;
    private Timer timer;

    /**
     * Seconds left before a new code may be requested; startCountdown sets it to 60.
     */
    int countdownSeconds;

    /**
     * Created in initViews on the UI thread with this screen as its callback, so messages sent to
     * it run handleMessage on that thread.
     */
    Handler handler;

    private ExtJsonFormQuery service = new AccountServiceImpl();

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.account_login_input);
        codeInput = (EditText) findViewById(R.id.account_verificate_code);
        sendCodeButton = (TextView) findViewById(R.id.account_sendcode_button);
        resetButton = (TextView) findViewById(R.id.account_reset_button);
        passwordInput = (EditText) findViewById(R.id.account_password_input);
        confirmInput = (EditText) findViewById(R.id.account_confirm_password_input);
        
        handler = new Handler(this);
        getTitleBar().setTitle("忘记密码");
        getTitleBar().setBackListener(new FindPasswordCloseListener(this));

        sendCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new FindPasswordTextWatcher(this));
        
        //从Intent中获取参数
        String phone=getIntent().getStringExtra("loginName");
        // A missing "loginName" extra gives null, which the field shows as empty.
        phoneInput.setText(phone);
    }

    /**
     * Runs only after the server accepts the code. The passwords are checked again here with
     * spaces kept, and the uuid becomes the only argument of "findback", which formatJson reads
     * back as args[0].
     */
    private void submitNewPassword(String uuid) {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        //校验新密码
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.showToast(getApplicationContext(), R.string.inpunt_password_err);
        } else if (!password.equals(confirm)) {
            ToastUtil.showToast(getApplicationContext(), "两次密码输入不一致");
        } else{
            requestWithArgs("findback", new Object[]{uuid});
        }
    }

    /**
     * 处理服务的响应结果
     */
    @Override
    public void logWithArgs(String flag, String logTag, Object[] args, Object eForm) {
        // The base handling runs first: a null reply stops there, 702 starts the re-login flow,
        // and other non-200 codes show a toast. The loading dialog is then hidden for every flag.
        super.logWithArgs(flag, logTag, args, eForm);
        showProgress(false);
        if (logTag.equals("findbackVerificode")) {
        	showProgress(false);
        	ExtJsonForm extForm=(ExtJsonForm)eForm;
            try {
            	// Only success enables the code field and starts the countdown; a failure gets
            	// only the toast from the base class.
            	if(extForm.isSuccess()){
                    ToastUtil.showToast(getApplicationContext(), "验证码已发送，请注意查收");
                    codeInput.setEnabled(true);
                    startCountdown();
            	}
            } catch (Exception e) {
            	e.printStackTrace();
                Log.e("找回密码验证码获取异常",e.toString());
            }
        } else if (logTag.equals("findbackcheckverificode")) {
            showProgress(false);
            ExtJsonForm extForm=(ExtJsonForm)eForm;
            try {
            	if(extForm.isSuccess()){
            		// The reply data parses into a VerifiCodeInfo whose uuid ties the reset to
            		// this check. A parse error is caught and logged, so no reset is sent.
            		VerifiCodeInfo info=(VerifiCodeInfo)JsonParser.parse(extForm.getData(),VerifiCodeInfo.class);
            		submitNewPassword(info.getUuid());
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            	Log.e("找回密码验证码校验",e.toString());
            }
        } else if ("findback".equals(logTag)) {
            ExtJsonForm result = (ExtJsonForm) eForm;
            try {
            	// Success moves to MainActivity; otherwise the server's message is shown.
            	if(result.isSuccess()){
            		startActivity(new Intent(this, MainActivity.class));
            	}else{
            		ToastUtil.showToast(getApplicationContext(), result.getMsg());
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            	Log.e("找回密码异常",e.toString());
            }
        }
    }

    /**
     * Resets the counter to 60 and runs the task once a second, starting now. Each call creates a
     * new Timer, cancelled with its task at zero or when the screen is destroyed.
     */
    public void startCountdown() {
        countdownSeconds = 60;
        timer = new Timer();
        countdownTask = new FindPasswordCountdownTask(this);
        // Passing new Date() as the first time makes the first run immediate, and each later run
        // follows 1000 ms after the previous one.
        timer.schedule(countdownTask, new Date(), 1000);
    }

    @Override
    public void logInfoWithArgs(String method, Object[] args) {
    	super.logInfoWithArgs(method, args);
    	// Each request started from this screen shows the loading dialog; logWithArgs or the base
    	// logError hides it.
    	showProgress(true);
    }
    
    @Override
    public Object formatJson(String logTag, Object[] args) throws JSONException {
        // Parameters are read from the fields when this runs, not when the button was pressed.
        if (logTag.equals("findbackVerificode")) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cellphone", phoneInput.getText().toString());
            return service.sendFindbackCode(getApplicationContext(),params);
        } else if (logTag.equals("findbackcheckverificode")) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cellphone", phoneInput.getText().toString());
            params.put("code", codeInput.getText().toString());
            return service.checkFindbackCode(getApplicationContext(), params);
        } else if ("findback".equals(logTag)) {
        	// Only "findback" uses args: element 0 is the uuid from submitNewPassword.
        	String uuid=(String)args[0];
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cellphone", phoneInput.getText().toString());
            params.put("password", passwordInput.getText().toString());
            params.put("uuid", uuid);
            return service.resetPassword(getApplicationContext(), params);
        }
        // Unknown flags fall back to the base class, which returns null.
        return super.formatJson(logTag, args);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 carries the seconds left as an Integer in obj. For example, 42 shows "重新发送
        // 42'" and keeps the button unclickable. At 0 or below the label and click are restored
        // and the task and timer stop. Other message codes are ignored but still reported as
        // handled.
        switch (msg.what) {
            case 1: {
                int ms = (Integer) msg.obj;
                if (ms > 0) {
                    sendCodeButton.setText("重新发送  " + ms + "'");
                    sendCodeButton.setClickable(false);
                } else {
                    sendCodeButton.setText("重新发送验证码");
                    sendCodeButton.setClickable(true);
                    countdownTask.cancel();
                    timer.cancel();
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_sendcode_button: {
                request("findbackVerificode");
                break;
            }
            case R.id.account_reset_button: {
                String password = passwordInput.getText().toString();
                String confirm = confirmInput.getText().toString();
                // Validity is checked on the password with spaces removed, while the match with
                // the confirm field uses the raw text.
                if (!StringUtil.isValidPassword(password.replace(" ", ""))) {
                    ToastUtil.showToast(getApplicationContext(), R.string.inpunt_password_err);
                } else if(!password.equals(confirm)){
                    ToastUtil.showToast(getApplicationContext(), "两次密码输入不一致");
                }else{
                    // ClickUtil drops a fast second tap, so one tap sends one check request.
                    if(!ClickUtil.isFastDoubleClick())
                        request("findbackcheckverificode");
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever requested, so the countdown never started.
        if (timer != null) {
            timer.cancel();
        }
    }
}
