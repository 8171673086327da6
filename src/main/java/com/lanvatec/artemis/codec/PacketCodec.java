package com.lanvatec.artemis.codec;

import java.util.Arrays;

/**
 * packet codec.
 *
 * One frame in both directions: 0xAA, command, data length, data, then the XOR of every byte
 * before it. In a reply the data starts with a status byte (0x01 success, 0x02 failure) and the
 * rest is the payload. Replies carry the command back, but BleActivity tells them apart by its
 * own step.
 */
public class PacketCodec {
	private static final byte HEADER = (byte) 0xAA;

	/**
	 * Payload of the last reply read by parse; null when it had none.
	 */
	public static byte[] lastPayload;

	public static byte[] encode(byte cmd) {
		return encode(cmd, new byte[0]);
	}

	public static byte[] encode(byte cmd, byte[] data) {
		// Header, command, length and checksum add four bytes to the data.
		byte[] frame = new byte[data.length + 4];
		frame[0] = HEADER;
		frame[1] = cmd;
		// The length is a single byte, so data holds at most 255 bytes.
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		// encode((byte) 0x01) gives AA 01 00 AB, since AA ^ 01 ^ 00 = AB.
		frame[frame.length - 1] = checksum(frame, frame.length - 1);
		return frame;
	}

	/**
	 * Reads a reply frame.
	 * @param reply
	 * @return 1 success, 2 failure, 0 for a frame that cannot be read
	 */
	public static int parse(byte[] reply) {
		// A readable reply has the header, a matching length, a status byte and a good checksum.
		if (reply.length < 5 || reply[0] != HEADER || (reply[2] & 0xFF) != reply.length - 4
				|| reply[reply.length - 1] != checksum(reply, reply.length - 1)) {
			return 0;
		}
		// The status byte and checksum are left out; read lastPayload right after parse, as the
		// next call replaces it.
		lastPayload = reply.length > 5 ? Arrays.copyOfRange(reply, 4, reply.length - 1) : null;
		return reply[3] == 1 || reply[3] == 2 ? reply[3] : 0;
	}

	private static byte checksum(byte[] frame, int count) {
		byte sum = 0;
		for (int i = 0; i < count; i++) {
			sum ^= frame[i];
		}
		return sum;
	}
}
