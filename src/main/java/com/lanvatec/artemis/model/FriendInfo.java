/*
 * Serializable record for one friend: an id, a name and a cellphone. FriendsListInfo carries a
 * list of these, and the setters store values without validation.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

/**
 * 朋友 - response
 */
public class FriendInfo implements Serializable{
	private long friendId;
	private String friendName;
	private String cellphone;
	
	public String getCellphone() {
		return cellphone;
	}
	public long getFriendId() {
		return friendId;
	}
	public String getFriendName() {
		return friendName;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	
}
