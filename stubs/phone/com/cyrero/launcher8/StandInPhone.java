package com.cyrero.launcher8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in phone: not one of the tests, but the launcher run on Robolectric as a person would
 * use it. It gives the phone's part (installed apps, MediaStore images, a SIM operator name),
 * starts LauncherActivity, taps the views whose id names -Dtap gives (comma-separated), then types
 * -Dtype into search_box, prints the intents that the launcher started, the ad stand-ins' calls and
 * any toast, and saves the screen to target/phone.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInPhone {

	/**
	 * Installs an app with a MAIN/LAUNCHER activity, as the launcher lists it.
	 */
	public static ComponentName install(String label, String packageName) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		return component;
	}

	/**
	 * The phone's part: a few apps, two MediaStore images and the SIM operator's name. Background
	 * tasks run at once, so their results are shown on the next idle of the main looper.
	 */
	public static void setUpPhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		install("Calculator", "com.android.calculator2");
		install("Gallery", "com.android.gallery3d");
		install("Maps", "com.google.android.apps.maps");
		ComponentName email = install("Email", "com.android.email");
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("text/html");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(email, send);

		RoboCursor images = new RoboCursor();
		images.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		images.setResults(new Object[][] { { "/sdcard/DCIM/one.jpg" }, { "/sdcard/DCIM/two.jpg" } });
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperatorName("Stand-in Mobile");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void run() throws Exception {
		setUpPhone();
		Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		for (String name : System.getProperty("tap", "").split(",")) {
			if (name.isEmpty())
				continue;
			View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
			view.performClick();
			ShadowLooper.idleMainLooper();
			System.out.println("tapped " + name);
			Intent started;
			while ((started = shadowOf(activity).getNextStartedActivity()) != null)
				System.out.println("  started " + started + (started.hasExtra(Intent.EXTRA_INTENT)
						? " for " + started.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
		}
		String type = System.getProperty("type", "");
		if (!type.isEmpty()) {
			((EditText) activity.findViewById(R.id.search_box)).setText(type);
			System.out.println("typed \"" + type + "\"");
		}
		for (String tag : new String[] { "StartAppAd", "VunglePub" })
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
				System.out.println(tag + ": " + item.msg);
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/phone.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + png.getAbsolutePath());
	}
}
