/*
 * Plain holder for the result of adding a lock: its mac, offline key and parking device id. The
 * getters and setters store and return values as given, with no checks.
 */
package com.lanvatec.artemis.model;

/**
 * 锁信息 - response
 */
public class AddLockResponseInfo {
	private String mac;
	private String offlineKey;
	private long parkingDeviceId;
	
	public String getMac() {
		return mac;
	}
	public String getOfflineKey() {
		return offlineKey;
	}
	public long getParkingDeviceId() {
		return parkingDeviceId;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setOfflineKey(String offlineKey) {
		this.offlineKey = offlineKey;
	}
	public void setParkingDeviceId(long parkingDeviceId) {
		this.parkingDeviceId = parkingDeviceId;
	}
	
}
