/*
 * Describes the ad fetch as a POST with a JSON body to the ad endpoint. When parceled, the body
 * string goes ahead of the fields the parent class writes.
 */
package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.vungle.sdk.Endpoints;

final class AdRequest extends ServerRequest {
	
	public static final Parcelable.Creator<AdRequest> CREATOR = new AdRequestCreator();
	private String body;
	
	final Request readFromParcel(final Parcel parcel) {
		return readFields(parcel);
	}
	
	AdRequest() {
		
	}
	
	AdRequest(final String body) {
		this.body = body;
	}

	final void addDefaultHeaders() {
		super.addDefaultHeaders();
		// Keeps whatever headers the parent adds and then adds the JSON content type. Because the
		// base constructor calls this, it runs before the body field is assigned.
		headers.putString("Content-Type", "application/json");
	}
	
	final Request.RequestType getType() {
		return RequestType.requestAd;
	}

	@Override
	final Request.HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	final String getUrl() {
		return Endpoints.getAdRequestUrl();
	}

	final String getBody() {
		return body;
	}

	@Override
	public final void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(body);
		super.writeToParcel(parcel, flags);
	}
	
	final AdRequest readFields(final Parcel parcel) {
		// The order must match writeToParcel: body first, then the parent's fields, or the values
		// come back shifted.
		body = parcel.readString();
		super.readFromParcel(parcel);
		return this;
	}
}
