/*
 * Drives MainActivity from the manifest's launch intent under Robolectric. It checks app setup,
 * the status bar tint and that the title bar button closes the screen. It tests the rate prompt
 * for Rate now, Later, fewer than ten launches and a cleared flag. The prompt state is seeded in
 * preferences as a launch count, a first launch three days back and a show flag. It also checks
 * that back shows an interstitial before finishing.
 */
package com.brareria.mvmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brareria.ads.RemoteConfig;
import com.brareria.customview.CommonTitleBar;
import com.brareria.mvmb.MvmbApp;
import com.brareria.mvmb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Three days in milliseconds, at 86400000 ms per day.
     */
    private static final long THREE_DAYS = 3 * 86400000L;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Values are strings, as RemoteConfig stores them, and the count is the one before this
     * launch, which MainActivity increments. A stored 9 becomes 10 and the prompt shows, while a
     * stored 5 becomes 6 and it does not.
     */
    private void storeLaunches(String count, String showFlag) {
        prefs.edit().putString(RemoteConfig.PARAM_LAUNCH_COUNT, count)
                .putString(RemoteConfig.PARAM_FIRST_LAUNCH, "" + (System.currentTimeMillis() - THREE_DAYS))
                .putString(RemoteConfig.PARAM_SHOW_RATE_DIALOG_FLAG, showFlag).commit();
    }

    @Test
    public void startShowsTitleBarTintsStatusBarAndBackButtonCloses() {
        MainActivity activity = launch();
        assertTrue(activity.getApplication() instanceof MvmbApp);
        assertTrue(ImageLoader.getInstance().isInited());

        int primary = app.getResources().getColor(R.color.colorPrimary);
        // BaseActivity's primary color must match the resource.
        assertEquals(primary, activity.getColorPrimary());
        boolean tinted = false;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looks for a decor child painted in the primary color, which is the tint behind the
        // status bar.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The |= keeps tinted true once any child matches.
            tinted |= child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == primary;
        }
        assertTrue(tinted);

        CommonTitleBar titleBar = activity.findViewById(R.id.title_layout);
        assertTrue(titleBar.isShown());
        // Child 0 is the title bar's back button, which BaseActivity sets to finish the screen.
        titleBar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateNowOpensStorePageAndStopsPrompt() {
        storeLaunches("9", "1");
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog delivers button clicks through a Handler message, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id in the market URI is the app's package name.
        assertEquals("market://details?id=com.brareria.mvmb", store.getDataString());
        // A fresh RemoteConfig reads the saved answer from preferences.
        assertFalse(new RemoteConfig(app).shouldShowRateDialog());
    }

    @Test
    public void laterKeepsPromptWithoutStorePage() {
        storeLaunches("9", "1");
        MainActivity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Later starts no activity and leaves the prompt due.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new RemoteConfig(app).shouldShowRateDialog());
    }

    @Test
    public void noRateDialogBeforeTenLaunches() {
        storeLaunches("5", "1");
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The launch is still counted, 5 becoming 6, and saved.
        assertEquals("6", prefs.getString(RemoteConfig.PARAM_LAUNCH_COUNT, null));
    }

    @Test
    public void noRateDialogOnceRated() {
        // Flag "0" means no prompt even at the tenth launch.
        storeLaunches("9", "0");
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyShowsInterstitialThenFinishes() {
        MainActivity activity = launch();
        // Down then up is the key pair after which Activity calls onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The ad was shown, so its time was saved, and the stub closes it at once, so the listener
        // has already finished the screen.
        assertTrue(prefs.contains("last_ad_clicked_com.brareria.mvmb"));
        assertTrue(activity.isFinishing());
    }
}
