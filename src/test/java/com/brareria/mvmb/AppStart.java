/*
 * Launches whichever activity the manifest names as launcher and waits for the background config
 * fetch. It then prints the launcher and app class names, the title bar button text, the three
 * button labels of any showing dialog, and three RemoteConfig values to standard output.
 */
package com.brareria.mvmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.brareria.ads.RemoteConfig;
import com.brareria.customview.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric the way the host does and prints what the screen shows. It
 * asserts nothing and is no test: run it with mvn -q test -Dtest=AppStart, and add
 * -Dconfig.url=URL to fetch the remote configuration from URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, including the analytics stubs' logs, to the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        String configUrl = System.getProperty("config.url");
        // Written before the activity starts, since RemoteConfig reads the URL from preferences
        // when it is built.
        if (configUrl != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(RemoteConfig.PARAM_CONFIG_FILE_URL, configUrl).commit();
        }
        // Resolved from the manifest rather than naming MainActivity, so the printed screen is
        // whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets the fetch started during startup finish, so the printed values include what it
        // served.
        Background.finish();

        System.out.println("Screen: " + launcher.getSimpleName() + " of " + app.getClass().getSimpleName());
        CommonTitleBar titleBar = activity.findViewById(R.id.title_layout);
        // Child 0 is the back button CommonTitleBar adds in its constructor.
        System.out.println("Title bar button: " + ((Button) titleBar.getChildAt(0)).getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rate dialog shows only when due, so this line may print nothing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
        }
        RemoteConfig config = ((MvmbApp) app).getRemoteConfig();
        for (String key : new String[] {RemoteConfig.PARAM_IS_AD_ENABLED,
                RemoteConfig.PARAM_AD_PROVIDER_ID, RemoteConfig.PARAM_RETRY_TIME_TO_AD}) {
            System.out.println(key + " = " + config.getParam(key));
        }
    }
}
