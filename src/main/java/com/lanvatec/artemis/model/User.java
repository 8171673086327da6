/*
 * A user as read from the data of a server reply.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

/**
 * 用户 - response
 */
public class User implements Serializable {
	/**
	 * Change this when the fields change incompatibly, since Java serialization rejects a
	 * mismatched version.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String cellphone;

	public String getCellphone() {
		return cellphone;
	}
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
