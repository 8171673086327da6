package com.lanvatec.artemis.util;

import com.lanvatec.artemis.LanvatecApplication;

/**
 * error messages: the text for a server reply code.
 */
public class ErrorMessages {

	/**
	 * The string resource named "err" + code, or a plain text when there is none.
	 */
	public static String getMessage(int code) {
		LanvatecApplication app = LanvatecApplication.getInstance();
		// Looked up by name; getIdentifier gives 0 when no err<code> string exists.
		int id = app.getResources().getIdentifier("err" + code, "string", app.getPackageName());
		return id == 0 ? "请求失败(" + code + ")" : app.getString(id);
	}
}
