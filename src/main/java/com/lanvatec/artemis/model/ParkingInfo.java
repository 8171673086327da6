/*
 * Serializable summary row of one entry in the shared parking list. It carries an id, mac, snCode,
 * name, offline key, relation type code, owner name and a type code. ParkingListInfo holds a page
 * of these rows.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

/**
 * 双共停车列表 -	停车 -	response
 */
public class ParkingInfo implements Serializable{
	/**
	 * The id is a long that defaults to 0 when the response never sets it.
	 */
	private long id;					// ：ID
	private String mac;					// ：mac地址
	/**
	 * An unlabeled int code, stored exactly as given.
	 */
	private int type;
	private String snCode;				// ：snCode
	private String name;				// ：名称
	private String offlineKey;			// ：离线Key
	private int relationType;			// ：关系类型
	private String ownerName;                 //所有人名称
	
	public long getId() {
		return id;
	}
	public String getMac() {
		return mac;
	}
	public String getName() {
		return name;
	}
	public String getOfflineKey() {
		return offlineKey;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public int getRelationType() {
		return relationType;
	}
	public String getSnCode() {
		return snCode;
	}
	public int getType() {
		return type;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOfflineKey(String offlineKey) {
		this.offlineKey = offlineKey;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}
	public void setSnCode(String snCode) {
		this.snCode = snCode;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
