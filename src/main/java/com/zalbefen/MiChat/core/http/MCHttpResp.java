package com.zalbefen.MiChat.core.http;

import org.json.JSONObject;

/**
 * Raw reply of one request: the reply JSON when it arrived and parsed, otherwise a readable error.
 */
public class MCHttpResp {
	private final JSONObject json;
	private final String errorMessage;

	public MCHttpResp(JSONObject json, String errorMessage) {
		this.json = json;
		this.errorMessage = errorMessage;
	}

	public JSONObject getJson() {
		return json;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
