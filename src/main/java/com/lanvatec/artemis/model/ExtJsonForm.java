package com.lanvatec.artemis.model;

import com.lanvatec.artemis.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回 - response. Built from the server's reply text
 * {"code":200,"success":true,"msg":"…","data":…}.
 */
public class ExtJsonForm {
	private int code;
	private boolean success;
	private String msg;
	/**
	 * The reply's data member as JSON text; null when the reply has none.
	 */
	private String data;

	/**
	 * Throws JSONException when the reply is not a JSON object with a code.
	 */
	public ExtJsonForm(String reply) throws JSONException {
		JSONObject json = new JSONObject(reply);
		// getInt throws when code is missing or not a number, which makes the whole reply
		// unreadable.
		code = json.getInt("code");
		success = json.optBoolean("success");
		msg = json.optString("msg");
		Object value = json.opt("data");
		// JSON null counts as absent; a string keeps its plain value, objects and arrays their
		// JSON text.
		data = value == null || value == JSONObject.NULL ? null : value.toString();
	}

	public int getCode() {
		return code;
	}
	public String getData() {
		return data;
	}
	/**
	 * The text for the code, from the err&lt;code&gt; string resources.
	 */
	public String getError() {
		return ErrorMessages.getMessage(code);
	}
	public String getMsg() {
		return msg;
	}
	public boolean isSuccess() {
		return success;
	}
}
