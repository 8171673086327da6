package com.lanvatec.artemis.model;

/**
 * 握手 - response
 */
public class ShakehandsInfo {
	/**
	 * The server's sign over the lock's random factor, as hex.
	 */
	private String sign;

	/**
	 * Set by Gson from the data member; null when the data has no sign.
	 */
	public String getSign() {
		return sign;
	}
}
