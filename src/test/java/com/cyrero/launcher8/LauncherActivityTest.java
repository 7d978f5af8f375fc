/*
 * Checks a freshly built LauncherActivity. The static pager starts on page 0 with two pages, and
 * views from both HomeFragment and AppListFragment are in the hierarchy. The static screen size
 * was filled in with positive values.
 */
package com.cyrero.launcher8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@Test
	public void startsOnHomeWithTheAppListSecond() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals(0, LauncherActivity.viewPager.getCurrentItem());
		assertEquals(2, LauncherActivity.viewPager.getAdapter().getCount());
		assertNotNull(activity.findViewById(R.id.phone));
		assertNotNull(activity.findViewById(R.id.applist));
		assertTrue(LauncherActivity.screenWidth > 0 && LauncherActivity.screenHeight > 0);
	}
}
