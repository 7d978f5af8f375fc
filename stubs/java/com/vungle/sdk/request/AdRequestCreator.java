package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Vungle SDK's Parcel reader of AdRequest, as ClickRequestCreator is for ClickRequest.
 */
final class AdRequestCreator implements Parcelable.Creator {

	public final Object createFromParcel(final Parcel parcel) {
		return new AdRequest().readFields(parcel);
	}

	public final Object[] newArray(final int size) {
		return new AdRequest[size];
	}
}
