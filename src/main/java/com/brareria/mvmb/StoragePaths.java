/*
 * Fixed folder paths under external storage, built once when the class loads; the image cache uses
 * `IMAGE_PATH`.
 */
package com.brareria.mvmb;

import android.os.Environment;

public class StoragePaths {
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/mvmb";
	public static final String TEMP_PATH = ROOT_PATH + "/temp";
	public static final String IMAGE_PATH = ROOT_PATH + "/image";
}
