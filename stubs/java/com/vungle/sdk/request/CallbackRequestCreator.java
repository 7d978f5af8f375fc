package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Vungle SDK's Parcel reader of CallbackRequest, as ClickRequestCreator is for ClickRequest.
 */
final class CallbackRequestCreator implements Parcelable.Creator {

	public final Object createFromParcel(final Parcel parcel) {
		return new CallbackRequest().readFields(parcel);
	}

	public final Object[] newArray(final int size) {
		return new CallbackRequest[size];
	}
}
