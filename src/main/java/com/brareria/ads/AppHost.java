/*
 * Contract the application object must fulfil so ad code can send analytics events and reach the
 * tracker and remote config.
 */
package com.brareria.ads;

import com.google.android.gms.analytics.Tracker;

public interface AppHost {
    // Analytics
    public static final int ACTION_AD_CLICKED = 2000;
    public static final int ACTION_AD_PROMPTED = 1000;

    public void trackEvent(int category, String label);
    public Tracker getTracker();

    public RemoteConfig getRemoteConfig();

}
