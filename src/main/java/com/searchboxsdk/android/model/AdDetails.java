/*
 * Holds one ad's fields, filled from a JSON object by parseJson, and exposes only the click and
 * tracking URLs through getters. When a key is absent the text fields become null, except template
 * and regionPosition, which become empty strings, and smartRedirect becomes false.
 */
package com.searchboxsdk.android.model;

import org.json.JSONObject;

/**
 * An Object the represents the details of an ad.
 * 
 */
public class AdDetails implements JsonParseable{

	private String adId;
	private String clickUrl;
	private String trackingUrl;
	private String title;
	private String description;
	private String imageUrl;
	private boolean smartRedirect;
	private String template;
	private String regionPosition;
	public String getClickUrl()
	{

		return clickUrl;
	}
	public AdDetails()
	{
		
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		
		// Each call overwrites every field, so parsing a second object leaves nothing from the
		// first.
		adId = jsonObject.optString("adId", null);
		clickUrl = jsonObject.optString("clickUrl", null);
		trackingUrl = jsonObject.optString("trackingUrl", null);
		title = jsonObject.optString("title", null);
		description = jsonObject.optString("description", null);
		imageUrl = jsonObject.optString("imageUrl", null);
                smartRedirect = jsonObject.optBoolean("smartRedirect", false);
                template = jsonObject.optString("template", "");
                regionPosition = jsonObject.optString("regionPosition","");
	}

        public String getTrackingUrl() {
            return trackingUrl;
        }

	@Override
	public String toString() {
		// Leaves out template and regionPosition.
		return "AdDetails [adId=" + adId + ", clickUrl=" + clickUrl
				+ ", trackingUrl=" + trackingUrl + ", title=" + title
				+ ", description=" + description + ", imageUrl=" + imageUrl
				+ ", smartRedirect=" + smartRedirect + "]";
	}
	
	
}
