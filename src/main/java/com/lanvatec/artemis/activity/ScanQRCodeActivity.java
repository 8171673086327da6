/*
 * Adds a parking lock by its serial code, which comes either from a camera QR scan or from typing.
 * onCreate initialises CameraManager. The camera is opened once a preview surface exists, either
 * in surfaceCreated or in onResume when the surface survived a pause, and it is closed in onPause.
 * A decoded result fills the serial field and plays a beep and a vibration. An "addlock" request
 * sends the field's text; on success the lock is added to the application's shared parking list
 * and to the local database, then SetLockNameActivity is started for request 101, and its returned
 * name is applied to the last list entry before this screen closes.
 */
package com.lanvatec.artemis.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.qrcode.CameraManager;
import com.lanvatec.artemis.db.ParkingDao;
import com.lanvatec.artemis.decoding.CaptureHandler;
import com.lanvatec.artemis.decoding.InactivityTimer;
import com.lanvatec.artemis.model.AddLockResponseInfo;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.ParkingInfo;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.ToastUtil;
import com.lanvatec.artemis.widget.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;

public class ScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Set to true on every resume, so a vibration is attempted after each decode.
	 */
	private boolean vibrate;

	EditText snCodeInput;
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinder;
	/**
	 * Tracks whether the preview surface exists, so each surface opens the camera from only one of
	 * onResume and surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private View manualInputButton;
	private ParkingDao lockDao;

	private ExtJsonFormApi service = new DefaultApiService();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanqrcode);
		CameraManager.init(getApplication());

		viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		initViews();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	private void initViews() {
		snCodeInput = (EditText) findViewById(R.id.sn_code_input);
		manualInputButton = findViewById(R.id.manual_input_button);
		getTitleBar().setTitle("添加车位锁");
		getTitleBar().setBackListener(new ScanQRCodeCloseListener(this));
		lockDao = new ParkingDao(getApplicationContext());
		manualInputButton.setOnClickListener(new ScanQRCodeAddLockListener(this));
	}
	
	/**
	 * The beep is disabled whenever the ringer mode is not normal. The player is created only once
	 * and then reused. If loading the sound fails, mediaPlayer stays null and no beep plays.
	 */
	private void initBeep() {
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.scanbeep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new ScanSoundCompletionListener(this);

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore surfaceCreated() won't be called, so init the camera
			// here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both are passed as null to CaptureHandler whenever it is created.
		decodeFormats = null;
		characterSet = null;

		initBeep();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and dropped so that initCamera builds a fresh one on the next
		// resume.
		if (captureHandler != null) {
			captureHandler.stop();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			// Only the first callback for a surface opens the camera.
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * If the driver throws an IOException or RuntimeException, no CaptureHandler is created and
	 * scanning does not start; no message is shown.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	/**
	 * A decode only fills the serial field; adding the lock still takes a separate "addlock"
	 * request.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String content = rawResult.getText();
		snCodeInput.setText(content);
	}

	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void logInfoWithArgs(String methodName, Object[] args) {
		super.logInfoWithArgs(methodName, args);
		showProgress(true);
	}

	@Override
	public void logWithArgs(String tag, String methodName, Object[] args, Object result) {
		System.out.println("http返回结果" + result);
		super.logWithArgs(tag, methodName, args, result);
		showProgress(false);
		if("addlock".equals(methodName)){
			ExtJsonForm out = (ExtJsonForm) result;
			if (out.isSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "添加车位锁成功");
				Gson gson = new Gson();
				AddLockResponseInfo addLockInfo = gson.fromJson(out.getData(), AddLockResponseInfo.class);
				ParkingInfo parkingInfo = new ParkingInfo();
						
				// The local record takes its id, mac and offline key from the server reply, with
				// relation type and type both fixed to 1.
				parkingInfo.setId(addLockInfo.getParkingDeviceId());
				parkingInfo.setMac(addLockInfo.getMac());
				parkingInfo.setOfflineKey(addLockInfo.getOfflineKey());
				parkingInfo.setRelationType(1);
				parkingInfo.setType(1);
				// The new lock is appended to the shared list and totalCount is raised by one.
				// onActivityResult relies on this by treating the list's last element as this lock.
				int parkingListCount = LanvatecApplication.getInstance().parkingListInfo.getTotalCount();
				LanvatecApplication.getInstance().parkingListInfo.getList().add(parkingInfo);
				LanvatecApplication.getInstance().parkingListInfo.setTotalCount(parkingListCount+1);
				//保存到数据库
				lockDao.saveParkingInfo(parkingInfo);
				//跳转到设置车位锁名称
				Intent intent = new Intent(this, SetLockNameActivity.class);
				intent.putExtra("parkingDeviceId", addLockInfo.getParkingDeviceId());
				intent.putExtra("form", "scanQRCode");
	            // Request code 101 is matched in onActivityResult below.
	            startActivityForResult(intent,101);
			} else {
				ToastUtil.showToast(getApplicationContext(), out.getMsg());
			}
		}
	}
	

	@Override
	public Object formatJson(String methodName, Object[] args) throws JSONException {
		if ("addlock".equals(methodName)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("snCode", snCodeInput.getText().toString());
			return service.addLock(this.getApplicationContext(), data);
		}
		return super.formatJson(methodName, args);
	}
	
	/**
	 * @category 请求添加车位锁后调用startActivityForResult,在这里拦截返回结果
	 * @category "添加车位锁"==>SetLockNameActivity==>ScanQRCodeAcitivy
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// 设置好车位锁名称后该界面会直接finish
			switch (resultCode) {
			// Only result code 102 is handled, and its data must carry "lockName"; any other
			// result leaves this screen open.
			case 102:
				String lockName = data.getStringExtra("lockName");
				//从原有数据list找出刚添加的项,修改名称
				// The lock just added is the list's last element, whether or not every page is loaded.
				int parkingListCount = LanvatecApplication.getInstance().parkingListInfo.getList().size();
				ParkingInfo addedInfo = (ParkingInfo) LanvatecApplication.getInstance().parkingListInfo.getList().get(parkingListCount-1);
				addedInfo.setName(lockName);
				finish();
				break;
			}
			break;
		}
	}
}
