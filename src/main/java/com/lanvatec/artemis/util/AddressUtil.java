package com.lanvatec.artemis.util;

import android.content.Context;

import com.lanvatec.artemis.LanvatecApplication;
import com.lanvatec.artemis.R;

import java.util.Locale;

import org.apache.commons.httpclient.Header;

/**
 * address util: the server address, the session cookie and device (mac) addresses.
 */
public class AddressUtil {

	/**
	 * The server's base address (string resource server_address, ending with "/").
	 */
	public static String getServerAddress(Context context) {
		return context.getString(R.string.server_address);
	}

	/**
	 * The session cookie kept by {@link #handleResponseHeaders}; its value is "" when there is none.
	 */
	public static Header getRequestHeader() {
		// Read on every request, so a cookie stored or cleared since then applies to the next one.
		return new Header("Cookie", SettingStore.getString2(LanvatecApplication.getInstance(), "cookie"));
	}

	/**
	 * Keeps a Set-Cookie value, up to its first ';', as the session cookie.
	 */
	public static void handleResponseHeaders(Header[] headers) {
		for (Header header : headers) {
			if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
				// "JSESSIONID=abc; Path=/" keeps "JSESSIONID=abc"; with several Set-Cookie
				// headers, the last one wins.
				String cookie = header.getValue().split(";")[0];
				SettingStore.putString2(LanvatecApplication.getInstance(), "cookie", cookie);
			}
		}
	}

	/**
	 * Any mac spelling ("aabbccddeeff", "AA-BB-CC-DD-EE-FF", ...) to Android's "AA:BB:CC:DD:EE:FF".
	 */
	public static String normalizeMac(String mac) {
		// "aa-bb-cc-dd-ee-ff" becomes "AABBCCDDEEFF", then "AA:BB:CC:DD:EE:FF"; (?!$) keeps a
		// colon off the end.
		return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US).replaceAll("(..)(?!$)", "$1:");
	}

	/**
	 * Hex text to bytes, for example "0AFF" gives {0x0A, 0xFF}.
	 */
	public static byte[] hexToBytes(String hex) {
		// An odd last character is ignored; a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
