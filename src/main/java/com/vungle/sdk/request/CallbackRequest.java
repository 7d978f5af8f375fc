/*
 * Delivers an SDK event to its callback when the request service dispatches it, passing along the
 * service's current state.
 */
package com.vungle.sdk.request;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.vungle.sdk.SdkCallback;

/**
 * Carries a callback and its event through a Parcel as local Binder objects.
 * Reading casts the binders back to the local classes, so this only works within the same process.
 */
public final class CallbackRequest extends ServiceMessage {
	
	public static final Parcelable.Creator<CallbackRequest> CREATOR = new CallbackRequestCreator();
	private SdkCallback.Event event;
	private SdkCallback callback;
	
	final ServiceMessage readFromParcel(final Parcel parcel) {
		return readFields(parcel);
	}
	
	public CallbackRequest() {
		// Sets the inherited request id to -1 instead of leaving the field's default value.
		super.requestId = -1;
	}
	
	final void setCallback(final SdkCallback callback) {
		this.callback = callback;
	}
	
	final void setEvent(final SdkCallback.Event event) {
		this.event = event;
	}

	@Override
	final void dispatch(final RequestService service) {
		// Both callback and event must be set first, through the setters or readFields. If
		// callback is unset, this throws NullPointerException.
		callback.onEvent(service.getState(), event);
	}
	
	@Override
	public final void writeToParcel(final Parcel parcel, final int flags) {
		// Each value is wrapped in a new Binder. readFields reads them back in this order,
		// callback then event, before the parent's fields.
		parcel.writeStrongBinder(new CallbackBinder(callback));
		parcel.writeStrongBinder(new EventBinder(event));
		super.writeToParcel(parcel, flags);
	}
	
	final CallbackRequest readFields(final Parcel parcel) {
		// The cast works only when readStrongBinder returns the local Binder object itself. A
		// proxy from another process fails the cast with ClassCastException.
		callback = ((CallbackBinder) parcel.readStrongBinder()).getCallback();
		event = ((EventBinder) parcel.readStrongBinder()).getEvent();
		super.readFromParcel(parcel);
		return this;
	}
	
	private static final class CallbackBinder extends Binder {
		private SdkCallback callback;
		
		CallbackBinder(final SdkCallback callback) {
			this.callback = callback;
		}
		
		final SdkCallback getCallback() {
			return callback;
		}
	}
	
	private static final class EventBinder extends Binder {
		private SdkCallback.Event event;
		
		EventBinder(final SdkCallback.Event event) {
			this.event = event;
		}
		
		final SdkCallback.Event getEvent() {
			return event;
		}
	}
}
