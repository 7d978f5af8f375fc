/*
 * Sets up the launcher's screen. It records the display size in static fields, inflates the
 * layout, and gives the pager an adapter with exactly two pages: HomeFragment at position 0 and
 * AppListFragment at 1.
 */
package com.cyrero.launcher8;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

/**
 * The launcher's activity: two pages, home (0) and the app list (1).
 */
public class LauncherActivity extends FragmentActivity {

	static ViewPager viewPager;
	/**
	 * Screen width and height in pixels, read by the adapters.
	 */
	static int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The size is stored before the pager gets its adapter, so fragments the adapter creates
		// can already read it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		setContentView(R.layout.launcher_activity);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new HomeFragment() : new AppListFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
