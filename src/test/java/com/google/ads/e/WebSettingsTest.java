/*
 * Asserts under Robolectric that after j.a is called with a real WebView's settings and a null
 * listener, the media-playback gesture flag reads false.
 */
package com.google.ads.e;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSettingsTest {

	@Test
	public void mediaPlaysWithoutAGesture() {
		WebSettings settings = new WebView(Robolectric.buildActivity(Activity.class).setup().get()).getSettings();
		// Set to true first, so the final assert passes only if j.a changed the flag.
		settings.setMediaPlaybackRequiresUserGesture(true);
		j.a(settings, null);
		assertEquals(false, settings.getMediaPlaybackRequiresUserGesture());
	}
}
