/*
 * Checks three areas of MvmbApp. trackEvent must reach both analytics stubs' logs. GridSizes must
 * derive column sizes from the display metrics set on the app. The storage paths, cache path and
 * image disk cache type must be as expected.
 */
package com.brareria.mvmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.brareria.ads.GridSizes;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MvmbAppTest {
    private final MvmbApp app = (MvmbApp) RuntimeEnvironment.getApplication();

    private static boolean logged(String tag, String text) {
        // Scans only the logs under this tag for a message that contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trackEventReachesFirebaseAndGoogleAnalytics() {
        // The id must appear as item_id and the text as item_name in the Firebase log, and the
        // text as the action in the Analytics hit.
        app.trackEvent(2000, "Clicked AdMob Ad");
        assertTrue(logged("FirebaseAnalytics", "item_id=2000"));
        assertTrue(logged("FirebaseAnalytics", "item_name=Clicked AdMob Ad"));
        assertTrue(logged("GoogleAnalytics", "action=Clicked AdMob Ad"));
    }

    @Test
    public void gridSizesFollowScreenWidthAndDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = 1080;
        metrics.density = 3f;
        app.setDisplayMetrics(metrics);
        // With 1080 px at density 3, the expected width, start and stride are 250, 264 and 276.
        assertEquals(250, GridSizes.getColumnWidth());
        assertEquals(264, GridSizes.getColumnStart());
        assertEquals(276, GridSizes.getColumnStride());
    }

    @Test
    public void storageAndCachePaths() {
        assertTrue(StoragePaths.ROOT_PATH.endsWith("/mvmb"));
        assertEquals(StoragePaths.ROOT_PATH + "/image", StoragePaths.IMAGE_PATH);
        assertEquals(StoragePaths.ROOT_PATH + "/temp", StoragePaths.TEMP_PATH);
        // getCachePath must be the app's internal cache directory.
        assertEquals(app.getCacheDir().getAbsolutePath(), app.getCachePath());
        // The image disk cache is the size-capped one, not an unlimited one.
        assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
    }
}
