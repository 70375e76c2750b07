/*
 * Gives an activity one entry point for progress dialogs, toasts and alerts by passing each call
 * to a `DialogHelper` bound to that activity. It adds no logic of its own; all dialog state lives
 * in the helper.
 */
package com.brareria.mvmb.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.brareria.mvmb.activity.dialog.DialogHelper;

public class ActivityHelper {
    static final String TAG = ActivityHelper.class.getSimpleName();
    private Activity activity;
    private DialogHelper dialogHelper;

    public ActivityHelper(Activity activity){
        this.activity = activity;
        // One helper per activity, so all dialogs shown through this object share one
        // current-dialog slot.
        this.dialogHelper = new DialogHelper(this.activity);
    }

    public void dismissProgressDialog() {
        dialogHelper.dismissDialog();
    }

    public void showProgressDialog(String message) {
        this.dialogHelper.showProgress(message);
    }

    public void showToast(String msg, int duration) {
        this.dialogHelper.showToast(msg, duration);
    }
    /**
     * The neutral label and listener become the dialog's negative button in `DialogHelper`.
     */
    public void showAlert(String title, String message, String buttonText, DialogInterface.OnClickListener onOK, String neutralButton, DialogInterface.OnClickListener onNeutral){
        this.dialogHelper.showAlert(title, message, buttonText, onOK, neutralButton, onNeutral);
    }

    public void showAlert(String title, String message, String buttonText, DialogInterface.OnClickListener onOK, String neutralButton, DialogInterface.OnClickListener onNeutral, Boolean canceledOnTouchOutside){
        this.dialogHelper.showAlert(title, message, buttonText, onOK, neutralButton, onNeutral, canceledOnTouchOutside);
    }

    /**
     * Always shows the spinner; only cancelability and the cancel listener vary.
     */
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dialogHelper.showProgressDialog(message, cancelable, cancelListener, true);
    }
}
