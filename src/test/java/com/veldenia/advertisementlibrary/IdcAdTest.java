/*
 * Drives IdcAd against a local HttpServer that serves a two-ad JSON list and a PNG for the second
 * ad's images. AsyncTask work is held in a list so that load runs each task and then idles the
 * main looper, one step at a time. The first test expects the ad for the package not installed to
 * open AdActivity and respond to taps. The second expects one failure both when every package is
 * installed and when the server is gone.
 */
package com.veldenia.advertisementlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrero.launcher8.ControlsTest;
import com.cyrero.launcher8.StandInPhone;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdcAdTest {

	Activity activity;
	HttpServer server;
	String host;
	List<Runnable> held = new ArrayList<Runnable>();
	int failures;

	@Before
	public void serveAds() throws Exception {
		// Tasks are collected rather than run, so load decides when each one runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With com.installed present, the test expects the ad for com.missing, the second in the
		// list, to be shown.
		StandInPhone.install("Installed", "com.installed");
		final byte[] image = ControlsTest.png(120, 80);
		// Port 0 lets the system pick a free port, and host is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		final byte[] ads = ("[{\"link\":\"http://one\",\"background\":\"" + host + "/bg1\",\"cross\":\"" + host
				+ "/x1\",\"package\":\"com.installed\"},{\"link\":\"http://two\",\"background\":\"" + host
				+ "/bg2\",\"cross\":\"" + host + "/x2\",\"package\":\"com.missing\"}]").getBytes(StandardCharsets.UTF_8);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Paths starting with /ads get the JSON. Paths ending in 2 (/bg2, /x2) get the 120x80
			// PNG. Anything else gets an empty body.
			byte[] body = path.startsWith("/ads") ? ads : path.endsWith("2") ? image : new byte[0];
			// An image type would make the JVM's URL.getContent() decode it as AWT does.
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Loads from the given URL, running the held tasks as the phone would. */
	Intent load(String url) {
		IdcAd ad = new IdcAd(activity, "id");
		// Each failure the ad reports bumps the shared counter that the tests assert on.
		ad.setOnAdListener(x -> failures++);
		ad.url = url;
		// Running one task may queue more, such as image loads after the list, so the loop runs
		// until nothing is held. It idles the main looper after each task so that post-execute
		// steps run in order.
		while (!held.isEmpty()) {
			held.remove(0).run();
			ShadowLooper.idleMainLooper();
		}
		// Gives null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheFirstAdForAnAppNotInstalled() {
		Intent opened = load(host + "/ads");
		assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(0, failures);
		// Both images came from the /bg2 and /x2 paths, so each is 120 pixels wide, like the
		// served PNG.
		assertEquals(120, IdcAd.getCross().getWidth());
		assertEquals(120, ((BitmapDrawable) IdcAd.getBackground()).getBitmap().getWidth());

		AdActivity screen = Robolectric.buildActivity(AdActivity.class, opened).setup().get();
		// The content view's first child is the ad's background layout, and its own first child is
		// the control tapped below.
		LinearLayout background = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		background.performClick();
		// Tapping the background opens the shown ad's link, which is the second entry's.
		assertEquals("http://two", shadowOf(screen).getNextStartedActivity().getDataString());
		background.getChildAt(0).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void nothingToShowOrAServerErrorFails() {
		// Now both packages are installed, so no ad in the list qualifies.
		StandInPhone.install("Missing", "com.missing");
		assertNull(load(host + "/ads"));
		assertEquals(1, failures);
		// With the server stopped the request cannot connect, and this must also count as exactly
		// one failure.
		server.stop(0);
		failures = 0;
		assertNull(load(host + "/ads"));
		assertEquals(1, failures);
	}
}
