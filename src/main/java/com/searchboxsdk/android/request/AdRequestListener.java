package com.searchboxsdk.android.request;

/**
 * The callback interface for a request.
 */
public interface AdRequestListener {

    /**
     * Event fired when a request was successfully executed.
     */
    public void onAdLoaded(AdRequestBase request);

    /**
     * Event fired when a request has failed to execute.
     */
    public void onAdFailed(AdRequestBase request);

}
