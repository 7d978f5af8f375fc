package com.vungle.sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Vungle SDK's request session: the time it started, parceled.
 */
public class RequestSession implements Parcelable {

	public static final Parcelable.Creator<RequestSession> CREATOR = new Parcelable.Creator<RequestSession>() {
		public RequestSession createFromParcel(Parcel parcel) {
			RequestSession session = new RequestSession();
			session.startTime = parcel.readLong();
			return session;
		}

		public RequestSession[] newArray(int size) {
			return new RequestSession[size];
		}
	};

	long startTime = System.currentTimeMillis();

	void reset() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(startTime);
	}
}
