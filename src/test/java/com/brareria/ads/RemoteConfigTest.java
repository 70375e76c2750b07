/*
 * Tests RemoteConfig's fetch against a local JDK HttpServer. Served properties override defaults,
 * are saved to the default SharedPreferences and are seen by a new instance. A launch counted
 * while the fetch runs survives the save, and a served config URL is followed. A failed fetch
 * keeps defaults and saves nothing. Each test writes the URL to preferences, builds RemoteConfig,
 * then waits through Background.finish.
 */
package com.brareria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brareria.mvmb.Background;
import com.brareria.mvmb.MvmbApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private HttpServer server;
    private String base;
    private MvmbApp app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // The port actually bound is read back from the server's address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = (MvmbApp) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        // Each served path gets a fixed 200 reply; any other path gets the server's 404, which
        // URL.openStream turns into an IOException.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private RemoteConfig fetchFrom(String path) throws Exception {
        // The URL must be in preferences before construction, because the constructor starts the
        // fetch in the background.
        prefs.edit().putString(RemoteConfig.PARAM_CONFIG_FILE_URL, base + path).commit();
        RemoteConfig config = new RemoteConfig(app);
        // Waits for the fetch and its main-thread part before the asserts run.
        Background.finish();
        return config;
    }

    @Test
    public void servedValuesReachGetParamAndAreSaved() throws Exception {
        serve("/config.properties", "PARAM_IS_AD_ENABLED=0\nPARAM_RETRY_TIME_TO_AD=5000\n");
        RemoteConfig config = fetchFrom("/config.properties");
        assertEquals("0", config.getParam(RemoteConfig.PARAM_IS_AD_ENABLED));
        assertEquals("5000", prefs.getString(RemoteConfig.PARAM_RETRY_TIME_TO_AD, null));
        // The provider key was not served, yet its default "MOPUB" is saved too.
        assertEquals("MOPUB", prefs.getString(RemoteConfig.PARAM_AD_PROVIDER_ID, null));
        // A fresh instance sees the saved value.
        assertEquals("0", new RemoteConfig(app).getParam(RemoteConfig.PARAM_IS_AD_ENABLED));
    }

    @Test
    public void launchCountedDuringFetchIsNotOverwrittenBySave() throws Exception {
        serve("/config.properties", "PARAM_IS_AD_ENABLED=1\n");
        prefs.edit().putString(RemoteConfig.PARAM_CONFIG_FILE_URL, base + "/config.properties")
                .putString(RemoteConfig.PARAM_LAUNCH_COUNT, "4").commit();
        RemoteConfig config = new RemoteConfig(app);
        // Counted on the main thread while the fetch is still pending: 4 becomes 5.
        assertEquals(5, config.incrementLaunchCount());
        Background.finish();
        // After the save the stored count is still 5, so the save does not write back the 4 it saw
        // earlier.
        assertEquals("5", prefs.getString(RemoteConfig.PARAM_LAUNCH_COUNT, null));
    }

    @Test
    public void changedConfigUrlIsFollowed() throws Exception {
        // The old file names a new URL, and its own provider OLD must be replaced by what the new
        // file serves.
        serve("/old.properties", "PARAM_CONFIG_FILE_URL=" + base + "/new.properties\nPARAM_AD_PROVIDER_ID=OLD\n");
        serve("/new.properties", "PARAM_AD_PROVIDER_ID=ADMOB\n");
        RemoteConfig config = fetchFrom("/old.properties");
        assertEquals("ADMOB", config.getParam(RemoteConfig.PARAM_AD_PROVIDER_ID));
        assertEquals(base + "/new.properties", prefs.getString(RemoteConfig.PARAM_CONFIG_FILE_URL, null));
    }

    @Test
    public void failedFetchSavesNothingAndKeepsDefaults() throws Exception {
        // Nothing is served at this path, so the fetch fails.
        RemoteConfig config = fetchFrom("/missing.properties");
        assertEquals("1", config.getParam(RemoteConfig.PARAM_IS_AD_ENABLED));
        // 3600000 ms is the default retry time when no fetch has succeeded.
        assertEquals("3600000", config.getParam(RemoteConfig.PARAM_RETRY_TIME_TO_AD));
        // The defaults are not written to preferences on failure.
        assertFalse(prefs.contains(RemoteConfig.PARAM_IS_AD_ENABLED));
    }
}
