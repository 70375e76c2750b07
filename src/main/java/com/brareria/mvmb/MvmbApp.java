/*
 * Provides the process-wide application object: it configures the image loader and Firebase
 * Analytics when the platform creates it, and exposes the `AppHost` services (Google Analytics
 * tracker, event tracking, remote config) plus screen-size helpers. The static `instance` is set
 * both in the constructor and at the end of `onCreate`, so static callers reach the same object
 * the platform built. The tracker, Firebase instance, remote config and display metrics are each
 * built lazily on first request and then reused. `trackEvent` sends every action to Firebase first
 * and then to Google Analytics, each in its own try block so one failing does not stop the other.
 */
package com.brareria.mvmb;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brareria.ads.AppHost;
import com.brareria.ads.RemoteConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class MvmbApp extends Application implements AppHost {
	/**
	 * Stays null until a size getter or `setDisplayMetrics` fills it, then is reused as is.
	 */
	private DisplayMetrics displayMetrics = null;
	private Tracker tracker;
	private static String TAG = MvmbApp.class.getName();
	protected static MvmbApp instance;
	public MvmbApp() {
		instance = this;
	}
	/**
	 * Casts the application context, so this only works when the manifest declares this class as
	 * the application; otherwise the cast throws `ClassCastException`.
	 */
	public static MvmbApp getInstance(Context context) {
		return (MvmbApp)context.getApplicationContext();
	}


	public static MvmbApp getOrCreateInstance() {
		if(instance == null) {
			instance = new MvmbApp();
			instance.onCreate();
		}
		return instance;
	}


	/**
	 * Creates the universal-image-loader configuration.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
			    .build();
		// Priority NORM_PRIORITY - 2 = 3. Files are named by MD5 under IMAGE_PATH, disk cap 100 *
		// 1024 * 1024 = 104,857,600 bytes (no cap if that folder cannot be opened), memory cache
		// 2 MB. LIFO loads the most recently requested image first.
		File imageDir = StorageUtils.getOwnCacheDirectory(this, StoragePaths.IMAGE_PATH);
		// Chosen below: a size-capped LRU cache, or an uncapped one when the capped cache's
		// constructor throws `IOException`.
		DiskCache diskCache;
		try {
			diskCache = new LruDiskCache(imageDir, new Md5FileNameGenerator(), 100 * 1024 * 1024);
		} catch (IOException e) {
			diskCache = new UnlimitedDiskCache(imageDir);
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(defaultOptions).denyCacheImageMultipleSizesInMemory()
				.diskCache(diskCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.threadPoolSize(3).build();
		// Must run before any `ImageLoader` display call, which is why `onCreate` calls this
		// first.
		ImageLoader.getInstance().init(config);
	}

	public int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: density
		// 2.0 and dp 10.5 give 0.5 + 21.0 = 21.5, returned as 21.
		return (int) (0.5F + getDensity() * dp);
	}

	@Override
	public synchronized Tracker getTracker() {
		// If `newTracker` throws, the field stays null and the next call tries again; callers must
		// handle a null result, as `trackEvent` does.
		if (tracker == null) {
			try {
				tracker = GoogleAnalytics.getInstance(this).newTracker(getApplicationContext().getString(R.string.global_tracker));
				tracker.enableAdvertisingIdCollection(true);
			} catch (Exception e){/**Ignore error **/}
		}
		return tracker;
	}

	@Override
	public void trackEvent(int id, String action) {
		try {
			Log.d(TAG, "Tracing action " + id + " : " + action);
			Bundle params = new Bundle();
			// The same `action` string fills both the content type and the item name of the
			// `SELECT_CONTENT` event, with `id` as the item id.
			params.putInt(FirebaseAnalytics.Param.ITEM_ID, id);
			params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
			getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
		} catch (Exception e) {
			Log.v(TAG, "Error while tracing action " + TAG, e);
		}

		try {
			Log.d(TAG, "Tracing action in google analytics" + action);
			// Checked first because `getTracker` returns null when creation failed.
			if (getTracker() != null) {
				getTracker().send(new HitBuilders.EventBuilder().setCategory("Action").setAction(action).build());
			}
		} catch (Exception e) {
			Log.v(TAG, "Error while tracing action " + TAG, e);
		}
	}

	public void setDisplayMetrics(DisplayMetrics metrics) {
		displayMetrics = metrics;
	}


	/**
	 * Created lazily, without synchronization, on first `getRemoteConfig` call.
	 */
	RemoteConfig remoteConfig;

	@Override
	public RemoteConfig getRemoteConfig() {
		if(remoteConfig == null) {
			remoteConfig = new RemoteConfig(getApplicationContext());
		}
		return remoteConfig;
	}

	public float getDensity() {
		// Read once from resources and cached, so later configuration changes are not seen unless
		// `setDisplayMetrics` is called again.
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return this.displayMetrics.density;
	}

	public int getScreenHeight() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return this.displayMetrics.heightPixels;
	}


	public int getScreenWidth() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return this.displayMetrics.widthPixels;
	}

	/**
	 * Returns the absolute path of the app cache directory.
     */
	public String getCachePath() {
		return getCacheDir().getAbsolutePath();
	}


	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * Synchronized so the one-time setup below runs for a single instance only.
	 */
	public synchronized FirebaseAnalytics getFirebaseAnalytics(){
		if(firebaseAnalytics == null) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
			firebaseAnalytics.setAnalyticsCollectionEnabled(true);
			// The minimum session length is 20 * 1000 = 20,000 ms; the session timeout is 500 ms.
			firebaseAnalytics.setMinimumSessionDuration(20 * 1000);
			firebaseAnalytics.setSessionTimeoutDuration(500);
			// Uses the device's `ANDROID_ID` as the analytics user id, and the display name of the
			// locale's country as a user property.
			firebaseAnalytics.setUserId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			firebaseAnalytics.setUserProperty("Country", getResources().getConfiguration().locale.getDisplayCountry());
		}
		return firebaseAnalytics;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.initImageLoader();
		getFirebaseAnalytics();
		instance = this;
	}
}
