/*
 * Represents a click-tracking GET to a URL the caller supplies. When parceled, the URL goes ahead
 * of the base fields.
 */
package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

final class ClickRequest extends Request {
	
	public static final Parcelable.Creator<ClickRequest> CREATOR = new ClickRequestCreator();
	private String url;
	
	final Request readFromParcel(final Parcel parcel) {
		return readFields(parcel);
	}
	
	ClickRequest(final String url) {
		this.url = url;
		// Only this constructor attaches a fresh response handler. The empty constructor, used
		// when unparceling, gets its handler back from the parcel instead.
		this.response = ResponseHandlerFactory.create();
	}
	
	ClickRequest() {
		
	}

	final Request.RequestType getType() {
		return RequestType.clickCallback;
	}

	final Request.HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	final String getUrl() {
		return url;
	}

	@Override
	public final void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(url);
		super.writeToParcel(parcel, flags);
	}
	
	final ClickRequest readFields(final Parcel parcel) {
		// Matches writeToParcel: URL first, then the response and session through the parent.
		url = parcel.readString();
		super.readFromParcel(parcel);
		return this;
	}

	@Override
	public final String toString() {
		return "{" + this.getType() + ": " + this.url + "}";
	}
}
