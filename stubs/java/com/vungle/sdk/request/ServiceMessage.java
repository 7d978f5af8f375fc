package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Vungle SDK's message to its request service: a request id, parceled.
 */
public abstract class ServiceMessage implements Parcelable {

	int requestId;

	abstract void dispatch(RequestService service);

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(requestId);
	}

	ServiceMessage readFromParcel(Parcel parcel) {
		requestId = parcel.readInt();
		return this;
	}
}
