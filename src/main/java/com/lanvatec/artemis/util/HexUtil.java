/*
 * Converts bytes to uppercase hex, two digits per byte; for example {0x0A, (byte)0xFF} gives
 * "0AFF", and null gives an empty string.
 */
package com.lanvatec.artemis.util;

import android.annotation.SuppressLint;

/**
 * hex util.
 *
 *
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class HexUtil {
	public static String toHex(byte[] buffer) {
		String s = "";
		String s4 = "";
		if (buffer == null) {
			s4 = "";
		} else
			for (int i = 0; i < buffer.length; i++) {
				s = Integer.toHexString(buffer[i] & 0xFF);
				if (s.length() == 1) {
					s = '0' + s;
				}
				s4 = s4 + s.toUpperCase();
			}
			return s4;
		}
}
