/*
 * Robolectric tests for LauncherActivity's home page. They cover where each tile's click leads
 * with and without its app installed, the ringer toggle and the paging arrows. They also cover the
 * layout and colour read from preferences, the slideshow, tile animations chosen by pos, and the
 * restart after settings. start() prepares StandInPhone's apps and builds a fresh launcher, so a
 * test writes preferences first and calls start() again to see them applied. tap() clicks a view,
 * runs posted work and returns the activity the launcher asked to start, or null. Other test
 * classes reuse prefs(), TILES and startAppCalls().
 */
package com.cyrero.launcher8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * The fifteen tiles checked for the chosen background colour and searched for a tile
	 * animation.
	 */
	static final int[] TILES = { R.id.market, R.id.message, R.id.mail, R.id.browser, R.id.contacts, R.id.settings,
			R.id.map, R.id.wifi, R.id.phone, R.id.clock, R.id.music, R.id.more_apps, R.id.launcher_settings, R.id.fb,
			R.id.headphone };

	Activity activity;

	@Before
	public void noTileTimer() throws Exception {
		// No tile animation timer unless a test asks for one.
		prefs().putInt("pos", 0).commit();
	}

	/**
	 * Returns an editor, so callers must commit() before the launcher they build can read the
	 * change.
	 */
	static android.content.SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	void start() throws Exception {
		StandInPhone.setUpPhone();
		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	Intent tap(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tilesOpenTheirTargets() throws Exception {
		start();
		assertEquals(Intent.ACTION_DIAL, tap(R.id.phone).getAction());
		Intent contacts = tap(R.id.contacts);
		assertEquals(Intent.ACTION_PICK, contacts.getAction());
		assertEquals("vnd.android.cursor.dir/contact", contacts.getType());
		assertEquals("android.intent.action.MUSIC_PLAYER", tap(R.id.music).getAction());
		assertEquals("http://www.google.com", tap(R.id.browser).getDataString());
		assertEquals("vnd.android-dir/mms-sms", tap(R.id.message).getType());
		Intent chooser = tap(R.id.mail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Mail opens a chooser wrapping an intent aimed at the email package.
		assertEquals("com.android.email", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals("com.google.android.apps.maps", tap(R.id.map).getComponent().getPackageName());
		assertEquals(AlarmClock.ACTION_SET_ALARM, tap(R.id.clock).getAction());
		assertEquals("android.settings.SETTINGS", tap(R.id.settings).getAction());
		assertEquals("android.settings.WIFI_SETTINGS", tap(R.id.wifi).getAction());
		assertEquals("com.android.gallery3d", tap(R.id.imageSwitcher).getComponent().getPackageName());
	}

	@Test
	public void withoutTheirAppsTilesFallBack() throws Exception {
		// Built without StandInPhone.setUpPhone, so tiles whose apps are absent take their
		// fallback.
		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// With no store app, the tile opens a market link as its data.
		assertEquals("market://details?id=com.fps.iphone5", tap(R.id.market).getDataString());
		assertEquals("http://www.facebook.com", tap(R.id.fb).getDataString());
		Intent images = tap(R.id.imageSwitcher);
		assertEquals("image/*", images.getType());
		// The picture tile falls back to a typed intent with no action.
		assertNull(images.getAction());
	}

	@Test
	public void mapWithoutAMapsAppOpensNothing() throws Exception {
		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// null means the map tile started no activity.
		assertNull(tap(R.id.map));
	}

	@Test
	public void installedAppsAreLaunched() throws Exception {
		ComponentName store = StandInPhone.install("Store", "com.android.vending");
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addDataScheme("market");
		// The filter lets the store app take market VIEW intents, and the market tile then
		// resolves to it.
		shadowOf(activityPm()).addIntentFilterForActivity(store, market);
		StandInPhone.install("Facebook", "com.facebook.katana");
		StandInPhone.install("Album", "com.sec.android.album");
		start();
		assertEquals(store, tap(R.id.market).getComponent());
		assertEquals("com.facebook.katana", tap(R.id.fb).getComponent().getPackageName());
		// An "album" app is chosen before the gallery.
		assertEquals("com.sec.android.album", tap(R.id.imageSwitcher).getComponent().getPackageName());
	}

	static android.content.pm.PackageManager activityPm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	@Test
	public void headphoneTogglesTheRinger() throws Exception {
		start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		tap(R.id.headphone);
		// Each tap toggles: normal becomes silent, and silent becomes normal again.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		tap(R.id.headphone);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void headphoneTurnsVibrateToNormal() throws Exception {
		start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		tap(R.id.headphone);
		// From vibrate, one tap gives normal, not silent.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void arrowsPageBetweenHomeAndTheAppList() throws Exception {
		start();
		tap(R.id.arrow_forward);
		// viewPager is static, so the test reads the pager of the launcher it just built.
		assertEquals(1, LauncherActivity.viewPager.getCurrentItem());
		tap(R.id.back_arrow);
		assertEquals(0, LauncherActivity.viewPager.getCurrentItem());
	}

	@Test
	public void moreAppsShowsTheOtherNetworksAd() throws Exception {
		start();
		ShadowLog.clear();
		tap(R.id.more_apps);
		assertEquals("[showAd, loadAd]", startAppCalls());
	}

	static String startAppCalls() {
		StringBuilder calls = new StringBuilder();
		// Lines beginning with init are skipped, so the result lists only the ad calls in order,
		// for example [showAd, loadAd].
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd"))
			if (!item.msg.startsWith("init"))
				calls.append(calls.length() == 0 ? "" : ", ").append(item.msg);
		return "[" + calls + "]";
	}

	@Test
	public void layoutFollowsBgpos() throws Exception {
		start();
		// bgpos 0 keeps the default layout, whose root has no plain colour background.
		assertFalse(homeRoot().getBackground() instanceof ColorDrawable);
		int[] backgrounds = { 0xFF0B3D5C, 0xFF2E2E2E, 0xFF3B1F4A };
		for (int bgpos = 1; bgpos <= 3; bgpos++) {
			prefs().putInt("bgpos", bgpos).commit();
			// A new launcher is built for each value so the saved bgpos is applied.
			start();
			assertEquals(backgrounds[bgpos - 1], ((ColorDrawable) homeRoot().getBackground()).getColor());
		}
	}

	/** The root of the chosen layout, or its wrapper for home_fragment. */
	View homeRoot() {
		return (View) activity.findViewById(R.id.netwok_name).getParent().getParent();
	}

	@Test
	public void tilesTakeTheColourAndTheCarrierNameShows() throws Exception {
		start();
		// Without bg_color, the fb tile keeps its own colour.
		assertEquals(0xFF8E001B, ((ColorDrawable) activity.findViewById(R.id.fb).getBackground()).getColor());
		prefs().putString("bg_color", "#1BA1E2").commit();
		start();
		for (int id : TILES)
			assertEquals(0xFF1BA1E2, ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
		assertEquals("Stand-in Mobile", ((TextView) activity.findViewById(R.id.netwok_name)).getText().toString());
	}

	@Test
	public void slideshowCyclesThreePictures() throws Exception {
		start();
		ImageSwitcher switcher = (ImageSwitcher) activity.findViewById(R.id.imageSwitcher);
		int[] expected = { R.drawable.slide1, R.drawable.slide2, R.drawable.slide3, R.drawable.slide1 };
		// The first second of looper time lets the switcher show its first picture, and each later
		// 2 s step must bring the next one. The fourth check sees slide1 again, so the cycle has
		// three pictures.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		for (int slide : expected) {
			// The switcher's two views take turns, so the newest picture is on one of them.
			java.util.List<Integer> shown = new java.util.ArrayList<Integer>();
			for (int i = 0; i < switcher.getChildCount(); i++) {
				ImageView view = (ImageView) switcher.getChildAt(i);
				if (view.getDrawable() != null)
					shown.add(shadowOf(view.getDrawable()).getCreatedFromResId());
			}
			assertTrue(shown.contains(slide));
			ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** The first animation that the tile timer starts, waiting up to tries ticks of 50 ms. */
	Animation tileAnimation(int tries) throws InterruptedException {
		for (; tries > 0; tries--) {
			ShadowLooper.idleMainLooper();
			for (int id : TILES)
				for (Animation animation : shadowOf((View) activity.findViewById(id)).getAnimations())
					return animation;
			// Sleeps in real time between tries, because idling the looper only runs work already
			// posted.
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void posChoosesTheTileAnimation() throws Exception {
		start();
		// pos 0 (None) gives no animation within 6 tries, about 300 ms.
		assertNull(tileAnimation(6));

		// 2 + 7 is the shake: a translation of 100 ms.
		prefs().putInt("pos", 9).commit();
		start();
		Animation shake = tileAnimation(100);
		assertTrue(shake instanceof TranslateAnimation);
		assertEquals(100, shake.getDuration());

		// pos 1 is Random, so some animation must start, whichever kind it is.
		prefs().putInt("pos", 1).commit();
		start();
		assertTrue(tileAnimation(100) != null);
		activity.finish();
	}

	@Test
	public void aTickLeftQueuedAsTheLauncherClosesDoesNothing() throws Exception {
		// pos 1 turns the tile timer on so that a tick gets posted.
		prefs().putInt("pos", 1).commit();
		StandInPhone.setUpPhone();
		ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// Waits until the main looper has work queued, that is a tick, then destroys the launcher
		// and runs that tick; the test passes if nothing throws.
		while (shadowOf(Looper.getMainLooper()).isIdle())
			Thread.sleep(10);
		launcher.destroy();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aClickSpinsTheViewAroundItsCentre() throws Exception {
		start();
		tap(R.id.browser);
		RotateAnimation spin = (RotateAnimation) activity.findViewById(R.id.browser).getAnimation();
		// A 100x60 view in a 320x470 parent.
		spin.initialize(100, 60, 320, 470);
		Transformation half = new Transformation();
		// 250 ms into the spin, the view's centre (50, 30) must map to itself, so the pivot is the
		// centre and not the top-left corner.
		spin.getTransformation(spin.getStartTime() + 250, half);
		float[] centre = { 50, 30 };
		Matrix matrix = half.getMatrix();
		matrix.mapPoints(centre);
		assertEquals(50, centre[0], 0.01);
		assertEquals(30, centre[1], 0.01);
	}

	@Test
	public void touchStartsAnAnimation() throws Exception {
		start();
		View tile = activity.findViewById(R.id.launcher_settings);
		long now = SystemClock.uptimeMillis();
		// A touch down at (5, 5) inside the tile is enough to start its touch animation, which is
		// not the click's rotation.
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Animation touched = tile.getAnimation();
		assertTrue(touched != null && !(touched instanceof RotateAnimation));
	}

	@Test
	public void settingsResultRestartsTheLauncher() throws Exception {
		start();
		Intent settings = tap(R.id.launcher_settings);
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// A result without a change flag leaves the launcher running.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
		assertFalse(activity.isFinishing());
		// color_change finishes the launcher and starts a new LauncherActivity.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("color_change", true));
		assertTrue(activity.isFinishing());
		assertEquals(LauncherActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
