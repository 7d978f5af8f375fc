/*
 * Rebuilds a ClickRequest by filling an empty instance from the Parcel, and creates typed arrays
 * for Android's Parcelable machinery.
 */
package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

final class ClickRequestCreator implements Parcelable.Creator {

	public final Object createFromParcel(final Parcel parcel) {
		return new ClickRequest().readFields(parcel);
	}

	public final Object[] newArray(final int size) {
		return new ClickRequest[size];
	}
}
