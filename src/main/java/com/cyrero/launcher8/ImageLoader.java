/*
 * Loads images from URLs into ImageViews off the main thread, checking an in-memory cache, then a
 * file cache, then downloading over HTTP. displayImage records the latest URL wanted by each view
 * in a weak, synchronized map and either shows a cached bitmap or queues a PhotosLoader on a
 * five-thread pool, with the placeholder shown meanwhile. The worker fetches and caches the
 * bitmap, then posts a BitmapDisplayer through the handler; the view map is checked before the
 * fetch, after it and again on display, so a view that has since asked for another URL is left
 * alone. The Handler posts to the looper of the thread that built the loader, so it is built on
 * the main thread.
 */
package com.cyrero.launcher8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	/**
	 * Weak keys let discarded views drop out; the value is the only URL whose result may still be
	 * shown in that view.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	ExecutorService executor;
	Handler handler = new Handler();
	int placeholderResId ;
	public ImageLoader(Context context)
	{
		fileCache = new FileCache(context);
		// At most five loads run at once; further requests wait in the pool's queue.
		executor = Executors.newFixedThreadPool(5);
	}

	public void displayImage(String url, ImageView imageView)
	{
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}

		else
		{
			queuePhoto(url, imageView);
			imageView.setImageResource(placeholderResId);		
		}

	}


	private void queuePhoto(String url, ImageView imageView)
	{
		PhotoToLoad photoToLoad = new PhotoToLoad(url, imageView);

		executor.submit(new PhotosLoader(photoToLoad));
	}

	private class PhotoToLoad 
	{
		public String url;
		public ImageView imageView;
		public PhotoToLoad(String url, ImageView imageView)
		{
			this.url = url;

			this.imageView = imageView;
		}
	}
	class PhotosLoader implements Runnable 
	{
		PhotoToLoad photoToLoad;
		PhotosLoader(PhotoToLoad photoToLoad)
		{
			this.photoToLoad = photoToLoad;
		}
		@Override
		public void run() 
		{
			try
			{
				// Skips all work when the view has moved on to another URL before the task starts.
				if (isImageViewReused(photoToLoad))return;
				Bitmap bitmap = getBitmap(photoToLoad.url);
				// Cached before the second check, so the bitmap can be reused even when this view
				// no longer wants it.
				memoryCache.put(photoToLoad.url, bitmap);
				if (isImageViewReused(photoToLoad))return;

				BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bitmap, photoToLoad);

				// View changes have to happen on the handler's thread, not on this pool thread.
				handler.post(bitmapDisplayer);
			} 
			catch (Throwable e) 
			{
				e.printStackTrace();
			}

		}
	}

	private Bitmap getBitmap(String url)
	{
		// The file cache is tried first; decodeFile returns null when the file is absent or
		// unreadable, which falls through to the download.
		File file = fileCache.getCacheFile(url);
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) return bitmap;
		try 
		{	
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// Both streams and the connection are closed even when the copy fails.
			try (InputStream inputStream = conn.getInputStream();
					OutputStream outputStream = new FileOutputStream(file)) {
				StreamUtils.copy(inputStream, outputStream);
			} finally {
				conn.disconnect();
			}
			bitmap = decodeFile(file);			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			// A part-written file is dropped so that later loads fetch the image again.
			file.delete();
			// Frees cached bitmaps after running out of memory so later decodes have room.
			if (e instanceof OutOfMemoryError) memoryCache.clear();	
			bitmap = null;
		}	
		return bitmap;	
	}



	private Bitmap decodeFile(File file)
	{

		try 
		{
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			try (FileInputStream fileInputStream = new FileInputStream(file)) {
				BitmapFactory.decodeStream(fileInputStream, null, boundsOptions);
			}
			// Scale stays a power of two and is passed as inSampleSize, so the decoder keeps one
			// pixel in scale along each axis.
			int scale = 1;
			int width_tmp = boundsOptions.outWidth;
			int height_tmp = boundsOptions.outHeight;
			int requiredSize = 70;
			while (true)
			{
				// Halves while both halves stay at least 70. For example, 400x300 becomes 200x150
				// and then 100x75, then stops because 50 < 70, leaving scale at 4 for the decode below.
				if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = scale;
			try (FileInputStream fi = new FileInputStream(file)) {
				return BitmapFactory.decodeStream(fi, null, opts);
			}
		}
		catch (FileNotFoundException e) 
		{

		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return null;
	}


	boolean isImageViewReused(PhotoToLoad photoToLoad) 
	{
		String tag = imageViews.get(photoToLoad.imageView);
		// A null tag means the view was never registered or has been collected.
		if (tag == null || !tag.equals(photoToLoad.url)) return true;
		return false;
	}



	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		PhotoToLoad photoToLoad;
		public BitmapDisplayer(Bitmap b, PhotoToLoad p)
		{
			bitmap = b; photoToLoad = p;
		}
		@Override
		public void run() 
		{
			// Checked again on the handler thread, because displayImage may have been called for
			// this view after the bitmap was posted.
			if (isImageViewReused(photoToLoad)) return;
			if (bitmap != null)
			{
				photoToLoad.imageView.setImageBitmap(bitmap);
			}
			
			else 
			{
				// A failed load leaves the placeholder in the view.
				photoToLoad.imageView.setImageResource(placeholderResId);	
			}
		}
	}
}
