/*
 * Drives a Bluetooth LE device through BtSmartService: it scans, binds the service, runs an
 * authentication handshake with help from a server, and then sends device commands. The step field
 * is a state machine. Each request method sets step and posts its encoded command on mainHandler,
 * and processResponse reads the device reply according to the current step and moves step to a
 * result value. The handshake goes step 1 (ask the device for a factor), then the server is
 * queried with that factor, then step 0x04 writes the server's signature back to the device.
 * Outgoing data is framed as a start frame, 20-byte chunks and an end frame, and incoming frames
 * are checked and answered with accept or reject frames.
 */
package com.lanvatec.artemis.activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.csr.btsmart.BtSmartService;
import com.csr.btsmart.GattUuids;
import com.google.gson.Gson;
import com.lanvatec.artemis.codec.PacketCodec;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.OfflineInfo;
import com.lanvatec.artemis.model.ShakehandsInfo;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.AddressUtil;
import com.lanvatec.artemis.util.HexUtil;
import com.lanvatec.artemis.util.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;

/**
 * uiHandler is never assigned in this class, yet processResponse and notifyStatus call it without
 * a null check, so it has to be set before any device reply arrives.
 */
public class BleActivity extends BaseActivity {

    /**
     * All writes go to serviceUuid. Data chunks use writeCharUuid, and the 5-byte control frames
     * (start, end, accept, reject) use readCharUuid.
     */
    protected static final UUID serviceUuid = UUID.fromString("A08F7710-C37C-11E3-99CC-0228AC012A70");
	protected static final UUID dataServiceUuid = UUID.fromString("B34AE89E-C37C-11E3-940E-0228AC012A70");
	protected static final UUID writeCharUuid = UUID.fromString("BB8A27E0-C37C-11E3-B953-0228AC012A70");
	protected static final UUID notifyCharUuid = UUID.fromString("BB8A27E2-C37C-11E3-B954-0228AC012A70");
	protected static final UUID readCharUuid = UUID.fromString("BB8A27E3-C37C-11E3-B954-0228AC012A70");
	protected static final UUID softwareRevisionUuid = GattUuids.SOFTWARE_REVISION.getUuid();
	private final boolean autoConnect = true;
	
	BluetoothManager bluetoothManager;
	BluetoothAdapter bluetoothAdapter;
	BluetoothDevice remoteDevice = null; // 蓝牙设备
	BtSmartService smartService = null;

	/**
	 * Sent as a 16-bit little-endian value in control frames and incremented after each sendData,
	 * so values above 65535 wrap within the frame.
	 */
	private int sequenceId = 1;
	/**
	 * lastSeqId and lastLength come from the device's start frame; receivedCount sums the data
	 * bytes received since then.
	 */
	private int lastSeqId = 0;
	private int lastLength = 0;
	private int receivedCount = 0;
	private boolean ackPending = false;
	private StringBuilder pendingPayload = new StringBuilder();
	boolean connected = false;
	/**
	 * 连接的步骤
	 */
	protected int step = 0x00;
	protected String macAddress;
	protected boolean authenticated = false;
	protected boolean authInProgress = false;
	protected boolean initialized = false;
	/**
	 * Holds one of the command codes 101 to 105 that dispatchCommand accepts.
	 */
	protected int pendingCommand = 0x00;
	protected long parkingDeviceId;
	protected String offlineKey = null;
	protected String confirmedOfflineKey = null;
	/**
	 * Timeouts and delays are in milliseconds: 15 s for the scan and handshake, and 250 ms before
	 * each command write is run.
	 */
	protected long connectTimeout = 15 * 1000L;
	protected long retryDelay = 250L;
	protected long handshakeTimeout = 15 * 1000L;
	private long stepTimeout = 3 * 1000L;
	/**
	 * Static, so its contents are shared by every instance of this activity.
	 */
	static HashSet<String> seenDevices = new HashSet<>();
	protected CountDownTimer shakehandsTimer;
	protected Handler uiHandler;
	protected ExtJsonFormApi apiService = new DefaultApiService();
	/**
	 * Static, so tasks posted on it are not tied to one activity instance; onDestroy removes only
	 * the handshake timeout task from it.
	 */
	static Handler mainHandler = new Handler();
	
	/**
	 * 处理蓝牙扫描超时
	 */
	private Runnable scanTimeoutTask = new BleScanTimeoutTask(this);

	/**
	 * 处理蓝牙连接超时
	 */
	private Runnable handshakeTimeoutTask = new BleConnectTimeoutTask(this);

	Runnable retryTask = new BleConnectFailedTask(this);

	/* 蓝牙扫描回调 */
	BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);

	/* 服务链接 */
	private ServiceConnection serviceConnection = new BleServiceConnection(this);

	/**
	 * Passed as the callback handler to every characteristic write in this class.
	 */
	final Handler ackHandler = new BleGattHandler(this);

	final BleServiceHandler serviceHandler = new BleServiceHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The adapter is fetched here, and every later scan, connect and enable call depends on
	    // it.
	    bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);		  //获取蓝牙管理服务
	    bluetoothAdapter =bluetoothManager.getAdapter();   //获取蓝牙适配器
	    //打开蓝牙
		 enableBluetooth();
	}
	/**
	 * 处理电量信息
	 * @param batteryLevel
	 */
	void logBattery(byte batteryLevel)
	{
		Log.i("simpleTag", "电量" + batteryLevel + "%");
	}
	
	/**
	 * 处理版本信息
	 * @param softwareRevision
	 */
	void logVersion(String softwareRevision)
	{
		Log.i("simpleTag", "版本" + softwareRevision);
	}
	
	/**
	 * 发送应答
	 * @param seqId
	 * @param length
	 * @param ackMode
	 */
	private void sendAck(int seqId, int length, byte ackMode)
	{
		byte[] ack = new byte[5];

		ack[0] = (byte) (seqId & 0xFF);
		ack[1] = (byte) ((seqId >> 8) & 0xFF);
		ack[2] = ackMode;
		ack[3] = (byte) (length & 0xFF);
		ack[4] = (byte) ((length >> 8) & 0xFF);

		if (smartService != null)
		{
			smartService.writeCharacteristicValue(7, serviceUuid, readCharUuid, ack, ackHandler);
		}
	}

	/**
	 * 请求握手
	 * @param parkingDeviceId
	 * @param macAddress
	 * @param rand
	 */
	private void requestShakehands(long parkingDeviceId, String macAddress,
			String rand)
	{
		// Only rand is forwarded; formatJson reads the MAC address and device id from the fields,
		// not from these parameters.
		requestWithArgs("getshakehands", new Object[] { rand });
	}

	/**
	 * 处理控制包
	 * @param seqId
	 * @param length
	 * @param ctrlByte
	 */
	final void handleControlPacket(int seqId, int length, byte ctrlByte) {
		switch (ctrlByte) {
		case 0x44:
			Log.w("BLELink", "NAK received with seqId = " + seqId);
			break;
		case 0x22:
			// 接收开始
			lastSeqId = seqId;
			lastLength = length;
			receivedCount = 0;
			ackPending = false;
			break;
		case 0x33:
			// 接收完成
			if (seqId != lastSeqId || length != lastLength
					|| receivedCount != length) {
				sendAck(seqId, length, (byte) 0x44);
			} else {
				sendAck(seqId, length, (byte) 0x55);
			}
			// Cleared after either answer, so the next transfer starts from zero even if this one
			// was rejected.
			pendingPayload.delete(0, pendingPayload.length());
			receivedCount = 0;
			break;
		}
	}

	/**
	 * 处理响应
	 * @param resp
	 */
	void handleResponse(byte[] resp) {
		Log.i("simpleTag", "接受到信息.........." + HexUtil.toHex(resp));
		// Counted against the length announced by the device's start frame.
		receivedCount += resp.length;

		processResponse(resp);
		resetTimeout();
	}

	/**
	 * 处理设备返回结果
	 * @param resp
	 */
	private void processResponse(byte[] resp) {
		int parseResult;
		byte[] scode;
		
		switch (step) {
		case 0x01:
			// 获取验证因子
			Log.i("simpleTag", "申请认证码因子--返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					Log.i("simpleTag", "申请认证码因子--返回--失败");
					authInProgress = false;
					step = 0x03;
					uiHandler.obtainMessage(0x03).sendToTarget();
				} else if (parseResult == 1) {
					Log.i("simpleTag", "申请认证码因子--返回--成功");
					step = 0x02;
					// 根据验证因子问服务器
					String rand = HexUtil.toHex(PacketCodec.lastPayload);
					requestShakehands(parkingDeviceId, macAddress, rand);
					PacketCodec.lastPayload = null;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case 0x04:
			// 认证握手
			authInProgress = false;
			Log.i("simpleTag", "校验认证码因子--返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					step = 0x06;
					uiHandler.obtainMessage(0x06).sendToTarget();
					Log.i("simpleTag", "在线方式  握手失败了.....");
				} else if (parseResult == 1) {
					step = 0x05;
					authenticated = true;
					Log.i("simpleTag", "在线方式  握手成功了.....");
					uiHandler.obtainMessage(0x05, PacketCodec.lastPayload)
							.sendToTarget();
					PacketCodec.lastPayload = null;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		// 开锁
		case 0x07:
			Log.i("simpleTag", "开锁--返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					// scode[0] = 0x01 answers the command itself and 0x02 reports the finished
					// operation; scode[1] picks the toast. The byte is signed, so values 0x80 to
					// 0xFF count as not greater than zero and show the battery toast.
					scode = PacketCodec.lastPayload;
					if (scode[0] == (byte) 0x01) {
						Log.i("simpleTag", "开锁指令失败.....");
						step = 0x08;
						uiHandler.obtainMessage(0x08).sendToTarget();
					} else if (scode[0] == (byte) 0x02) {
						Log.i("simpleTag", "开锁操作过程出现错误.....");
						step = 0x0a;
						uiHandler.obtainMessage(0x0a, "2").sendToTarget();
						if (scode[1] > 0) {
							ToastUtil.showToast(getApplicationContext(), "设备上有障碍物，请检查后再尝试");
						} else {
							ToastUtil.showToast(getApplicationContext(), "设备的电量过低，请更换电池");
						}
					}
				} else if (parseResult == 1) {
					scode = PacketCodec.lastPayload;
					if (scode[0] == (byte) 0x01) {
						Log.i("simpleTag", "开锁指令成功.....");
						step = 0x09;
						uiHandler.obtainMessage(0x09).sendToTarget();
					} else if (scode[0] == (byte) 0x02) {
						Log.i("simpleTag", "开锁完成.....");
						step = 0x0b;
						uiHandler.obtainMessage(0x0b, "1").sendToTarget();
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		// 开锁动作之后信息返回
		case 0x09:
			Log.i("simpleTag", "开锁成功后--继续返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					Log.i("simpleTag", "开锁操作过程出现错误.....");
					step = 0x0a;
					uiHandler.obtainMessage(0x0a, "2").sendToTarget();
					if (PacketCodec.lastPayload[1] > 0) {
						ToastUtil.showToast(getApplicationContext(), "设备上有障碍物，请检查后再尝试");
					} else {
						ToastUtil.showToast(getApplicationContext(), "设备的电量过低，请更换电池");
					}
				} else if (parseResult == 1) {
					Log.i("simpleTag", "开锁完成.....");
					step = 0x0b;
					uiHandler.obtainMessage(0x0b, "1").sendToTarget();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;

		// 关锁
		case 0x0c:
			Log.i("simpleTag", "关锁--返回");
			try {
				parseResult = PacketCodec.parse(resp);

				if (parseResult == 2) {
					scode = PacketCodec.lastPayload;
					if (scode[0] == (byte) 0x01) {
						Log.i("simpleTag", "关锁指令操作失败.....");
						step = 0x0d;
						uiHandler.obtainMessage(0x0d).sendToTarget();
					} else if (scode[0] == (byte) 0x02) {
						Log.i("simpleTag", "关锁操作过程出现错误.....");
						step = 0x0f;
						uiHandler.obtainMessage(0x0f, "3").sendToTarget();
						if (scode[1] > 0) {
							ToastUtil.showToast(getApplicationContext(), "设备上有障碍物，请检查后再尝试");
						} else {
							ToastUtil.showToast(getApplicationContext(), "设备的电量过低，请更换电池");
						}
					}
				} else if (parseResult == 1) {
					scode = PacketCodec.lastPayload;
					if (scode[0] == (byte) 0x01) {
						Log.i("simpleTag", "关锁指令成功.....");
						// No UI message here; step 0x0e waits for the completion reply handled
						// below.
						step = 0x0e;
					} else if (scode[0] == (byte) 0x02) {
						Log.i("simpleTag", "关锁完成.....");
						step = 0x10;
						uiHandler.obtainMessage(0x10, "0").sendToTarget();
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case 0x0e:
			Log.i("simpleTag", "关锁成功后--继续返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					Log.i("simpleTag", "关锁操作过程出现错误.....");
					step = 0x0f;
					uiHandler.obtainMessage(0x0f, "3").sendToTarget();
					if (PacketCodec.lastPayload[1] > 0) {
						ToastUtil.showToast(getApplicationContext(), "设备上有障碍物，请检查后再尝试");
					} else {
						ToastUtil.showToast(getApplicationContext(), "设备的电量过低，请更换电池");
					}
				} else if (parseResult == 1) {
					Log.i("simpleTag", "关锁完成.....");
					step = 0x10;
					uiHandler.obtainMessage(0x10, "0").sendToTarget();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		// 更新万能钥匙
		case 0x11:
			Log.i("simpleTag", "更新万能钥匙--返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					step = 0x13;
					Log.i("simpleTag", "更新万能钥匙失败");
				} else if (parseResult == 1) {
					Log.i("simpleTag", "更新万能钥匙成功");
					// After the device accepts the new key, the server is told via
					// confirmOfflineKey, and the UI gets what 103 after 500 ms.
					step = 0x12;
					requestOfflineKeyConfirm();

					uiHandler.sendEmptyMessageDelayed(103, 500);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;

		// 读取锁状态
		case 0x14:
			Log.i("simpleTag", "读取锁状态--返回");
			try {
				parseResult = PacketCodec.parse(resp);
				if (parseResult == 2) {
					Log.i("simpleTag", "读取锁状态失败.....");
					step = 0x16;
				} else if (parseResult == 1) {
					Log.i("simpleTag", "读取锁状态成功.....");
					step = 0x15;
					PacketCodec.lastPayload = null;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		// 离线码(万能钥匙)验证
		case 0x17:
			authInProgress = false;
			Log.i("simpleTag", "离线码（万能钥匙）验证--返回");
			try {
				parseResult = PacketCodec.parse(resp);

				if (parseResult == 2) {
					Log.i("simpleTag", "离线码（万能钥匙）验证失败.....");
					step = 0x19;
					uiHandler.obtainMessage(0x19).sendToTarget();
				} else if (parseResult == 1) {
					Log.i("simpleTag", "离线码（万能钥匙）验证成功.....");
					step = 0x18;
					authenticated = true;
					Log.i("simpleTag", "离线方式  握手成功了.....");
					// This is the only branch that checks lastPayload for null before using it;
					// without a payload the UI is not notified.
					if (PacketCodec.lastPayload != null) {
						uiHandler.obtainMessage(0x18, PacketCodec.lastPayload).sendToTarget();
					}
					PacketCodec.lastPayload = null;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重置超时计时器
	 */
	private void resetTimeout() {
		mainHandler.removeCallbacks(handshakeTimeoutTask);
		mainHandler.postDelayed(handshakeTimeoutTask, handshakeTimeout);
	}

	/**
	 * 确认离线码
	 */
	private void requestOfflineKeyConfirm() {
		request("confirmOfflineKey");
	}

	/**
	 * 派遣执行命令
	 * @param command
	 * @param online
	 * @param key
	 */
	public void dispatchCommand(int command,boolean online,String key) {
		pendingCommand = command;
		switch (command) {
		// 开锁
		case 101:
			if (authenticated) {
				requestUnlock();
			} else if (!authInProgress) {
				startHandshake(online);
			}
			break;

		// 锁车
		case 102:
			if (authenticated) {
				requestLock();
			} else if (!authInProgress) {
				startHandshake(online);
			}
			break;

		// 更新万能钥匙
		case 103:
			if (authenticated) {
				updateMasterKey(key);
			} else if (!authInProgress) {
				startHandshake(online);
			}
			break;

		// 读取锁的状态
		case 104:
			if (authenticated) {
				readLockStatus();
			} else if (!authInProgress) {
				startHandshake(online);
			}
			break;

		case 105:
			if (authenticated) {
				notifyStatus();
			} else if (!authInProgress) {
				startHandshake(online);
			}
			break;

		default:
			break;
		}
	}
	
	public void notifyStatus() {
		pendingCommand = 105;
		uiHandler.obtainMessage(105).sendToTarget();
	}

	/**
	 * 开锁
	 */
	public void requestUnlock() {
		pendingCommand = 101;
		step = 0x07;
		byte[] command = PacketCodec.encode((byte) 0x01);
		mainHandler.postDelayed(new BleWriteTask(this, command), retryDelay);
	}

	/**
	 * 锁车
	 */
	public void requestLock() {
		pendingCommand = 102;
		step = 0x0c;
		byte[] command = PacketCodec.encode((byte) 0x02);
		mainHandler.postDelayed(new BleWriteTask(this, command), retryDelay);
	}

	public void updateMasterKey(String key) {
		step = 0x11;
		// A null key throws here; the key bytes use the platform default charset.
		byte[] command = PacketCodec.encode((byte) 0x12, key.getBytes());
		mainHandler.postDelayed(new BleWriteTask(this, command), retryDelay);
	}

	/**
	 * 读取锁的状态
	 */
	public void readLockStatus() {
		Log.i("simpleTag", "读取锁状态");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disconnect(true);
		 bluetoothAdapter.disable();
		mainHandler.removeCallbacks(handshakeTimeoutTask);
		if (shakehandsTimer != null) {
			shakehandsTimer.cancel();
		}
	}

	@Override
	public void logError(String tag, String action, Exception ex) {
		if ("getshakehands".equals(action)) {
			disconnect(false);
		}
	}

	@Override
	public void logWithArgs(String tag, String action, Object[] arr1,Object result) {
		super.logWithArgs(tag, action, arr1, result);
		if ("getOfflineKey".equals(action)) {
			ExtJsonForm offlineKeyEvt = (ExtJsonForm) result;
			if (offlineKeyEvt.getCode() != 200) {
				ToastUtil.showToast(this, offlineKeyEvt.getError());
			} else if (offlineKeyEvt.isSuccess()) {
				Log.i("simpleTag", "从服务器获取离线码成功" + result.toString());
				OfflineInfo offlineKeyInfo = new Gson().fromJson(
						offlineKeyEvt.getData(), OfflineInfo.class);
				offlineKey = offlineKeyInfo.getOfflineKey();
				confirmedOfflineKey = offlineKeyInfo.getOfflineKey();
				// The fetched key is stored in both fields and then written to the device as
				// command 103, which first runs a handshake if not yet authenticated.
				dispatchCommand(103, true,offlineKeyInfo.getOfflineKey());
			} else {
				ToastUtil.showToast(this, offlineKeyEvt.getMsg());
			}
		} else if ("confirmOfflineKey".equals(action)) {
			ExtJsonForm confirmEvt = (ExtJsonForm) result;
			if (confirmEvt.getCode() != 200) {
				ToastUtil.showToast(this, confirmEvt.getError());
			} else if (confirmEvt.isSuccess()) {
				Log.i("simpleTag", "确认离线码成功" + result.toString());
			} else {
				ToastUtil.showToast(this, confirmEvt.getMsg());
			}
		} else if ("getshakehands".equals(action)) {
			Log.i("simpleTag", "从服务器验证因子返回结果" + result.toString());
			// 根据验证因子问服务器的回复
			ExtJsonForm shakehandsEvt = (ExtJsonForm) result;
			if (shakehandsEvt.getCode() != 200) {
				ToastUtil.showToast(this, shakehandsEvt.getError());
			} else if (shakehandsEvt.isSuccess()) {
				ShakehandsInfo shakehands = new Gson().fromJson(
						shakehandsEvt.getData(), ShakehandsInfo.class);
				// 握手
				sendVerifyCode(AddressUtil.hexToBytes(shakehands.getSign()));
			} else {
				// authInProgress is cleared only in this branch; a non-200 code leaves it set.
				authInProgress = false;
				ToastUtil.showToast(this, shakehandsEvt.getMsg());
			}
		}
	}

	/**
	 * 发送数据
	 * 
	 * @param plaintextPayload
	 * @param payload
	 */
	public void sendData(String plaintextPayload, byte[] payload) {
		if (!connected) {
			return;
		}

		if ((plaintextPayload == null || plaintextPayload.isEmpty())
				&& (payload == null || payload.length == 0)) {
			Log.w("BLELink", "Invalid parameter!");
			return;
		}
		if (payload == null || payload.length == 0) {
			payload = plaintextPayload.getBytes();
		}

		int length = payload.length;

		if (length <= 0) {
			Toast.makeText(this, "设备未响应，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		int index = 0;

		sendAck(sequenceId, length, (byte) 0x22); // 发送开始包

		// Full 20-byte chunks go first, and the remainder, if any, goes in one shorter chunk.
		while (length >= 20) {
			byte[] toSend = new byte[20];

			System.arraycopy(payload, index, toSend, 0, 20);

			smartService.writeCharacteristicValue(5, serviceUuid, writeCharUuid, toSend, ackHandler);

			index += 20;
			length -= 20;
		}

		if (length > 0) {
			byte[] toSend = new byte[length];

			System.arraycopy(payload, index, toSend, 0, length);

			smartService.writeCharacteristicValue(5, serviceUuid, writeCharUuid, toSend, ackHandler);
		}

		// The end frame carries the same total length as the start frame.
		sendAck(sequenceId, payload.length, (byte) 0x33); // 发送结束包

		// Incremented only after both frames use the same id, so the start and end frames of one
		// transfer match.
		sequenceId++;

		Log.i("simpleTag", "发送数据-----" + HexUtil.toHex(payload));

		resetTimeout();
	}

	/**
	 * Send verification code.
	 * 
	 * @param code
	 *            Verification code
	 */
	public void sendVerifyCode(byte[] code) {
		step = 0x04;
		byte[] command = PacketCodec
				.encode((byte) 0x10, code);
		mainHandler.postDelayed(new BleWriteTask(this, command), retryDelay);
	}
	
	/**
	 * 申请认证码因子
	 */
	public void requestAuthFactor() {
		// Starts the handshake with step 1; the write waits retryDelay plus 500 ms, 750 ms by
		// default.
		step = 1;
		byte[] command = PacketCodec.encode((byte)0x0f);
		mainHandler.postDelayed(new BleWriteTask(this, command), retryDelay + 500);
	}
	
	/**
	 * 打开蓝牙
	 */
	public void enableBluetooth() {
		bluetoothAdapter.enable();
	}

	@Override
	public void logInfoWithArgs(String action, Object[] args) {
		super.logInfoWithArgs(action, args);
	}
	/**
	 * 构建请求参数
	 * @param action
	 * @param args
	 */
	@Override
	public Object formatJson(String action, Object[] args) throws JSONException {
		// Builds the server request for each action. args[0] is turned into text by string
		// concatenation, and parkingDeviceId is sent both in the map and as its own argument.
		Object result;
		if ("getshakehands".equals(action)) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			String authCode = "" + args[0];
			paramMap.put("mac", macAddress);
			paramMap.put("param", authCode);

			paramMap.put("parkingDeviceId", parkingDeviceId);
			result = apiService.shakehands(this, paramMap, parkingDeviceId);

		} else if ("getOfflineKey".equals(action)) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("parkingDeviceId", parkingDeviceId);

			result = apiService.loadOfflineKey(this, paramMap, parkingDeviceId);

		} else if ("confirmOfflineKey".equals(action)) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("parkingDeviceId", parkingDeviceId);
			result = apiService.confirmOfflineKey(this, paramMap, parkingDeviceId);
		} else {
			result = super.formatJson(action, args);
		}
		return result;
	}

	/**
	 * 断开连接
	 * 
	 * @param force
	 * 
	 */
	public void disconnect(boolean force) {
		authInProgress = false;
		authenticated = false;
		connected = false;

		Log.i("simpleTag", "断开连接------" + force);

		step = 0x00; // 重置步骤
	
		if (uiHandler != null) {
			uiHandler.obtainMessage(0x00, force).sendToTarget();
		}
		
		startScan(false); //停止搜索
		if (smartService != null) {
			if (!force) {
				smartService.disconnect();
			}
			if (serviceConnection != null) {
				unbindService(serviceConnection);
				connected = false;
			}
			stopService(new Intent(this, BtSmartService.class));
			smartService = null;
		}
	}

	/**
     * 建立连接
     * 
     * @param address
     */
	public void connectDevice(String address) {
		// A null address runs a non-forced disconnect instead of connecting.
		if (address == null) {
			Log.e("蓝牙异常", "蓝牙mac地址为空");
			disconnect(false);
			return;
		}
		/* 格式化mac地址 */
		String macAddr = AddressUtil.normalizeMac(address);

		remoteDevice = bluetoothAdapter.getRemoteDevice(macAddr);

		Log.i("simpleTag", "开始连接..." + macAddr);

		 // The rest of the connection continues in serviceConnection once the bind completes.
		 bindService(new Intent(this, BtSmartService.class),
		 serviceConnection, Service.BIND_AUTO_CREATE);
	}
	
	/**
	 * 扫描蓝牙
	 * @param enable
	 */
	public void startScan(boolean enable) {
		// macAddress must be set even to stop scanning, or the call returns early.
		if (macAddress == null) {
			Log.e("蓝牙异常", "蓝牙mac地址为空--");
			return;
		}
		if (enable == true) { // 表示开始扫描设备且计数启动 指定时后停止扫描
			// Starting a scan arms both the handshake timeout and the scan timeout of
			// connectTimeout, replacing any scan timeout still pending.
			resetTimeout();
			mainHandler.removeCallbacks(scanTimeoutTask);
			mainHandler.postDelayed(scanTimeoutTask,connectTimeout);
			bluetoothAdapter.startLeScan(scanCallback);
		} else { // 表示停止蓝牙扫描
			Log.i("simpleTag", "停止扫描");
			mainHandler.removeCallbacks(scanTimeoutTask);
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}
	
	
	/**
     * 离线验证
     * 
     * @param offlineKey Offline key.
     */
	protected void requestOfflineVerify(String offlineKey) {
		if (offlineKey == null) {
			return;
		}
		step = 0x17;

		byte[] command = PacketCodec.encode((byte) 0x11,
				offlineKey.getBytes());

		mainHandler.postDelayed(new BleWriteTask(this, command), retryDelay + 500);
	}

	/**
	 * 开始握手，启动扫描和超时计时器
	 * @param online
	 */
	public void startHandshake(boolean online) {
		//扫描的蓝牙
		Log.i("simpleTag", "开始握手");
			startScan(true); 
		if (shakehandsTimer != null) {
			shakehandsTimer.cancel();
		}
		shakehandsTimer = new BleCountDownTimer(this, handshakeTimeout, 500, online);
		shakehandsTimer.start();
	}
}
