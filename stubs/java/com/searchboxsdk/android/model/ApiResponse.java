package com.searchboxsdk.android.model;

import org.json.JSONObject;

/**
 * Stand-in for the SearchBox SDK's base of ad server responses. It reads no fields of its own.
 */
public class ApiResponse implements JsonParseable {

	@Override
	public void parseJson(JSONObject jsonObject) {
	}

	@Override
	public String toString() {
		return "ApiResponse";
	}
}
