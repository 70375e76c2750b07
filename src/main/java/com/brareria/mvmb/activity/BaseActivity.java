/*
 * Base activity that sets up translucent, tinted system bars and the dialog helper, tries to
 * create an interstitial ad controller, and wires a title bar's left button to close the screen.
 * `onCreate` builds the `ActivityHelper` first, and the `alert`, `toast` and progress methods all
 * pass through it, so they need `onCreate` to have run. `setContentView` looks up the title bar
 * each time a layout is set by resource id.
 */
package com.brareria.mvmb.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.brareria.ads.InterstitialAdController;
import com.brareria.customview.CommonTitleBar;
import com.brareria.mvmb.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; `HOUR` is 60 * 60 * 1000 = 3,600,000 ms.
     */
    protected static final long DAY = 86400000L;
    protected static final long HOUR = 3600000L;
    protected static final long MIN = 60000;
    protected static final long SEC = 1000;
    protected static String LOG_TAG = BaseActivity.class.getName();
    private ActivityHelper mActivityHelper;
    protected final long RETRYTIME_TO_UPDATE = DAY;
    protected final long RETRYTIME_TO_AD_CLICK = DAY;
    protected final long MAX_UPDATE_REMINDER_COUNT = 5;
    /**
     * Read when `onCreate` builds the ad controller, so a subclass must change it before calling
     * `super.onCreate`.
     */
    protected boolean mShowAdMob = true;

    /**
     * Left null when the controller's constructor throws; the failure is only logged.
     */
    protected InterstitialAdController adHelper;

    protected CommonTitleBar titleBar;


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        // Only from API 19 on; older devices keep default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Subclasses can override `getStatusBarColor` to change the tint; the default is the
            // theme's `colorPrimary`.
            tintManager.setStatusBarTintColor(getStatusBarColor());
            tintManager.setStatusBarTintEnabled(true);
        }
    }
	
	public void alert(String title, String message, String buttonText, DialogInterface.OnClickListener onOK, String neutralButton, DialogInterface.OnClickListener onNeutral) {
        this.mActivityHelper.showAlert(title, message, buttonText, onOK, neutralButton, onNeutral);
    }
    public void alert(String title, String message, String buttonText, DialogInterface.OnClickListener onOK, String neutralButton, DialogInterface.OnClickListener onNeutral, Boolean canceledOnTouchOutside) {
        this.mActivityHelper.showAlert(title, message, buttonText, onOK, neutralButton, onNeutral, canceledOnTouchOutside);
    }

    public void dismissProgressDialog() {
        this.mActivityHelper.dismissProgressDialog();
    }

    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // The `true` argument resolves references, so `data` holds the final color value.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public int getStatusBarColor(){
        return getColorPrimary();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivityHelper = new ActivityHelper(this);
        initWindow();
        try {
            adHelper = new InterstitialAdController(this, RETRYTIME_TO_AD_CLICK, mShowAdMob);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error while initializing Ad Helper", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Layouts without a `title_layout` view give null and get no back handler.
        titleBar = findViewById(R.id.title_layout);
        if (titleBar != null){
            titleBar.setLeftBtnOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showProgressDialog(String message) {
        this.mActivityHelper.showProgressDialog(message);
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.mActivityHelper.showProgressDialog(message, cancelable, cancelListener);
    }

    public void toast(String message, int duration) {
        this.mActivityHelper.showToast(message, duration);
    }
}
