/*
 * Waits for AsyncTasks already queued by putting an empty task behind them on the serial executor,
 * then idles the main looper so their main-thread parts run.
 */
package com.brareria.mvmb;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Lets AsyncTasks already started (the config fetch) finish, then runs their main-thread part. */
public final class Background {
    public static void finish() throws Exception {
        FutureTask<Void> marker = new FutureTask<Void>(() -> { }, null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the marker ends only after every
        // task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
