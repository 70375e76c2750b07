/*
 * Holds app parameters as string key/value pairs in a Properties map, layered from three sources
 * in order: built-in defaults, values saved in default shared preferences, and a properties file
 * fetched over the network. The constructor runs loadDefaults, then loadStoredParams, then starts
 * a background fetch; a successful fetch merges into the map and writes every known key back to
 * preferences through saveParams. setParam writes to the map and to preferences together. Helpers
 * on top parse the launch count, the first-launch time and the rate-dialog flag, tolerating values
 * that do not parse.
 */
package com.brareria.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brareria.mvmb.R;

import java.util.Properties;

/**
 * Class for getting Remote Configuration parameters
 */
public class RemoteConfig {
    private static String logTag = RemoteConfig.class.getSimpleName();
    public static final String PARAM_RETRYTIME_TO_UPDATE = "PARAM_RETRYTIME_TO_UPDATE";
    public static final String PARAM_CONFIG_FILE_URL = "PARAM_CONFIG_FILE_URL";
    public static final String PARAM_MAX_UPDATE_REMINDER_COUNT = "PARAM_MAX_UPDATE_REMINDER_COUNT";
    public static final String PARAM_AD_PROVIDER_ID = "PARAM_AD_PROVIDER_ID";
    public static final String PARAM_MOPUB_AD_ID = "PARAM_MOPUB_AD_ID";
    public static final String PARAM_ADMOB_AD_ID = "PARAM_ADMOB_AD_ID";
    public static final String PARAM_RELEASED_VERSION_NUM = "PARAM_RELEASED_VERSION_NUM";
    public static final String PARAM_RETRY_TIME_TO_AD = "PARAM_RETRY_TIME_TO_AD";
    public static final String PARAM_IS_AD_ENABLED = "PARAM_IS_AD_ENABLED";
    public static final String PARAM_CONFIG_KEY = "PARAM_CONFIG_KEY";
    public static final String PARAM_ARTICLES_SERVER_URL = "PARAM_ARTICLES_SERVER_URL";
    public static final String PARAM_LAUNCH_COUNT = "PARAM_LAUNCH_COUNT";
    public static final String PARAM_FIRST_LAUNCH = "PARAM_FIRST_LAUNCH";
    public static final String PARAM_SHOW_RATE_DIALOG_FLAG = "PARAM_SHOW_RATE_DIALOG_FLAG";

    /**
     * Live parameter values, read by getParam and replaced or extended by each load step and by
     * the fetch.
     */
    private Properties properties = new Properties();

    /**
     * Default location of the remote file; a PARAM_CONFIG_FILE_URL value in the map takes
     * precedence through getConfigUrl.
     */
    private String configUrl = "https://config.example/app-config.properties";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day.
     */
    private long updateIntervalMs = 24 * 3600 * 1000;
    private long maxUpdateReminderCount = 5;
    private final String adProvider = "MOPUB";
    private String releasedVersion = "1";
    /**
     * One hour, 60 * 60 * 1000 = 3,600,000 ms, kept as text because every param is a string.
     */
    private String retryTimeToAd = "" + (1 * 60 * 60 * 1000);
    private String adEnabled = "1";
    private String configKey = "";
    private String articlesServerUrl = "";
    private String showRateDialogFlag = "1";

    private static String mopubAdId = PARAM_MOPUB_AD_ID;
    private static String admobAdId = PARAM_MOPUB_AD_ID;
    private String launchCount = "0";
    /**
     * Taken when the object is built, so on a fresh install the default first-launch time is the
     * construction time.
     */
    private String firstLaunch = "" + System.currentTimeMillis();
    private Context context;

    private String getStoredParam(final String key) {
        // A value saved in preferences wins; otherwise the current map value, normally the
        // default, is returned.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, properties.getProperty(key));
    }

    private void storeParam(final String key, final String value) {
        Log.d(logTag, "Storing param " + key + " value = " + value);
        // commit writes synchronously, so the value is on disk before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    private String getConfigUrl() {
        return properties.getProperty(PARAM_CONFIG_FILE_URL, configUrl);
    }

    public String getParam(String paramKey) {
        // A missing key gives the string "null" rather than null, so callers can call string
        // methods but must expect that text.
        return properties.get(paramKey) + "";
    }

    public void loadDefaults() {
        // Resource lookups need the context, so this can only run after the constructor has
        // assigned it.
        mopubAdId = context.getString(R.string.mopub_id);
        admobAdId = context.getString(R.string.admob_id);
        articlesServerUrl = context.getString(R.string.articles_server_url);

        properties.put(PARAM_RETRYTIME_TO_UPDATE, "" + updateIntervalMs);
        properties.put(PARAM_CONFIG_FILE_URL, configUrl);
        properties.put(PARAM_MAX_UPDATE_REMINDER_COUNT, "" + maxUpdateReminderCount);
        properties.put(PARAM_AD_PROVIDER_ID, adProvider);
        properties.put(PARAM_MOPUB_AD_ID, mopubAdId);
        properties.put(PARAM_ADMOB_AD_ID, admobAdId);
        properties.put(PARAM_RELEASED_VERSION_NUM, releasedVersion);
        properties.put(PARAM_RETRY_TIME_TO_AD, retryTimeToAd);
        properties.put(PARAM_IS_AD_ENABLED, adEnabled);
        properties.put(PARAM_CONFIG_KEY, configKey);
        properties.put(PARAM_ARTICLES_SERVER_URL, articlesServerUrl);
        properties.put(PARAM_LAUNCH_COUNT, launchCount);
        properties.put(PARAM_FIRST_LAUNCH, firstLaunch);
        properties.put(PARAM_SHOW_RATE_DIALOG_FLAG, showRateDialogFlag);
    }

    public RemoteConfig(final Context context) {
        this.context = context;
        // loadStoredParams must follow loadDefaults: Properties is a Hashtable and rejects null
        // values, and the defaults are what getStoredParam falls back to.
        loadDefaults();
        loadStoredParams();
        // The task reads its URL through getConfigUrl, so a URL stored by an earlier fetch is used
        // instead of this argument.
        new ConfigFetchTask().execute(configUrl);
    }

    /**
     * Null values are ignored. The value is kept in memory too, so a later saveParams after a
     * fetch does not write the old value back.
     */
    public void setParam(String paramKey, String value) {
        if (value != null) {
            storeParam(paramKey, value);
            properties.put(paramKey, value);
        }
    }

    /**
     * Resets the first-launch time to now on every call; with rated true it also sets the flag to
     * "0", which makes shouldShowRateDialog return false.
     */
    public void recordAppLaunch(boolean rated) {
        long now = System.currentTimeMillis();
        if (rated) {
            setParam(PARAM_SHOW_RATE_DIALOG_FLAG, "0");
        }
        setParam(PARAM_FIRST_LAUNCH, now + "");
    }


    /**
     * Each key takes its saved preference value when one exists, otherwise keeps the value
     * loadDefaults put in the map.
     */
    public void loadStoredParams() {
        properties.put(PARAM_RETRYTIME_TO_UPDATE, getStoredParam(PARAM_RETRYTIME_TO_UPDATE));
        properties.put(PARAM_CONFIG_FILE_URL, getStoredParam(PARAM_CONFIG_FILE_URL));
        properties.put(PARAM_MAX_UPDATE_REMINDER_COUNT, getStoredParam(PARAM_MAX_UPDATE_REMINDER_COUNT));
        properties.put(PARAM_AD_PROVIDER_ID, getStoredParam(PARAM_AD_PROVIDER_ID));
        properties.put(PARAM_MOPUB_AD_ID, getStoredParam(PARAM_MOPUB_AD_ID));
        properties.put(PARAM_ADMOB_AD_ID, getStoredParam(PARAM_ADMOB_AD_ID));
        properties.put(PARAM_RELEASED_VERSION_NUM, getStoredParam(PARAM_RELEASED_VERSION_NUM));
        properties.put(PARAM_RETRY_TIME_TO_AD, getStoredParam(PARAM_RETRY_TIME_TO_AD));
        properties.put(PARAM_IS_AD_ENABLED, getStoredParam(PARAM_IS_AD_ENABLED));
        properties.put(PARAM_CONFIG_KEY, getStoredParam(PARAM_CONFIG_KEY));
        properties.put(PARAM_ARTICLES_SERVER_URL, getStoredParam(PARAM_ARTICLES_SERVER_URL));
        properties.put(PARAM_LAUNCH_COUNT, getStoredParam(PARAM_LAUNCH_COUNT));
        properties.put(PARAM_FIRST_LAUNCH, getStoredParam(PARAM_FIRST_LAUNCH));
        properties.put(PARAM_SHOW_RATE_DIALOG_FLAG, getStoredParam(PARAM_SHOW_RATE_DIALOG_FLAG));
    }

    public void saveParams() {
        // Writes all 14 listed keys; keys that the fetch adds beyond these stay only in memory.
        storeParam(PARAM_RETRYTIME_TO_UPDATE, properties.get(PARAM_RETRYTIME_TO_UPDATE) + "");
        storeParam(PARAM_CONFIG_FILE_URL, properties.get(PARAM_CONFIG_FILE_URL) + "");
        storeParam(PARAM_MAX_UPDATE_REMINDER_COUNT, properties.get(PARAM_MAX_UPDATE_REMINDER_COUNT) + "");
        storeParam(PARAM_AD_PROVIDER_ID, properties.get(PARAM_AD_PROVIDER_ID) + "");
        storeParam(PARAM_MOPUB_AD_ID, properties.get(PARAM_MOPUB_AD_ID) + "");
        storeParam(PARAM_ADMOB_AD_ID, properties.get(PARAM_ADMOB_AD_ID) + "");
        storeParam(PARAM_RELEASED_VERSION_NUM, properties.get(PARAM_RELEASED_VERSION_NUM) + "");
        storeParam(PARAM_RETRY_TIME_TO_AD, properties.get(PARAM_RETRY_TIME_TO_AD) + "");
        storeParam(PARAM_IS_AD_ENABLED, properties.get(PARAM_IS_AD_ENABLED) + "");
        storeParam(PARAM_CONFIG_KEY, properties.get(PARAM_CONFIG_KEY) + "");
        storeParam(PARAM_ARTICLES_SERVER_URL, properties.get(PARAM_ARTICLES_SERVER_URL) + "");
        storeParam(PARAM_LAUNCH_COUNT, properties.get(PARAM_LAUNCH_COUNT) + "");
        storeParam(PARAM_FIRST_LAUNCH, properties.get(PARAM_FIRST_LAUNCH) + "");
        storeParam(PARAM_SHOW_RATE_DIALOG_FLAG, properties.get(PARAM_SHOW_RATE_DIALOG_FLAG) + "");
    }


    /**
     * The network read runs off the main thread, and onPostExecute runs on the main thread, so
     * saveParams happens there.
     */
    private class ConfigFetchTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            boolean success;
            try {
                String oldConfigUrl = getConfigUrl();
                Properties fetched = PropertiesLoader.loadFromUrl(oldConfigUrl);
                // putAll overlays the fetched keys; keys absent from the file keep their current
                // values.
                properties.putAll(fetched);

                // sometimes, the config urls could be changed immediately after a download.
                // So, try using the new url for this refresh as well.
                String newConfigUrl = getConfigUrl();
                success = true;
                // Example: if the first file sets PARAM_CONFIG_FILE_URL to another address, a
                // second file is read from there and overlays the first.
                if (!oldConfigUrl.equals(newConfigUrl)) {
                    fetched = PropertiesLoader.loadFromUrl(newConfigUrl);
                    properties.putAll(fetched);
                }
            } catch (Exception e) {
                // A failure in either read reports false; values merged before the failure remain
                // in memory but are not saved.
                Log.d(logTag, "Error while reading config parameters from url" + getConfigUrl(), e);
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onFetchDone(success);
        }

        protected void onFetchDone(Boolean success) {
            if (success) {
                Log.d(logTag, "Storing params retrieved from the config url" + getConfigUrl());
                saveParams();
            }
        }
    }

    /**
     * Example: stored "4" returns 5 and stores "5". An unparseable value returns 0 and stores
     * nothing.
     */
    public long incrementLaunchCount() {
        long newCount = 0;
        try {
            long count = Long.parseLong(getParam(PARAM_LAUNCH_COUNT));
            newCount = count + 1;
            setParam(PARAM_LAUNCH_COUNT, "" + newCount);
        } catch (Exception e) {
            newCount = 0;
        }
        return newCount;
    }

    /**
     * NOTE: If this the first time for the app, first launch time is set to the current time.
     * Otherwise, the first launch time (as recorded in the config) is returned
     * @return first launch time
     */
    public long getFirstLaunchTime() {
        long firstTime = 0;
        try {
            // A parse failure leaves 0, which the check below treats as unset.
            firstTime = Long.parseLong(getParam(PARAM_FIRST_LAUNCH));
        } catch (Exception e) {

        }
        // Example: with the stored text "null" or "0", the current time is returned and saved, so
        // later calls return that same time.
        if (firstTime <= 0) {
            firstTime = System.currentTimeMillis();
            setParam(PARAM_FIRST_LAUNCH, firstTime + "");
        }
        return firstTime;
    }

    public boolean shouldShowRateDialog() {
        long showRateDialog = 0;
        try {
            showRateDialog = Long.parseLong(getParam(PARAM_SHOW_RATE_DIALOG_FLAG));
        } catch (Exception e) {
        }
        // True only for a positive number; "0", "null" or non-numeric text mean the dialog should
        // not show.
        return showRateDialog > 0;
    }

}
