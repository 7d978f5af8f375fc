package com.vungle.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Vungle video ad SDK, which no registry serves. No video is ever ready.
 */
public class VunglePub {

	public static void init(Context context, String appId) {
		Log.i("VunglePub", "init " + appId);
	}

	public static boolean isVideoAvailable() {
		return false;
	}

	public static void displayAdvert() {
		Log.i("VunglePub", "displayAdvert");
	}
}
