/*
 * A stand-in for the Bluetooth parking lock device. It serves the lock's GATT characteristics to
 * com.csr.btsmart.BtSmartService: takes the app's writes (5-byte control frames 0x22 start and
 * 0x33 end on the control characteristic, the data between them in chunks of up to 20 bytes),
 * answers each transfer with 0x55 (ACK) or 0x44 (NAK) on the notify characteristic, and each
 * command with one codec.PacketCodec frame on the data characteristic. Tests install locks by
 * their address.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.csr.btsmart.BtSmartService;
import com.csr.btsmart.GattUuids;
import com.csr.btsmart.d;
import com.lanvatec.artemis.codec.PacketCodec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LockStandIn {
	private static final UUID SERVICE = UUID.fromString("A08F7710-C37C-11E3-99CC-0228AC012A70");
	static final UUID DATA = UUID.fromString("B34AE89E-C37C-11E3-940E-0228AC012A70");
	static final UUID WRITE = UUID.fromString("BB8A27E0-C37C-11E3-B953-0228AC012A70");
	static final UUID NOTIFY = UUID.fromString("BB8A27E2-C37C-11E3-B954-0228AC012A70");
	static final UUID CONTROL = UUID.fromString("BB8A27E3-C37C-11E3-B954-0228AC012A70");
	/** How long the lock takes to move after taking an open or close command. */
	private static final long MOVE_MILLIS = 1000;
	private static final Map<String, LockStandIn> locks = new HashMap<>();

	private final String macAddress;
	private final byte[] secret;
	private String offlineKey;
	/** 0 closed, 1 open, 3 stopped by an obstacle while closing. */
	private int state = 0;
	private final int signal = 3;
	private final String version = "V1.0";
	private final int battery = 90;
	private boolean obstacle;
	private final Handler motor = new Handler(Looper.getMainLooper());
	private final SecureRandom random = new SecureRandom();

	private BtSmartService link;
	private boolean authenticated;
	private byte[] factor;
	private int seqId;
	private int length;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public LockStandIn(String mac, String secretHex, String offlineKey) {
		this.macAddress = mac;
		this.secret = HexFormat.of().parseHex(secretHex);
		this.offlineKey = offlineKey;
	}

	public static void install(LockStandIn lock) {
		locks.put(key(lock.macAddress), lock);
	}

	/**
	 * The lock in range with this address (any spelling), or null.
	 */
	public static LockStandIn forMac(String mac) {
		return locks.get(key(mac));
	}

	public static void clear() {
		locks.clear();
	}

	private static String key(String mac) {
		return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
	}

	public int getState() {
		return state;
	}

	public void setObstacle(boolean obstacle) {
		this.obstacle = obstacle;
	}

	/**
	 * A new link: the lock forgets any earlier authentication and transfer.
	 */
	public void connect(BtSmartService client) {
		link = client;
		authenticated = false;
		factor = null;
		received.reset();
	}

	public void disconnect(BtSmartService client) {
		if (link == client) {
			link = null;
		}
	}

	/**
	 * The value of a readable characteristic, or null when the lock has no such one.
	 */
	public byte[] read(UUID characteristic) {
		if (characteristic.equals(GattUuids.SOFTWARE_REVISION.getUuid())) {
			return version.getBytes(StandardCharsets.UTF_8);
		}
		if (characteristic.equals(d.BATTERY_LEVEL.a())) {
			return new byte[] { (byte) battery };
		}
		return null;
	}

	public void write(UUID characteristic, byte[] value) {
		if (characteristic.equals(WRITE)) {
			received.write(value, 0, value.length);
		} else if (characteristic.equals(CONTROL) && value.length == 5) {
			// Sequence id and length are little-endian, the control byte sits between them.
			int seq = (value[1] & 0xFF) << 8 | value[0] & 0xFF;
			int len = (value[4] & 0xFF) << 8 | value[3] & 0xFF;
			if (value[2] == 0x22) {
				seqId = seq;
				length = len;
				received.reset();
			} else if (value[2] == 0x33) {
				byte[] frame = received.toByteArray();
				received.reset();
				byte[] data = frame.length < 4 ? null : Arrays.copyOfRange(frame, 3, frame.length - 1);
				// The end frame repeats the start frame's total length.
				boolean whole = seq == seqId && frame.length == length && len == length
						&& data != null && Arrays.equals(frame, PacketCodec.encode(frame[1], data));
				send(NOTIFY, new byte[] { value[0], value[1], (byte) (whole ? 0x55 : 0x44),
						(byte) length, (byte) (length >> 8) });
				if (whole) {
					answer(frame[1], data);
				}
			}
		}
	}

	private void answer(final byte cmd, byte[] data) {
		switch (cmd) {
		case 0x0f:
			factor = new byte[8];
			random.nextBytes(factor);
			reply(cmd, 1, factor);
			break;
		case 0x10:
			authenticated = factor != null && Arrays.equals(data, sign(factor));
			factor = null;
			reply(cmd, authenticated ? 1 : 2, authenticated ? status() : new byte[0]);
			break;
		case 0x11:
			authenticated = new String(data, StandardCharsets.US_ASCII).equals(offlineKey);
			reply(cmd, authenticated ? 1 : 2, authenticated ? status() : new byte[0]);
			break;
		case 0x12:
			if (authenticated) {
				offlineKey = new String(data, StandardCharsets.US_ASCII);
			}
			reply(cmd, authenticated ? 1 : 2, new byte[0]);
			break;
		case 0x01:
		case 0x02:
			// [0x01] reports the command phase; the movement reports [0x02] when it ends.
			reply(cmd, authenticated ? 1 : 2, new byte[] { 0x01 });
			if (authenticated) {
				motor.postDelayed(() -> move(cmd), MOVE_MILLIS);
			}
			break;
		default:
			reply(cmd, 2, new byte[0]);
			break;
		}
	}

	private void move(byte cmd) {
		if (cmd == 0x02 && obstacle) {
			state = 3;
			reply(cmd, 2, new byte[] { 0x02, 0x01 });
		} else {
			state = cmd == 0x01 ? 1 : 0;
			reply(cmd, 1, new byte[] { 0x02 });
		}
	}

	private byte[] status() {
		return new byte[] { (byte) state, (byte) signal };
	}

	/**
	 * The first 8 bytes of HmacSHA256 over the factor, keyed with the secret shared with the server.
	 */
	private byte[] sign(byte[] factor) {
		try {
			Mac hmac = Mac.getInstance("HmacSHA256");
			hmac.init(new SecretKeySpec(secret, "HmacSHA256"));
			return Arrays.copyOf(hmac.doFinal(factor), 8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private void reply(byte cmd, int status, byte[] payload) {
		byte[] data = new byte[payload.length + 1];
		data[0] = (byte) status;
		System.arraycopy(payload, 0, data, 1, payload.length);
		send(DATA, PacketCodec.encode(cmd, data));
	}

	private void send(UUID characteristic, byte[] value) {
		if (link != null) {
			link.onCharacteristicChanged(SERVICE, characteristic, value);
		}
	}
}
