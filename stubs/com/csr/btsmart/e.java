/*
 * Stand-in for the CSR BtSmart BLE library (com.csr.btsmart): the binder BtSmartService hands to
 * the app when it binds, under its obfuscated name.
 */
package com.csr.btsmart;

import android.os.Binder;

public class e extends Binder {
	private final BtSmartService service;

	public e(BtSmartService service) {
		this.service = service;
	}

	/**
	 * The bound service.
	 */
	public BtSmartService a() {
		return service;
	}
}
