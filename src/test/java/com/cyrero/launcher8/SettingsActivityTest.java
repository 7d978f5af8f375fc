/*
 * Robolectric tests that drive SettingsActivity the way the launcher opens it. The setup taps the
 * launcher's settings tile, keeps that intent and builds SettingsActivity from it. tapRow clicks a
 * row and returns the dialog it opened. back checks the finished result, feeds it to the launcher
 * as its activity result and builds the launcher that it restarts. Each test can then check the
 * saved preference and its effect on the new home page.
 */
package com.cyrero.launcher8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	LauncherActivity launcher;
	Intent opened;
	SettingsActivity settings;

	@Before
	public void openSettingsFromTheLauncher() throws Exception {
		// pos 0 keeps the tile timer off in the launcher built here.
		HomeFragmentTest.prefs().putInt("pos", 0).commit();
		StandInPhone.setUpPhone();
		launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		launcher.findViewById(R.id.launcher_settings).performClick();
		opened = shadowOf(launcher).getNextStartedActivity();
		settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
	}

	AlertDialog tapRow(int row) {
		ListView rows = settings.getListView();
		// The list is never laid out, so a row view is made from the adapter to pass with the
		// click.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Hands SettingsActivity's result back and opens the launcher that it restarts. */
	LauncherActivity back(String flag) {
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		Intent result = shadowOf(settings).getResultIntent();
		assertTrue(result.getBooleanExtra(flag, false));
		shadowOf(launcher).receiveResult(opened, Activity.RESULT_OK, result);
		assertTrue(launcher.isFinishing());
		Intent restart = shadowOf(launcher).getNextStartedActivity();
		LauncherActivity restarted = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
		ShadowLooper.idleMainLooper();
		return restarted;
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void layoutRowChangesTheHomeLayout() {
		// Item 3 of the layouts dialog saves bgpos 3, which gives the home root the same
		// 0xFF3B1F4A background as in HomeFragmentTest.
		tapRow(0).getListView().performItemClick(null, 3, 3);
		assertEquals(3, prefs().getInt("bgpos", 0));
		LauncherActivity home = back("bgchange");
		ColorDrawable background = (ColorDrawable) ((android.view.View) home.findViewById(R.id.netwok_name)
				.getParent().getParent()).getBackground();
		assertEquals(0xFF3B1F4A, background.getColor());
	}

	@Test
	public void animationRowSavesPos() {
		AlertDialog choices = tapRow(1);
		// Sixteen choices: None, Random and fourteen animations; item 9 is saved unchanged as pos
		// 9.
		assertEquals(16, choices.getListView().getAdapter().getCount());
		choices.getListView().performItemClick(null, 9, 9);
		assertEquals(9, prefs().getInt("pos", 1));
		back("animchange");
	}

	@Test
	public void colourRowTintsTheTiles() {
		GridView grid = (GridView) shadowOf(tapRow(2)).getView();
		String[] colors = settings.getResources().getStringArray(R.array.colors);
		assertEquals(colors.length, grid.getAdapter().getCount());
		// Each colour box is a quarter of the screen height less 25 px; for a 470 px screen that
		// is 117 - 25 = 92.
		assertEquals(LauncherActivity.screenHeight / 4 - 25,
				grid.getAdapter().getView(0, null, grid).findViewById(R.id.colorbox).getLayoutParams().height);
		// Item 1 of the grid is the colour string #1BA1E2, which every tile then shows.
		grid.performItemClick(null, 1, 1);
		assertEquals("#1BA1E2", prefs().getString("bg_color", null));
		LauncherActivity home = back("color_change");
		for (int id : HomeFragmentTest.TILES)
			assertEquals(0xFF1BA1E2, ((ColorDrawable) home.findViewById(id).getBackground()).getColor());
	}

	@Test
	public void moreAppsAndRateRows() {
		ShadowLog.clear();
		tapRow(3);
		// Row 3 took the StartApp path here, calling showAd and then loadAd.
		assertEquals("[showAd, loadAd]", HomeFragmentTest.startAppCalls());
		tapRow(4);
		// Row 4 opens the store page for this app's own package name.
		assertEquals("market://details?id=com.cyrero.launcher8",
				shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingWithoutAChoiceChangesNothing() {
		settings.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		// A cancelled result, with no intent, leaves the launcher running.
		shadowOf(launcher).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertFalse(launcher.isFinishing());
	}
}
