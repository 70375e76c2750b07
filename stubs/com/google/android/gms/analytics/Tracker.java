// Stand-in for a Google Analytics tracker (not served here): each hit is written to android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final String trackingId;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> hit) {
        // Only logs the hit; the library queues it for sending to Analytics.
        Log.i(TAG, trackingId + " (advertising id " + advertisingIdCollection + ") hit " + hit);
    }
}
