/*
 * Robolectric tests for LauncherActivity's app list page, driven through real clicks, text
 * changes, a context menu and broadcasts. Each test starts from prefs with pos 0, so no tile timer
 * runs, and from StandInPhone's apps. open() builds a fresh launcher and finds the list. The
 * helpers tap views, read AppInfo labels from the adapter and return the next activity the
 * launcher started. The tests cover ordering, icons, search, launching with its fallbacks, the
 * long-press menu, package broadcasts and the side icons.
 */
package com.cyrero.launcher8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

	ActivityController<LauncherActivity> controller;
	Activity activity;
	ListView list;
	ShadowPackageManager packages;

	@Before
	public void start() throws Exception {
		HomeFragmentTest.prefs().putInt("pos", 0).commit();
		StandInPhone.setUpPhone();
		// Kept so later tests can add and remove activities and intent filters.
		packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		open();
	}

	void open() {
		controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		activity = controller.get();
		// Runs work posted during setup before the list is looked up.
		ShadowLooper.idleMainLooper();
		list = (ListView) activity.findViewById(R.id.applist);
	}

	Intent tap(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	List<String> labels() {
		List<String> labels = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			labels.add(((AppInfo) adapter.getItem(i)).getLabel());
		return labels;
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEveryLaunchableAppByLabelWithItsIcon() {
		StandInPhone.install("abacus", "org.abacus");
		open();
		// Six rows sorted by label; lowercase abacus comes before Calculator, so the order ignores
		// case.
		assertEquals("[abacus, Calculator, Email, Gallery, Launcher 8, Maps]", labels().toString());

		View launcherRow = list.getAdapter().getView(4, null, list);
		View calculatorRow = list.getAdapter().getView(1, null, list);
		// Row 4 is this launcher's own entry and shows R.drawable.icon, while other apps keep
		// their own icon.
		assertEquals(R.drawable.icon, iconOf(launcherRow));
		assertNotEquals(R.drawable.icon, iconOf(calculatorRow));
		// Narrow screens keep each title on one line.
		assertEquals(1, ((TextView) calculatorRow.findViewById(R.id.apptitle)).getMaxLines());
		// At a width of 480 pixels the title may wrap past one line; the static field is read
		// again when each new row is made.
		LauncherActivity.screenWidth = 480;
		assertNotEquals(1, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.apptitle)).getMaxLines());

		Typeface font = ((TextView) activity.findViewById(R.id.apps_text)).getTypeface();
		assertNotEquals(Typeface.DEFAULT, font);
	}

	static int iconOf(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.appicon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aMissingIconShowsTheDefault() {
		AppListAdapter adapter = (AppListAdapter) list.getAdapter();
		adapter.setIconMap(new java.util.HashMap<String, android.graphics.drawable.Drawable>());
		assertEquals(R.drawable.icon, iconOf(adapter.getView(0, null, list)));
	}

	@Test
	public void searchFiltersAndClosingRestores() {
		EditText box = (EditText) activity.findViewById(R.id.search_box);
		// The first tap opens the search box, and the header counts five apps because abacus is
		// not installed in this test.
		tap(R.id.applist_search);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("5 Apps", text(R.id.apps_text));
		// Matching ignores case and looks inside labels, so mA finds Email and Maps.
		box.setText("mA");
		assertEquals("[Email, Maps]", labels().toString());
		assertEquals("2 Apps", text(R.id.apps_text));
		box.setText("zzz");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("0 Apps", text(R.id.apps_text));
		// A second tap hides the box, brings back every app and returns the header to its plain
		// text.
		tap(R.id.applist_search);
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Apps", text(R.id.apps_text));
	}

	Intent launch(String label) {
		list.performItemClick(null, labels().indexOf(label), 0);
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Leaves the app's activity installed but no longer a launcher entry. */
	void dropLauncherEntry(String packageName) {
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		packages.removeActivity(component);
		packages.addActivityIfNotPresent(component);
	}

	@Test
	public void tappingAnAppLaunchesItOrFallsBack() {
		// With checkActivities on, starting an intent that no activity takes throws, so each
		// fallback is reached only when the one before it fails.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Main"),
				launch("Calculator").getComponent());

		// No launch intent: an activity that takes the package name as its action.
		dropLauncherEntry("com.android.gallery3d");
		IntentFilter action = new IntentFilter("com.android.gallery3d");
		action.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(new ComponentName("com.android.gallery3d", "com.android.gallery3d.Main"), action);
		assertEquals("com.android.gallery3d", launch("Gallery").getAction());

		// Then the stored component.
		dropLauncherEntry("com.google.android.apps.maps");
		assertEquals("com.google.android.apps.maps.Main", launch("Maps").getComponent().getClassName());

		// With the activity itself gone every way fails, nothing starts, and a toast reports the
		// error.
		packages.removeActivity(new ComponentName("com.android.email", "com.android.email.Main"));
		assertEquals(null, launch("Email"));
		assertEquals("Error launching app", ShadowToast.getTextOfLatestToast());
	}

	Intent chooseFromContextMenu(int row, int item) {
		// Measuring and laying out the list at 320x470 creates its child rows, which
		// showContextMenuForChild needs.
		list.measure(0, 0);
		list.layout(0, 0, 320, 470);
		list.showContextMenuForChild(list.getChildAt(row));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, item, 0);
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void longPressOffersAppInfoAndUninstall() {
		// Row 1 is Email and item 0 is app info; row 2 is Gallery and item 1 is uninstall.
		Intent info = chooseFromContextMenu(1, 0);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals(Uri.parse("package:com.android.email"), info.getData());
		Intent uninstall = chooseFromContextMenu(2, 1);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.android.gallery3d"), uninstall.getData());
	}

	@Test
	public void packageChangesReloadTheListUntilDestroyed() {
		StandInPhone.install("Notes", "org.notes");
		// The broadcast, not the install alone, makes the list reload and pick up Notes with its
		// own icon.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.notes")));
		ShadowLooper.idleMainLooper();
		assertTrue(labels().contains("Notes"));
		assertNotEquals(R.drawable.icon, iconOf(list.getAdapter().getView(labels().indexOf("Notes"), null, list)));

		// After destroy no receiver takes a package broadcast, so the fragment unregisters when it
		// is torn down.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.notes"))));
	}

	@Test
	public void sideIconsOpenSettingsAndTheAds() {
		// Clearing the log first leaves only this tap's StartAppAd calls for startAppCalls to
		// read.
		org.robolectric.shadows.ShadowLog.clear();
		assertEquals(null, tap(R.id.applist_market));
		assertEquals("[showAd, loadAd]", HomeFragmentTest.startAppCalls());

		Intent settings = tap(R.id.applist_setting);
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// A result carrying animchange finishes this launcher and starts a new LauncherActivity.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("animchange", true));
		assertTrue(activity.isFinishing());
		assertEquals(LauncherActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
