/*
 * Callback through which the ad code hands control back to a screen.
 */
package com.brareria.ads;

/**
 * Told once when an interstitial is dismissed, or at once when none is shown.
 */
public interface AdDismissListener {
    public void onAdDismissed();
}
