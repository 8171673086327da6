/*
 * Checks the lock protocol below the screens. PacketCodec is called directly. BleActivity is only
 * created, with its BLE service swapped for a recorder of writes and its UI handler for a
 * collector of messages, so no connection exists.
 */
package com.lanvatec.artemis.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.csr.btsmart.BtSmartService;
import com.lanvatec.artemis.codec.PacketCodec;
import com.lanvatec.artemis.util.HexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules of the lock protocol: frames, transfers in chunks, acknowledgements, failure replies. */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {
	/** What the app writes, as "C:" control or "W:" data characteristic and the bytes in hex. */
	private final List<String> writes = new ArrayList<>();
	private final List<String> ui = new ArrayList<>();
	private BleActivity ble;

	@Before
	public void setUp() {
		ble = Robolectric.buildActivity(BleActivity.class).create().get();
		ble.smartService = new BtSmartService() {
			@Override
			public void writeCharacteristicValue(int id, UUID service, UUID characteristic, byte[] value, Handler h) {
				writes.add((characteristic.equals(BleActivity.readCharUuid) ? "C:" : "W:") + HexUtil.toHex(value));
			}
		};
		// Messages land on the main looper, so ui fills only after that looper is idled.
		ble.uiHandler = new Handler(Looper.getMainLooper(), msg -> ui.add(msg.what + " " + msg.obj));
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void codecFramesAndReplies() {
		// The expected last byte is the XOR of all bytes before it: AA^01^00 = AB, and
		// AA^11^02^4B^31 = C3, where 4B 31 is "K1" in ASCII.
		assertArrayEquals(bytes(0xAA, 0x01, 0x00, 0xAB), PacketCodec.encode((byte) 0x01));
		assertArrayEquals(bytes(0xAA, 0x11, 0x02, 0x4B, 0x31, 0xC3), PacketCodec.encode((byte) 0x11, "K1".getBytes()));
		// A reply's data is a status byte and the payload.
		assertEquals(1, PacketCodec.parse(PacketCodec.encode((byte) 0x10, bytes(1, 0, 3))));
		// parse returns the status byte and keeps the bytes after it in the static lastPayload; a
		// reply holding only a status leaves lastPayload null.
		assertArrayEquals(bytes(0, 3), PacketCodec.lastPayload);
		assertEquals(2, PacketCodec.parse(PacketCodec.encode((byte) 0x02, bytes(2, 2, 1))));
		assertArrayEquals(bytes(2, 1), PacketCodec.lastPayload);
		assertEquals(2, PacketCodec.parse(PacketCodec.encode((byte) 0x11, bytes(2))));
		assertNull(PacketCodec.lastPayload);
		// Unreadable: a bad checksum, header, length or status.
		byte[] reply = PacketCodec.encode((byte) 0x01, bytes(1, 1));
		reply[4] ^= 1;
		assertEquals(0, PacketCodec.parse(reply));
		assertEquals(0, PacketCodec.parse(bytes(0xAB, 0x01, 0x01, 0x01, 0xAA)));
		// The length says 2 but only one data byte follows; the checksum AA^01^02^01 = A8 is
		// correct, so the length alone makes it fail.
		assertEquals(0, PacketCodec.parse(bytes(0xAA, 0x01, 0x02, 0x01, 0xA8)));
		// Status 3 is rejected; only 1 and 2 parse.
		assertEquals(0, PacketCodec.parse(PacketCodec.encode((byte) 0x01, bytes(3))));
	}

	@Test
	public void sendDataWritesChunksBetweenStartAndEndFrames() {
		ble.sendData(null, new byte[45]);
		assertEquals(0, writes.size()); // not connected
		ble.connected = true;
		ble.sendData(null, new byte[45]);
		String twenty = "W:" + "00".repeat(20);
		// Each control frame reads as a 16-bit little-endian transfer number, a marker byte (22
		// before the data, 33 after) and a 16-bit little-endian length, so 2D 00 is 45. The data
		// goes in 20-byte writes: 45 bytes make 20 + 20 + 5.
		assertEquals(List.of("C:0100222D00", twenty, twenty, "W:0000000000", "C:0100332D00"), writes);
		writes.clear();
		ble.sendData(null, new byte[40]);
		// The transfer number rises by one per call, and 40 bytes (28 00) fill exactly two writes.
		assertEquals(List.of("C:0200222800", twenty, twenty, "C:0200332800"), writes);
		writes.clear();
		ble.sendData("AB", null);
		// With a null array the string's bytes are sent: "AB" is 41 42.
		assertEquals(List.of("C:0300220200", "W:4142", "C:0300330200"), writes);
	}

	@Test
	public void controlPacketsAreAcknowledged() {
		// Start frames get no answer. An end frame is echoed with 55 only when its number matches
		// the last start and the data received equals its length; otherwise it is echoed with 44.
		// Here 0x0103 does not match its start, and 0x0102 claims 5 bytes that never came.
		ble.handleControlPacket(0x0102, 0, (byte) 0x22);
		ble.handleControlPacket(0x0102, 0, (byte) 0x33);
		ble.handleControlPacket(0x0102, 0, (byte) 0x22);
		ble.handleControlPacket(0x0103, 0, (byte) 0x33);
		ble.handleControlPacket(0x0102, 0, (byte) 0x22);
		ble.handleControlPacket(0x0102, 5, (byte) 0x33);
		// A transfer whose data came in full.
		ble.handleControlPacket(0x0104, 5, (byte) 0x22);
		ble.handleResponse(bytes(1, 2, 3, 4, 5));
		ble.handleControlPacket(0x0104, 5, (byte) 0x33);
		assertEquals(List.of("C:0201550000", "C:0301440000", "C:0201440500", "C:0401550500"), writes);
	}

	@Test
	public void failureRepliesOfOpenAndClose() {
		ble.step = 0x07;
		// A failure reply whose payload is the single byte 01 only moves step, from 0x07 to 0x08.
		ble.handleResponse(PacketCodec.encode((byte) 0x01, bytes(2, 1)));
		assertEquals(0x08, ble.step);
		ble.step = 0x07;
		// A payload of 02 followed by 00 or 01 selects one of two toasts.
		ble.handleResponse(PacketCodec.encode((byte) 0x01, bytes(2, 2, 0)));
		assertEquals("设备的电量过低，请更换电池", ShadowToast.getTextOfLatestToast());
		ble.step = 0x0e;
		ble.handleResponse(PacketCodec.encode((byte) 0x02, bytes(2, 2, 1)));
		assertEquals("设备上有障碍物，请检查后再尝试", ShadowToast.getTextOfLatestToast());
		ble.step = 0x0c;
		ble.handleResponse(PacketCodec.encode((byte) 0x02, bytes(2, 1)));
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("8 null", "10 2", "15 3", "13 null"), ui);
	}
}
