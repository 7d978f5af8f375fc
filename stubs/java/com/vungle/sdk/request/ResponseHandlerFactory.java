package com.vungle.sdk.request;

/**
 * Stand-in for the Vungle SDK's maker of response handlers.
 */
final class ResponseHandlerFactory {

	static ResponseHandler create() {
		return new ResponseHandler();
	}
}
