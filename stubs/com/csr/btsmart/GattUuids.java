/*
 * Stand-in for the CSR BtSmart BLE library (com.csr.btsmart): the standard GATT characteristics
 * the app reads, by their Bluetooth SIG short numbers.
 */
package com.csr.btsmart;

import java.util.UUID;

public enum GattUuids {
	SOFTWARE_REVISION(0x2A28);

	private final UUID uuid;

	GattUuids(int shortUuid) {
		uuid = d.fromShort(shortUuid);
	}

	public UUID getUuid() {
		return uuid;
	}
}
