package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad network's SDK, which no registry serves. It shows no ad: each call
 * is only logged under the tag "StartAppAd".
 */
public class StartAppAd {

	public static void init(Context context, String developerId, String appId) {
		Log.i("StartAppAd", "init " + appId);
	}

	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}
}
