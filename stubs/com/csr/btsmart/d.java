/*
 * Stand-in for the CSR BtSmart BLE library (com.csr.btsmart): its obfuscated enum of the battery
 * service and characteristic, kept under the name the app calls.
 */
package com.csr.btsmart;

import java.util.UUID;

public enum d {
	BATTERY_SERVICE(0x180F),
	BATTERY_LEVEL(0x2A19);

	private final UUID uuid;

	d(int shortUuid) {
		uuid = fromShort(shortUuid);
	}

	/**
	 * The full UUID of this service or characteristic.
	 */
	public UUID a() {
		return uuid;
	}

	/**
	 * A Bluetooth SIG short number on the base UUID 0000xxxx-0000-1000-8000-00805F9B34FB.
	 */
	static UUID fromShort(int shortUuid) {
		return new UUID(0x1000L | ((long) shortUuid << 32), 0x800000805F9B34FBL);
	}
}
