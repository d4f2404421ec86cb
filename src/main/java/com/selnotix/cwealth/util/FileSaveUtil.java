/*
 * Uses each file's last-modified time as its only record of use: saveFile and prepareFile both
 * stamp the current time, and refresh compares that stamp with a cutoff. cacheDir is rebuilt from
 * the external storage root on every call, so no path is held in a field.
 */
package com.selnotix.cwealth.util;

import android.os.Environment;

import java.io.File;

/**
 * The cache of downloaded stock notice PDFs (cwealth/stock_notices on external storage, where
 * PdfDownloadRunnable puts them). A file's last-modified time records when it was last saved or
 * opened; refresh, run when the app refreshes its local data, deletes the files not used for
 * KEEP_DAYS days.
 */
public class FileSaveUtil {
	private static final String TAG = FileSaveUtil.class.getSimpleName();
	static final int KEEP_DAYS = 7;

	private FileSaveUtil() {
	}

	static File cacheDir() {
		return new File(Environment.getExternalStorageDirectory().toString() + File.separator + "cwealth"
				+ File.separator + "stock_notices");
	}

	/** A file has just been downloaded to path: it counts as used now. */
	public static void saveFile(String path) {
		touch(path);
	}

	/** The file at path is about to be opened: it counts as used now. */
	public static void prepareFile(String path) {
		touch(path);
	}

	private static void touch(String path) {
		File file = new File(path);
		// A missing file is skipped silently; only an existing file whose time cannot be set is
		// logged.
		if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
			Logger2.warn(TAG, "cannot touch " + path);
		}
	}

	/** Deletes the cached files not saved or opened within KEEP_DAYS days. */
	public static void refresh() {
		File[] files = cacheDir().listFiles();
		// listFiles returns null when the directory does not exist or cannot be read, so a fresh
		// install with no cache does nothing.
		if (files == null) {
			return;
		}
		// The 24L makes the product long; seven days is 604,800,000 ms, so a file last touched
		// eight days ago falls before limit.
		long limit = System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000;
		for (File file : files) {
			// isFile skips subdirectories, and a file stamped exactly at limit is kept.
			if (file.isFile() && file.lastModified() < limit) {
				Logger2.debug(TAG, "delete old file " + file.getName());
				file.delete();
			}
		}
	}
}
