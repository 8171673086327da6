/*
 * Serializable snapshot of one parking lock as read from a response. It holds identifiers, several
 * int state codes, a position, the owning lot, pricing text, the offline key, the last operation,
 * share figures and a collected flag. ParkingDetailInfo embeds one of these. Every field is a
 * plain value behind a getter and setter, and the state codes are ints whose meanings this class
 * does not define.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

/**
 * 停车锁 - response
 */
public class LockInfo implements Serializable{
	private long id;
	private String mac;
	private String snCode;
	/**
	 * These state fields are bare ints that default to 0 when a response never sets them, so 0
	 * cannot be told apart from "not provided".
	 */
	private int activeState;
	private int rentStat;
	private int shareState;
	/**
	 * Latitude and longitude default to 0.0 when unset, so an unset position reads as the point
	 * 0.0, 0.0 rather than as missing.
	 */
	private double lat;                  //纬度
	private double lon;                   //经度
	private long belongLotId;			//所在停车场ID
	private int lockState;
	/**
	 * Kept as the raw string; this class does not parse or check its format.
	 */
	private String priceRuleStr;
	private int useType;
	/**
	 * Same key text as OfflineInfo and ParkingInfo carry, stored here unchanged.
	 */
	private String offlineKey;
	private String lastOperName;       //最后操作人
	/**
	 * The time is kept as text, not parsed into a date type, so any ordering by it depends on the
	 * string format.
	 */
	private String lastOperTime;       //最后操作时间
	private int shareCount;
	private String ownerName;
	/**
	 * Defaults to false when unset. The getter uses the is- prefix, so bean tools see a property
	 * named collected.
	 */
	private boolean collected;		//是否收藏
	
	public int getActiveState() {
		return activeState;
	}
	public long getBelongLotId() {
		return belongLotId;
	}
	public long getId() {
		return id;
	}
	public String getLastOperName() {
		return lastOperName;
	}
	public String getLastOperTime() {
		return lastOperTime;
	}
	public double getLat() {
		return lat;
	}
	public int getLockState() {
		return lockState;
	}
	public double getLon() {
		return lon;
	}
	public String getMac() {
		return mac;
	}
	public String getOfflineKey() {
		return offlineKey;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public String getPriceRuleStr() {
		return priceRuleStr;
	}
	public int getRentStat() {
		return rentStat;
	}
	public int getShareCount() {
		return shareCount;
	}
	public int getShareState() {
		return shareState;
	}
	public String getSnCode() {
		return snCode;
	}
	public int getUseType() {
		return useType;
	}
	
	public boolean isCollected() {
		return collected;
	}
	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}
	public void setBelongLotId(long belongLotId) {
		this.belongLotId = belongLotId;
	}
	public void setCollected(boolean collected) {
		this.collected = collected;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLastOperName(String lastOperName) {
		this.lastOperName = lastOperName;
	}
	public void setLastOperTime(String lastOperTime) {
		this.lastOperTime = lastOperTime;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLockState(int lockState) {
		this.lockState = lockState;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setOfflineKey(String offlineKey) {
		this.offlineKey = offlineKey;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public void setPriceRuleStr(String priceRuleStr) {
		this.priceRuleStr = priceRuleStr;
	}
	public void setRentStat(int rentStat) {
		this.rentStat = rentStat;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public void setShareState(int shareState) {
		this.shareState = shareState;
	}
	public void setSnCode(String snCode) {
		this.snCode = snCode;
	}
	public void setUseType(int useType) {
		this.useType = useType;
	}
	
}
