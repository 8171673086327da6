/*
 * Stand-in for the CSR BtSmart BLE library (com.csr.btsmart): its GATT client service, with the
 * members the app calls under their obfuscated names. It connects, by the device's address, to
 * the lock stand-in installed for that address (standin.LockStandIn) and reports to the caller's
 * handlers with messages, always posted, never handled inside the call: 2 connected, 4 connection
 * failed (no lock in range), 3 a value (data: SERVUUID and CHARUUID as ParcelUuid, CVALUE byte[],
 * CLIENTREQUESTID int) and 5 a request failed (data: CLIENTREQUESTID).
 */
package com.csr.btsmart;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.LockStandIn;

public class BtSmartService extends Service {
	private boolean autoConnect = true;
	private LockStandIn lock;
	private Handler connectHandler;
	private Runnable pendingConnect;
	private final Map<UUID, Handler> notifyHandlers = new HashMap<>();
	private final Map<UUID, Integer> notifyRequestIds = new HashMap<>();

	@Override
	public IBinder onBind(Intent intent) {
		return new e(this);
	}

	/**
	 * Auto connect: when on, a device out of range is looked for again every second instead of
	 * failing the connection.
	 */
	public void a(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	/**
	 * Connects to the device; the handler gets 2 once connected, 4 when it fails.
	 */
	public void a(final BluetoothDevice device, final Handler handler) {
		connectHandler = handler;
		lock = LockStandIn.forMac(device.getAddress());
		if (lock != null) {
			lock.connect(this);
			handler.sendEmptyMessage(2);
		} else if (autoConnect) {
			pendingConnect = () -> a(device, handler);
			handler.postDelayed(pendingConnect, 1000);
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Asks for notifications of a characteristic; each comes to the handler as message 3.
	 */
	public void a(int requestId, UUID service, UUID characteristic, Handler handler) {
		if (lock == null) {
			send(handler, 5, requestId, null, null, null);
			return;
		}
		notifyHandlers.put(characteristic, handler);
		notifyRequestIds.put(characteristic, requestId);
	}

	/**
	 * Asks for indications of a characteristic; they come the same way as notifications.
	 */
	public void b(int requestId, UUID service, UUID characteristic, Handler handler) {
		a(requestId, service, characteristic, handler);
	}

	/**
	 * Reads a characteristic once: message 3 with its value, or 5 when the device has none.
	 */
	public void c(int requestId, UUID service, UUID characteristic, Handler handler) {
		byte[] value = lock == null ? null : lock.read(characteristic);
		send(handler, value == null ? 5 : 3, requestId, service, characteristic, value);
	}

	public void writeCharacteristicValue(int requestId, UUID service, UUID characteristic, byte[] value, Handler handler) {
		if (lock == null) {
			send(handler, 5, requestId, null, null, null);
		} else {
			lock.write(characteristic, value);
		}
	}

	public void disconnect() {
		if (connectHandler != null) {
			connectHandler.removeCallbacks(pendingConnect);
		}
		if (lock != null) {
			lock.disconnect(this);
			lock = null;
		}
		notifyHandlers.clear();
		notifyRequestIds.clear();
	}

	/**
	 * Called by the connected device for a notification; it goes to the handler that asked for it.
	 */
	public void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value) {
		Handler handler = notifyHandlers.get(characteristic);
		if (handler != null) {
			send(handler, 3, notifyRequestIds.get(characteristic), service, characteristic, value);
		}
	}

	private static void send(Handler handler, int what, int requestId, UUID service, UUID characteristic, byte[] value) {
		Bundle data = new Bundle();
		data.putInt("CLIENTREQUESTID", requestId);
		if (value != null) {
			data.putParcelable("SERVUUID", new ParcelUuid(service));
			data.putParcelable("CHARUUID", new ParcelUuid(characteristic));
			data.putByteArray("CVALUE", value);
		}
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
