package com.brareria.mvmb;

import android.os.Environment;

public class StoragePaths {
	/**
	 * Resolved once at class load, e.g. <external root>/mvmb/image for IMAGE_PATH.
	 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/mvmb";
	public static final String TEMP_PATH = new StringBuilder().append(ROOT_PATH).append("/temp").toString();
	public static final String IMAGE_PATH = new StringBuilder().append(ROOT_PATH).append("/image").toString();
}
