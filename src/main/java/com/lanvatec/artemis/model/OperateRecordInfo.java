/*
 * Serializable record of one operation entry for a parking device: ids, start and end text, a
 * relation type code, and the user's name and id. OperateRecordListInfo pages a list of these.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

public class OperateRecordInfo implements Serializable{
	/**
	 * The record id and parkingDeviceId are strings here, while AddLockResponseInfo holds
	 * parkingDeviceId as a long. Comparing the two needs a conversion.
	 */
	private String id;
	private String start;
	private String end;
	private String parkingDeviceId;
	private int relationType;
	private String userName;
	private long userId;
	
	public String getEnd() {
		return end;
	}
	public String getId() {
		return id;
	}
	public String getParkingDeviceId() {
		return parkingDeviceId;
	}
	public int getRelationType() {
		return relationType;
	}
	public String getStart() {
		return start;
	}
	public long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setParkingDeviceId(String parkingDeviceId) {
		this.parkingDeviceId = parkingDeviceId;
	}
	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
