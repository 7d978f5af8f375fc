/*
 * Loads and displays one ad. The constructor builds a request URL and starts JsonLoadTask, which
 * downloads a JSON array of ads and keeps the first ad whose package is not installed on the
 * device. If one is found, ImageLoadTask downloads its background and cross images into static
 * fields, then starts AdActivity, which reads those statics together with the static link.
 * Otherwise the listener's onAdFailed is called, so setOnAdListener must be called right after
 * construction, before loading ends.
 */
package com.veldenia.advertisementlibrary;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IdcAd {

	static String link = "";
	String background = "";
	static Drawable bg;
	String cross = "";
	String pkgname = "";
	static Bitmap cross_img;
	IdcAdListener listner;
	Activity activity;
	/**
	 * Holds an encrypted base address; the constructor replaces it with the decrypted base
	 * followed by the decrypted id.
	 */
	String url = "z/V8StyLSIgUYTTsX7+TigeLxqNFhl9LekGfrUkx+zd7PIwYkO5MNuLvAPbB5mtq";

	public IdcAd(Activity a, String id) {
		this.activity = a;
		url = SecureString.decryptIt(url) + SecureString.decryptIt(id);
		JsonLoadTask task = new JsonLoadTask();
		task.execute();

	}

	public IdcAd() {

	}

	static Drawable getBackground() {
		return bg;
	}

	static Bitmap getCross() {
		return cross_img;
	}

	static String getLink() {
		return link;
	}

	/**
	 * Returns null, without throwing, if the download or decoding fails.
	 */
	Bitmap getBitmap(String url) {

		InputStream content;
		Bitmap bitmap = null;
		Log.d("Login", "Loading Picture");
		try {
			content = (InputStream) new URL(url).getContent();

			bitmap = BitmapFactory.decodeStream(content);
			content.close();
		} catch (Exception e) {
			Log.d("TAG", "Loading Picture FAILED");
			e.printStackTrace();
		}

		return bitmap;
	}

	private class ImageLoadTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// If a download fails, the field receives a null bitmap; any exception is caught
				// so onPostExecute still runs.
				bg = new BitmapDrawable(activity.getResources(),
						getBitmap(background));
				cross_img = getBitmap(cross);
				Log.d("height", bg.getIntrinsicHeight() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Starts AdActivity whether or not the downloads succeeded.
			Intent i = new Intent(activity, AdActivity.class);
			activity.startActivity(i);
		}
	}

	/**
	 * Reports whether the package is installed, treating NameNotFoundException as not installed.
	 */
	public boolean isPackageExisted(String pkg) {
		PackageManager pm = this.activity.getPackageManager();
		try {
			pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	private class JsonLoadTask extends AsyncTask<Void, Integer, Void> {

		InputStream is;

		@Override
		protected Void doInBackground(Void... params) {

			Log.d("started", "jsonloading");
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					HttpGet httpGet = new HttpGet(url);

					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();
					JsonFactory jfactory = new JsonFactory();

					JsonParser jParser = jfactory.createJsonParser(is);

					// walk the array of ads and stop at the first one whose package is not installed
					JsonToken token = jParser.nextToken();
					// Fields from an earlier object carry over unless a later object sets them
					// again.
					if (token == JsonToken.START_ARRAY) {
						while (token != JsonToken.END_ARRAY) {
							token = jParser.nextToken();
							if (token == JsonToken.START_OBJECT) {
								while (token != JsonToken.END_OBJECT) {
									token = jParser.nextToken();
									if (token == JsonToken.FIELD_NAME) {
										String fieldname = jParser
												.getCurrentName();
										jParser.nextToken();
										if (fieldname.compareToIgnoreCase("link") == 0) {
											link = jParser.getText();
										} else if (fieldname
												.compareToIgnoreCase("background") == 0) {
											background = jParser.getText();
										} else if (fieldname
												.compareToIgnoreCase("cross") == 0) {
											cross = jParser.getText();
										} else if (fieldname.compareToIgnoreCase("package") == 0) {
											pkgname = jParser.getText();

										} 
									}
								}
								// Example: with [{package:"a.b"}, {package:"c.d"}] and only a.b
								// installed, the first object is skipped and the loop breaks on
								// c.d, keeping its fields.
								if (isPackageExisted(pkgname)) {
									// Clearing the name means that if every package is installed,
									// pkgname ends empty and onPostExecute reports failure.
									pkgname = "";
									continue;
								} else
									break;
							}

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Cancelled, so onPostExecute neither reports a second failure nor shows an ad.
					cancel(false);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listner.onAdFailed(false);
						}
					});
				} finally {
					if (is != null) is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				cancel(false);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						listner.onAdFailed(false);
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// A non-empty pkgname means an uninstalled ad was chosen.
			if (!pkgname.equals("")) {
				ImageLoadTask i = new ImageLoadTask();
				i.execute();
			} else
				listner.onAdFailed(false);

		}
	}

	public void setOnAdListener(IdcAdListener adlistner) {

		this.listner = adlistner;
	}
}
