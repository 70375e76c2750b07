// Stand-in for the AdMob SDK's interstitial ad (not served here). There is no ad network: loadAd
// makes the ad loaded on the main thread's next turn, as a network load ends later, and show()
// plays what a user sees, opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "Loading ad " + adUnitId + " for test devices " + request.testDevices);
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        // Closes at once, unlike the AdMob SDK, where onAdClosed comes only when the user closes
        // the full-screen ad.
        listener.onAdClosed();
    }
}
