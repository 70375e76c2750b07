/*
 * Builds, without showing, an alert dialog whose title, message and button labels come from string
 * resources. All three buttons share one click listener, which tells them apart by its which
 * argument: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. The caller must call show on the
 * returned dialog.
 */
package com.brareria.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brareria.mvmb.R;

public class RateAppDialog {
    public static Dialog createRateAppDialog(Context context, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getString(R.string.dialog_rate_app_title));
        dialog.setMessage(context.getString(R.string.dialog_rate_app_text));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_positive_button_text), listener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.dialog_negative_button_text), listener);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.dialog_neutral_button_text), listener);

        return dialog;
    }

}
