package com.lanvatec.artemis.model;

/**
 * 验证码校验 - response
 */
public class VerifiCodeInfo {
	/**
	 * Proof of a checked code, sent back with the register or findback request.
	 */
	private String uuid;

	/**
	 * Pass it as the uuid parameter of register or resetPassword.
	 */
	public String getUuid() {
		return uuid;
	}
}
