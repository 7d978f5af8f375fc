package com.searchboxsdk.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.searchboxsdk.android.model.AdPreferences;
import com.searchboxsdk.android.request.AdRequestBase;
import com.searchboxsdk.android.request.AdRequestListener;

/**
 * Stand-in for the SearchBox SDK's ad server call. The server can't be had, so no ad is served and
 * the listener's onAdFailed gets the request.
 */
public class HomepageTask extends AsyncTask<Void, Void, Void> {

	private final AdRequestBase request;
	private final AdRequestListener listener;

	public HomepageTask(Context context, AdRequestBase request, AdPreferences adPreference,
			AdRequestListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onAdFailed(request);
	}
}
