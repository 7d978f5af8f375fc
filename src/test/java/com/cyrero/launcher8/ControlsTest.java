/*
 * Robolectric tests for two list adapters shown in a plain Activity's ListView, run with native
 * graphics so bitmaps are really encoded and decoded. One test checks SettingsListAdapter's five
 * rows with fresh and recycled views. The others run MoreAppsAdapter against a local HttpServer
 * that counts requests. They wait for the image loader's executor to drain, then read the size of
 * the bitmap each row ends up showing.
 */
package com.cyrero.launcher8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

	Activity activity;
	ListView list;
	HttpServer server;
	AtomicInteger requests = new AtomicInteger();

	@Before
	public void listInAnActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ListView(activity);
		activity.setContentView(list);
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	View row(int position, View recycled) {
		return list.getAdapter().getView(position, recycled, list);
	}

	@Test
	public void settingsListShowsFiveRowsAndRecycledRowsFollow() {
		list.setAdapter(new SettingsListAdapter(activity));
		int[] names = { R.string.ourapps, R.string.settheme, R.string.action_settings, R.string.setting_more,
				R.string.setting_rate };
		int[] icons = { R.drawable.our_apps, R.drawable.set_theme, R.drawable.home_setting,
				R.drawable.setting_more_apps, R.drawable.setting_rate };
		assertEquals(5, list.getAdapter().getCount());
		View recycled = row(0, null);
		for (int i = 0; i < 5; i++) {
			// Odd rows reuse row 0's view, so a recycled view must have its name and icon
			// replaced.
			View view = i % 2 == 0 ? row(i, null) : row(i, recycled);
			assertEquals(activity.getString(names[i]),
					((TextView) view.findViewById(R.id.notificationname)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) view.findViewById(R.id.notificationuserpic)).getDrawable())
					.getCreatedFromResId());
		}
	}

	public static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank bitmap compressed to PNG gives a decodable image of exactly the size asked for.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Serves /big (400x300), /small (160x160) and a 404 for anything else, on 127.0.0.1. */
	String serve() throws Exception {
		final byte[] big = png(400, 300), small = png(160, 160);
		// Port 0 lets the system pick a free port, which the returned base URL reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/big") ? big : path.equals("/small") ? small : null;
			// A length of -1 sends headers with no body, as the 404 needs.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	void moreApps(String... urls) {
		list.setAdapter(new MoreAppsAdapter(activity, new ArrayList<String>(Arrays.asList(urls)),
				new ArrayList<String>(Arrays.asList(urls))));
	}

	/** The size of the row's image once the loader's downloads are done, or null for none. */
	String imageOf(View row) throws InterruptedException {
		ThreadPoolExecutor loads = (ThreadPoolExecutor) ((MoreAppsAdapter) list.getAdapter()).imageLoader.executor;
		// Polls up to 400 times at 25 ms, about 10 s, until every submitted load has completed. It
		// then idles the main looper so the result posted to the view is applied.
		for (int tries = 0; tries < 400 && loads.getCompletedTaskCount() < loads.getTaskCount(); tries++)
			Thread.sleep(25);
		ShadowLooper.idleMainLooper();
		return shown(row);
	}

	static String shown(View row) {
		ImageView picture = (ImageView) row.findViewById(R.id.notificationuserpic);
		if (picture.getDrawable() == null)
			return null;
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void moreAppsLoadsThroughTheCaches() throws Exception {
		String host = serve();
		moreApps(host + "/big");
		View first = row(0, null);
		// Nothing is shown straight after getView, because the download runs on the loader's
		// executor.
		assertNull(shown(first));
		// Decoded at a quarter: the largest power of two that keeps both sides at 70 px or more.
		assertEquals("100x75", imageOf(first));

		// Again: from MemoryCache, at once.
		assertEquals("100x75", shown(row(0, null)));
		// A new loader: from FileCache.
		moreApps(host + "/big");
		View fromFile = row(0, null);
		assertNull(shown(fromFile));
		assertEquals("100x75", imageOf(fromFile));
		// One request over both loaders shows the second loader's image came without the network.
		assertEquals(1, requests.get());
	}

	@Test
	public void failedOrOutdatedLoadsShowTheRightImage() throws Exception {
		String host = serve();
		moreApps(host + "/missing", host + "/big", host + "/small");
		// A 404 leaves the row without an image.
		assertNull(imageOf(row(0, null)));

		View reused = row(1, null);
		// Row 1's view is rebound to row 2 while /big may still be loading, and the view must end
		// with /small's image.
		row(2, reused);
		// 160x160 decodes at half, to 80x80, since a quarter would give 40 px, below 70.
		assertEquals("80x80", imageOf(reused));
	}
}
