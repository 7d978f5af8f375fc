package com.vungle.sdk.request;

/**
 * Stand-in for the Vungle SDK's request service: it only holds the state that callbacks are told.
 */
public class RequestService {

	private final String state;

	public RequestService(String state) {
		this.state = state;
	}

	String getState() {
		return state;
	}
}
