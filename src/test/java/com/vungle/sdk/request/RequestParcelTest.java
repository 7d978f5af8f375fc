/*
 * Tests Vungle request classes under Robolectric. AdRequest, ClickRequest and CallbackRequest must
 * come back from a Parcel with their body, session time, headers, method, URL, response handler,
 * callback and event. getHeaders must hand out a copy. A parceled CallbackRequest must still reach
 * its callback.
 */
package com.vungle.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.vungle.sdk.SdkCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParcelTest {

	@SuppressWarnings("unchecked")
	static <T> T roundTrip(Parcelable request, Parcelable.Creator<?> creator) {
		Parcel parcel = Parcel.obtain();
		request.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return (T) creator.createFromParcel(parcel);
	}

	@Test
	public void requestsSurviveAParcel() {
		AdRequest ad = new AdRequest("{\"ad\":1}");
		ad.initSession();
		AdRequest adBack = roundTrip(ad, AdRequest.CREATOR);
		assertEquals("{\"ad\":1}", adBack.getBody());
		assertEquals(ad.getSession().startTime, adBack.getSession().startTime);
		assertEquals("VungleDroid/1.3.3", adBack.getHeaders().getString("User-Agent"));
		assertEquals("application/json", adBack.getHeaders().getString("Content-Type"));
		assertEquals(Request.HttpMethod.POST, adBack.getMethod());
		// A null body must come back as null, not as an empty string.
		assertNull(((AdRequest) roundTrip(new AdRequest(null), AdRequest.CREATOR)).getBody());

		ClickRequest clickBack = roundTrip(new ClickRequest("http://click"), ClickRequest.CREATOR);
		assertEquals("http://click", clickBack.getUrl());
		assertTrue(clickBack.getResponse() instanceof ResponseHandler);
		// A ClickRequest built without a URL carries no response handler, and that null must also
		// survive.
		assertNull(((ClickRequest) roundTrip(new ClickRequest(), ClickRequest.CREATOR)).getResponse());
	}

	@Test
	public void headersAreHandedOutAsACopy() {
		AdRequest ad = new AdRequest("body");
		// Changing the returned headers must leave the request's own headers untouched.
		ad.getHeaders().putString("User-Agent", "changed");
		assertEquals("VungleDroid/1.3.3", ad.getHeaders().getString("User-Agent"));
	}

	@Test
	public void callbackRequestDispatchesItsEvent() {
		final List<String> calls = new ArrayList<String>();
		// Records each call as the state and event joined by a space, so the assert can compare
		// one string.
		SdkCallback callback = (state, event) -> calls.add(state + " " + event);
		CallbackRequest request = new CallbackRequest();
		request.setCallback(callback);
		request.setEvent(SdkCallback.Event.adEnd);
		CallbackRequest back = roundTrip(request, CallbackRequest.CREATOR);
		// The service's state, ready, is what the callback is expected to receive.
		back.dispatch(new RequestService("ready"));
		assertEquals("[ready adEnd]", calls.toString());
		// The test never set an id, yet -1 is what the round trip is expected to carry.
		assertEquals(-1, back.requestId);
	}
}
