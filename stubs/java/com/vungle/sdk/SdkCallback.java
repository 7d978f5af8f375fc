package com.vungle.sdk;

/**
 * Stand-in for the Vungle SDK's callback: told the request service's state and an ad event.
 */
public interface SdkCallback {

	enum Event {
		adStart, adEnd
	}

	void onEvent(String state, Event event);
}
