package com.lanvatec.artemis.json;

import com.google.gson.Gson;

/**
 * json parser.
 */
public class JsonParser {

	/**
	 * Reads the JSON text into a new object of the given class; null text gives null.
	 */
	public static Object parse(String json, Class<?> type) {
		// The result is an instance of type; callers cast it back.
		return new Gson().fromJson(json, type);
	}
}
