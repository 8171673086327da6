/*
 * Stand-in for the Umeng push SDK's message entity. Push body shape:
 * {"body":{"custom":"1","title":"…","text":"…"},"extra":{"key":"value",…}}
 * "body" is required; a missing custom, title or text stays null, a missing extra is empty.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String custom;
	public String title;
	public String text;
	public Map<String, String> extra = new HashMap<String, String>();

	public UMessage(JSONObject json) throws JSONException {
		JSONObject body = json.getJSONObject("body");
		custom = body.optString("custom", null);
		title = body.optString("title", null);
		text = body.optString("text", null);
		JSONObject ext = json.optJSONObject("extra");
		if (ext != null) {
			for (Iterator<String> keys = ext.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, ext.getString(key));
			}
		}
	}
}
