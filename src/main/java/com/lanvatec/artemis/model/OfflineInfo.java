/*
 * Holds one offline key string for a lock panel response, with no validation.
 */
package com.lanvatec.artemis.model;

/**
 * 停车锁面板 - 离线key - response
 */
public class OfflineInfo {
	private String offlineKey; //	离线Key

	public String getOfflineKey() {
		return offlineKey;
	}

	public void setOfflineKey(String offlineKey) {
		this.offlineKey = offlineKey;
	}
}
