package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Vungle SDK's handler of a server response. It holds nothing, so it parcels to
 * nothing.
 */
public class ResponseHandler implements Parcelable {

	public static final Parcelable.Creator<ResponseHandler> CREATOR = new Parcelable.Creator<ResponseHandler>() {
		public ResponseHandler createFromParcel(Parcel parcel) {
			return new ResponseHandler();
		}

		public ResponseHandler[] newArray(int size) {
			return new ResponseHandler[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
