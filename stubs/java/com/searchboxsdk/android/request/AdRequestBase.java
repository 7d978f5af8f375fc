package com.searchboxsdk.android.request;

import android.content.Context;

import com.searchboxsdk.android.model.AdPreferences;

/**
 * Stand-in for the SearchBox SDK's base of ad requests: it keeps the context its tasks run in.
 */
public abstract class AdRequestBase {

	protected Context context;

	public AdRequestBase(Context context) {
		this.context = context;
	}

	public boolean loadAds(AdPreferences adPreference, AdRequestListener requestListener) {
		return true;
	}
}
