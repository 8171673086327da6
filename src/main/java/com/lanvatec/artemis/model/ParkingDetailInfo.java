/*
 * Serializable detail of one parking space: its id, name, plate number, type and relation codes,
 * rentForType and activeState, plus the LockInfo for its lock. ParkingPageInfo pairs this detail
 * with a page of ParkingInfo rows.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

public class ParkingDetailInfo implements Serializable{
	private long id;
	private String name;
	private String plateNumber;
	private int type;
	private int relationType;
	private int rentForType;
	private int activeState;
	/**
	 * Null until set, so callers reaching lock fields through getLock must check for null first.
	 */
	private LockInfo lock;
	
	public int getActiveState() {
		return activeState;
	}
	public long getId() {
		return id;
	}
	public LockInfo getLock() {
		return lock;
	}
	public String getName() {
		return name;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public int getRelationType() {
		return relationType;
	}
	public int getRentForType() {
		return rentForType;
	}
	public int getType() {
		return type;
	}
	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLock(LockInfo lock) {
		this.lock = lock;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}
	public void setRentForType(int rentForType) {
		this.rentForType = rentForType;
	}
	public void setType(int type) {
		this.type = type;
	}

}
