/*
 * Holds the users a lock is shared with; null when the reply has none.
 */
package com.lanvatec.artemis.model;

import java.util.List;

/**
 * 车位锁分享用户列表 - response
 */
public class ShareListInfo {
	private List<User> users;

	public List<User> getUsers() {
		return users;
	}
}
