/*
 * Stand-in for the Umeng update SDK's answer: the new version and its change text.
 */
package com.umeng.update;

public class UpdateResponse {

	public final String version;
	public final String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
