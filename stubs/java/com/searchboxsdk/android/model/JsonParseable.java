package com.searchboxsdk.android.model;

import org.json.JSONObject;

/**
 * Stand-in for the SearchBox SDK's type of objects read from the ad server's JSON.
 */
public interface JsonParseable {

	void parseJson(JSONObject jsonObject);
}
