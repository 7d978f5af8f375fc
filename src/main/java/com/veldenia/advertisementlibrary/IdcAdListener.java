/*
 * Callback IdcAd uses to report a failed load; IdcAd always passes false.
 */
package com.veldenia.advertisementlibrary;

public interface IdcAdListener {

	public void onAdFailed(boolean x);
	

}
