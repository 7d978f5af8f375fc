/*
 * Keeps bitmaps in a synchronized HashMap keyed by URL, so several threads can get and put at
 * once. get returns null for a URL not yet put, and entries last until clear().
 */
package com.cyrero.launcher8;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by URL, shared by ImageLoader's loader threads.
 */
public class MemoryCache {

	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void clear() {
		cache.clear();
	}
}
