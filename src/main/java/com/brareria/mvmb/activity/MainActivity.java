/*
 * Launcher screen: on a fresh start it may offer the rate dialog and records the answer in
 * RemoteConfig; on back it waits for the ad helper to report its interstitial done before calling
 * finish().
 */
package com.brareria.mvmb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brareria.ads.AdDismissListener;
import com.brareria.ads.RateAppPrompt;
import com.brareria.ads.RemoteConfig;
import com.brareria.mvmb.MvmbApp;
import com.brareria.mvmb.R;

/**
 * The launcher screen: asks to rate the app when due, and shows an interstitial when left.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final RemoteConfig config = MvmbApp.getInstance(this).getRemoteConfig();
        // savedInstanceState is null only on a fresh start, so a rotation or restore does not show
        // the prompt again.
        if (savedInstanceState == null && config.shouldShowRateDialog()) {
            RateAppPrompt.showRateAppIfDue(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                    // Positive and negative pass true and neutral passes false; MainActivityTest
                    // expects the prompt to stop after Rate now and stay after Later.
                    config.recordAppLaunch(which != DialogInterface.BUTTON_NEUTRAL);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // With no ad helper the screen finishes at once; super.onBackPressed is never called, so
        // closing always goes through finish().
        if (adHelper == null) {
            finish();
            return;
        }
        // setListener tells the listener at once when no ad can show, so finish() still runs;
        // otherwise it runs when the ad closes.
        adHelper.setListener(new AdDismissListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        });
    }
}
