/*
 * Loads and shows one interstitial ad, gated by remote config and by how long ago the user last
 * opened an ad. The constructor reads the retry interval and ad unit id from the host's
 * RemoteConfig, wires the ad callbacks and starts a first load. Callers use setListener, which
 * runs showAdIfAllowed and makes sure the dismiss listener is called once, either at once or from
 * a later ad callback. The last-open time is kept in default shared preferences under a key that
 * joins a string resource with the package name, so it survives restarts.
 */
package com.brareria.ads;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brareria.mvmb.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle admob/mopub ads
 */
public class InterstitialAdController {
    private static String logTag = InterstitialAdController.class.getSimpleName();
    private static final List<String> requiredPermissions = new ArrayList<String>();
    static {
        requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.INTERNET");
    }

    private final Context appContext;
    private final Activity activity;
    private RemoteConfig config;

    /**
     * Minimum gap in ms between the last ad open and the next show. It comes from config, or from
     * the constructor default when the param does not parse.
     */
    private long retryTimeMs;

    protected Tracker tracker;
    private AppHost host;

    /**
     * Set by the constructor; showAdIfAllowed sets it to false once config names MOPUB as
     * provider, and nothing shown here sets it back.
     */
    boolean useAdMob = true;

    public InterstitialAdController(final Activity activity, final long defaultAdCheckFrequencyMs, boolean isAdmob) {

        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        // The application must implement AppHost, or this cast throws ClassCastException.
        host = (AppHost) activity.getApplication();
        config = host.getRemoteConfig();
        useAdMob = isAdmob;

        try {
            // getParam yields the text "null" for a missing key, which fails to parse and so falls
            // back to the default.
            retryTimeMs = Long.parseLong(config.getParam(RemoteConfig.PARAM_RETRY_TIME_TO_AD));
        } catch (Exception e) {
            retryTimeMs = defaultAdCheckFrequencyMs;
        }
        tracker = host.getTracker();
        // Must be created before the load at the end of the constructor, since loadAdIfNeeded
        // dereferences it.
        interstitialAd = new InterstitialAd(activity);
        Log.i(logTag, "Initializing with AD ID " +config.getParam(RemoteConfig.PARAM_ADMOB_AD_ID));
        interstitialAd.setAdUnitId(config.getParam(RemoteConfig.PARAM_ADMOB_AD_ID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as this one closes, then notifies and clears
                // the listener.
                loadAdIfNeeded();
                releaseListener();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only releases the listener; the next loadAdIfNeeded call is what
                // starts another request.
                releaseListener();
            }

            @Override
            public void onAdLeftApplication() {
                releaseListener();
            }

            @Override
            public void onAdOpened() {
                Log.v(logTag, "Opened Ad: Last ad clicked time =  current time = " + System.currentTimeMillis());
                // Opening counts as a click: storing the time here makes showAdIfAllowed skip ads
                // for retryTimeMs afterwards.
                saveLastAdClickTime(appContext);
                trackEvent(AppHost.ACTION_AD_CLICKED, "Clicked AdMob Ad");
            }
        });
        loadAdIfNeeded();
    }

    InterstitialAd interstitialAd;

    private static long getLastAdClickTime(Context context) {
        // Returns 0 when nothing was saved, so with a normal retry interval the first check
        // passes.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(getLastClickPrefKey(context), 0);
    }

    private static void saveLastAdClickTime(Context context) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putLong(getLastClickPrefKey(context), System.currentTimeMillis())
                .commit()
        ;
    }

    private static String getLastClickPrefKey(Context context) {
        return context.getString(R.string.preference_last_ad_clicked) + "_" + context.getPackageName();
    }

    /**
     * Calls the pending listener at most once and clears it, so a later callback, such as close
     * after left-application, does not call it again.
     */
    private void releaseListener() {
        if (listener != null) {
            listener.onAdDismissed();
        }
        listener = null;
    }


    /**
     * Show Ad
     */
    private boolean showAdIfLoaded() {
        // If no ad is ready, this only starts a load, logs and returns false.
        loadAdIfNeeded();
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            Log.e(logTag, "Ad not loaded");
        }
        return false;
    }

    public void trackEvent(int category, String label) {
        host.trackEvent(category, label);
    }

    AdDismissListener listener;
    /**
     * A null listener is allowed. If no ad is shown, the listener is called and released at once;
     * otherwise it is called from the ad callbacks through releaseListener.
     */
    public void setListener(AdDismissListener l) {
        this.listener = l;
        if (!showAdIfAllowed()) {
            releaseListener();
        }
    }


    /**
     * Show an interstitial ad if conditions are met <br/>
     *
     * Conditions:
     * 1) [PARAM_IS_AD_ENABLED] remote config param must be set to 1
     * 2) user clicked an ad at least retryTimeMs ago
     *
     * @return true if a loaded ad was shown, false if it was skipped or none was loaded
     */
    public boolean showAdIfAllowed() {
        boolean adShown = false;

        // Any exception in this block is logged and the method returns false.
        try {
            // check remote config status
            if (config.getParam(RemoteConfig.PARAM_IS_AD_ENABLED).equalsIgnoreCase("1")) {
                // check ad click history
                long lastClickTime = getLastAdClickTime(activity);
                Log.v(logTag, "Last ad clicked time = " + lastClickTime+" mRetryTime = "+retryTimeMs+" current time = "+System.currentTimeMillis());
                // Example: retry 3,600,000 ms, last open at 1,000,000 and now 2,000,000 gives
                // 4,600,000 > 2,000,000, so the ad is skipped; from time 4,600,001 on it may show.
                if (retryTimeMs + lastClickTime > System.currentTimeMillis()) {
                    Log.e(logTag, "Skipping ad: last clicked time = " + lastClickTime);
                } else {
                    Log.i(logTag, "Setting screen name: "+logTag);
                    host.trackEvent(AppHost.ACTION_AD_PROMPTED, "Image~" + logTag);
                    Log.v(logTag, "Showing ad: last clicked time = " + lastClickTime);
                    try {
                        if ("MOPUB".equalsIgnoreCase(config.getParam(RemoteConfig.PARAM_AD_PROVIDER_ID))) {
                            useAdMob = false;
                        }
                    } catch (Exception e ) {
                        Log.v(logTag, "Error while getting ad provider config param " + RemoteConfig.PARAM_AD_PROVIDER_ID, e);
                    }
                    if (useAdMob) {
                        trackEvent(AppHost.ACTION_AD_PROMPTED, "Show AdMob Ad");
                        adShown = showAdIfLoaded();
                    } else {
                        trackEvent(AppHost.ACTION_AD_PROMPTED, "Show MoPub Ad");
                        adShown = showAdIfLoaded();
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(logTag, "Error while showing Ad.",e);
        }
        return adShown;
    }

    public void loadAdIfNeeded() {
        // Skips while a request is in flight or an ad is ready, so repeated calls from
        // showAdIfLoaded and onAdClosed do not stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            // The emulator and one fixed device id are registered as test devices for this
            // request.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("E5204DB2C263814EC26033F0E4570F47")
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

}
