/*
 * Parses an ad response: after the parent reads the common fields, it reads the publisher and
 * product ids and turns each element of the adsDetails array into an AdDetails, keeping their
 * order. If the array is absent, adsDetails stays null rather than empty.
 */
package com.searchboxsdk.android.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A response that holds the details of a list of ads.
 */
public class GetAdResponse extends ApiResponse {

	private String publisherId;
	private String productId;
	private List<AdDetails> adsDetails;
	
	public GetAdResponse() {
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);
		
		publisherId = jsonObject.optString("publisherId", null);
		productId = jsonObject.optString("productId", null);
		
		//parsing the ads Array
	    JSONArray jsonArray = jsonObject.optJSONArray("adsDetails");
        if(jsonArray != null) {
        	// A new list per parse, so a second call replaces the ads instead of appending.
        	adsDetails = new ArrayList<AdDetails>();

        	for (int i = 0; i < jsonArray.length(); i++) {
    		    // Each element must be a JSON object; any other value fails this cast with
    		    // ClassCastException.
    		    JSONObject obj = (JSONObject) jsonArray.opt(i);
    		    AdDetails tmpAd = new AdDetails();
    		    tmpAd.parseJson(obj);
    		    adsDetails.add(tmpAd);
    		}
        }
	}
	
	public List<AdDetails> getAdsDetails() {
		return adsDetails;
	}

	@Override
	public String toString() {
		return "GetAdResponse [publisherId=" + publisherId + ", productId="
				+ productId + ", adsDetails=" + adsDetails + ", toString()="
				+ super.toString() + "]";
	}
	
}
