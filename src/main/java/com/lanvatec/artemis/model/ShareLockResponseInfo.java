/*
 * Response to sharing a lock, holding a list of noregs strings, null until set.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分享绑定车锁 - response
 */
public class ShareLockResponseInfo implements Serializable{
	
	private List<String> noregs;

	public List<String> getNoregs() {
		return noregs;
	}

	public void setNoregs(List<String> noregs) {
		this.noregs = noregs;
	}
}
