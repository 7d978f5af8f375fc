package com.vungle.sdk;

/**
 * Stand-in for the Vungle SDK's server addresses: the ad server can't be had, so it points at this
 * machine.
 */
public final class Endpoints {

	public static String getAdRequestUrl() {
		return "http://localhost/vungle/requestAd";
	}
}
