/*
 * Tests InterstitialAdController under Robolectric. Until the stub ad has loaded, setListener
 * reports dismissal at once and stores nothing. After one main-looper idle, the ad shows and its
 * time is saved under LAST_CLICK_KEY. A recently saved time, or ads switched off through
 * preferences, skips the ad, and the listener is still told once.
 */
package com.brareria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brareria.mvmb.MvmbApp;
import com.brareria.mvmb.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdControllerTest {
    /**
     * Preference key under which the controller records when it last showed an ad.
     */
    private static final String LAST_CLICK_KEY = "last_ad_clicked_com.brareria.mvmb";
    private SharedPreferences prefs;
    private final AtomicInteger dismissed = new AtomicInteger();
    /**
     * Counts each onAdDismissed, so tests can assert how often the listener was told.
     */
    private final AdDismissListener listener = dismissed::incrementAndGet;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private InterstitialAdController controller() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof MvmbApp);
        return new InterstitialAdController(activity, 1000, true);
    }

    @Test
    public void tellsListenerAtOnceUntilLoadedThenShowsAdAndStoresClickTime() {
        InterstitialAdController controller = controller();
        controller.setListener(listener);
        // No ad is loaded yet, because the stub finishes loading only on the next looper turn, so
        // the listener is told at once and no time is stored.
        assertEquals(1, dismissed.get());
        assertFalse(prefs.contains(LAST_CLICK_KEY));

        // Runs the stub's posted load, so the ad is now loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // Taken before showing, so the stored time must be at least this.
        long before = System.currentTimeMillis();
        controller.setListener(listener);
        assertTrue(prefs.getLong(LAST_CLICK_KEY, 0) >= before);
        // The stub's show() calls onAdClosed at once, which tells the listener a second time.
        assertEquals(2, dismissed.get());
    }

    @Test
    public void skipsWithinCooldownAndTellsListenerAtOnce() {
        // One second ago is well inside the 3600000 ms default retry time that RemoteConfigTest
        // shows.
        long lastClick = System.currentTimeMillis() - 1000;
        prefs.edit().putLong(LAST_CLICK_KEY, lastClick).commit();
        InterstitialAdController controller = controller();
        assertFalse(controller.showAdIfAllowed());
        controller.setListener(listener);
        // The stored time is unchanged, so a skipped show writes nothing.
        assertEquals(lastClick, prefs.getLong(LAST_CLICK_KEY, 0));
        assertEquals(1, dismissed.get());

        // An ad shown later closes without calling the listener that was already told.
        prefs.edit().remove(LAST_CLICK_KEY).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.showAdIfAllowed());
        assertEquals(1, dismissed.get());
    }

    @Test
    public void skipsWhenAdsAreDisabled() {
        // Written under the key RemoteConfig reads, before the controller is built.
        prefs.edit().putString(RemoteConfig.PARAM_IS_AD_ENABLED, "0").commit();
        InterstitialAdController controller = controller();
        assertFalse(controller.showAdIfAllowed());
        controller.setListener(listener);
        assertFalse(prefs.contains(LAST_CLICK_KEY));
        assertEquals(1, dismissed.get());
    }
}
