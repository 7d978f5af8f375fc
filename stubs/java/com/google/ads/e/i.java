package com.google.ads.e;

import android.webkit.WebSettings;

import com.google.ads.ap;

/**
 * Stand-in for the Google ads SDK's settings step for older API levels: the ad SDK is not rebuilt,
 * so it changes nothing.
 */
final class i {

	static void a(WebSettings settings, ap listener) {
	}
}
