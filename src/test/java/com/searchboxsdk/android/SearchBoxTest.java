/*
 * Tests SearchBox SDK classes under Robolectric. One test feeds GetAdResponse JSON and reads back
 * its ad details and toString. The other starts two kinds of ad request against one listener and
 * checks that both are reported as failed, in call order, once the main looper runs.
 */
package com.searchboxsdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.searchboxsdk.android.model.AdPreferences;
import com.searchboxsdk.android.model.GetAdResponse;
import com.searchboxsdk.android.request.AdRequestBase;
import com.searchboxsdk.android.request.AdRequestForActivity;
import com.searchboxsdk.android.request.AdRequestListener;
import com.searchboxsdk.android.request.AdRequestWithList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchBoxTest {

	@Test
	public void responseIsParsedIntoAdDetails() throws Exception {
		GetAdResponse response = new GetAdResponse();
		// There are two entries, and the second has no trackingUrl, so only its clickUrl is
		// checked.
		response.parseJson(new JSONObject("{\"publisherId\":\"p1\",\"productId\":\"q2\",\"adsDetails\":["
				+ "{\"clickUrl\":\"http://c1\",\"trackingUrl\":\"http://t1\"},{\"clickUrl\":\"http://c2\"}]}"));
		assertEquals(2, response.getAdsDetails().size());
		assertEquals("http://c1", response.getAdsDetails().get(0).getClickUrl());
		assertEquals("http://t1", response.getAdsDetails().get(0).getTrackingUrl());
		assertEquals("http://c2", response.getAdsDetails().get(1).getClickUrl());
		// The test checks only a fragment of toString, so the rest of the text is free to change.
		assertEquals(true, response.toString().contains("publisherId=p1, productId=q2"));

		GetAdResponse empty = new GetAdResponse();
		// An object without an adsDetails key leaves the list null rather than empty.
		empty.parseJson(new JSONObject("{}"));
		assertNull(empty.getAdsDetails());
	}

	@Test
	public void requestsLoadThroughTheirTasks() {
		// AsyncTask work runs inline on the calling thread, so each task's background step ends
		// inside loadAds. Only its post-execute callback waits on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<AdRequestBase> failed = new ArrayList<AdRequestBase>();
		AdRequestListener listener = new AdRequestListener() {
			public void onAdLoaded(AdRequestBase request) {
			}

			public void onAdFailed(AdRequestBase request) {
				failed.add(request);
			}
		};
		AdRequestWithList list = new AdRequestWithList(activity);
		AdRequestForActivity forActivity = new AdRequestForActivity(activity);
		assertEquals(true, list.loadAds(new AdPreferences(), listener));
		assertEquals(true, forActivity.loadAds(new AdPreferences(), listener));
		// Until this idle, no callback has run and failed is still empty.
		ShadowLooper.idleMainLooper();
		assertEquals(2, failed.size());
		// The order follows the order of the loadAds calls, since each task queued its callback as
		// it ran.
		assertEquals(list, failed.get(0));
		assertEquals(forActivity, failed.get(1));
	}
}
