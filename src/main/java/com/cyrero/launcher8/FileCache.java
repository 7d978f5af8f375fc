package com.cyrero.launcher8;

import android.content.Context;

import java.io.File;

/**
 * Resolves cache file locations.
 */
public class FileCache {

	/**
	 * This is static, so the most recently constructed FileCache sets the directory for every
	 * instance.
	 */
	private static File cacheDir;

	public FileCache(Context context) {
		// Use external storage when mounted, otherwise the app cache dir
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory(), "temp");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getCacheFile(String fileName) {
		// Cached files are named by the hash code of the given name
		fileName = String.valueOf(fileName.hashCode());
		File imageFile = new File(cacheDir, fileName);
		return imageFile;

	}
}
