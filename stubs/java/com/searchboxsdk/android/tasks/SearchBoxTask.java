package com.searchboxsdk.android.tasks;

import android.app.Activity;

import com.searchboxsdk.android.model.AdPreferences;
import com.searchboxsdk.android.request.AdRequestBase;
import com.searchboxsdk.android.request.AdRequestListener;

/**
 * Stand-in for the SearchBox SDK's ad server call for an activity; as HomepageTask, no ad is served.
 */
public class SearchBoxTask extends HomepageTask {

	public SearchBoxTask(Activity activity, AdRequestBase request, AdPreferences adPreference,
			AdRequestListener listener) {
		super(activity, request, adPreference, listener);
	}
}
