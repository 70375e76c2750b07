package com.brareria.ads;

import android.content.Context;
import android.content.DialogInterface;

import com.brareria.mvmb.MvmbApp;

public class RateAppPrompt {
    public static void showRateAppIfDue(Context context, DialogInterface.OnClickListener listener) {
        RemoteConfig config = MvmbApp.getInstance(context).getRemoteConfig();
        // Called first so the first run records its time. The count increments on every call, even
        // when nothing is shown.
        long firstLaunchTime = config.getFirstLaunchTime();
        long launchCount = config.incrementLaunchCount();

        // show it only if the user uses more than two days and 10 times
        if (launchCount >= 10 && System.currentTimeMillis() >= firstLaunchTime + 172800000L) {
            RateAppDialog.createRateAppDialog(context, listener).show();
        }
    }

}
