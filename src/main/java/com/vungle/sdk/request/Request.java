/*
 * Serves as the base for outgoing HTTP requests, where subclasses supply the type, method and URL.
 * It holds the headers, a session and a response handler, and it parcels the handler and the
 * session. Subclasses write their own fields first and then call up, and they must read them back
 * in the same order.
 */
package com.vungle.sdk.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class Request implements Parcelable {
	
	public enum HttpMethod {
		GET, HEAD, POST
	}
	
	enum RequestType {
		clickCallback, requestAd
	}
	
	final Bundle headers = new Bundle();
	private RequestSession session;
	ResponseHandler response;
	
	Request() {
		// This runs before any subclass constructor body, so overrides must not depend on subclass
		// fields.
		addDefaultHeaders();
	}
	
	void addDefaultHeaders() {
		headers.putString("User-Agent", "VungleDroid/1.3.3");
	}
	
	final Bundle getHeaders() {
		return copyHeaders();
	}
	
	Bundle copyHeaders() {
		// Callers get a shallow copy, so putting keys into it leaves this request's headers
		// unchanged.
		return (Bundle) this.headers.clone();
	}
	
	String getBody() {
		return null;
	}
	
	// Creates the session on first use, otherwise resets the existing one.
	final void initSession() {
		if (session == null) {
			session = new RequestSession();
			return;
		}
		session.reset();
	}
	
	final RequestSession getSession() {
		return session;
	}
	
	final ResponseHandler getResponse() {
		return response;
	}
	
	final void setResponse(ResponseHandler response) {
		this.response = response;
	}
	
	abstract RequestType getType();
	abstract HttpMethod getMethod();
	abstract String getUrl();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		// Either value may be null. writeParcelable records the null, and readFromParcel then gets
		// null back for that field.
		out.writeParcelable(response, flags);
		out.writeParcelable(session, flags);
	}
	
	Request readFromParcel(final Parcel parcel) {
		ClassLoader loader = Request.class.getClassLoader();
		response = parcel.readParcelable(loader);
		session = parcel.readParcelable(loader);
		return this;
	}
	
	@Override
	public String toString() {
		return "{" + this.getType() + "}";
	}
}
