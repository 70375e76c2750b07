/*
 * Shows progress dialogs, alerts and custom toasts for one activity, running every UI change
 * through `runOnUiThread`. The alert and progress methods share the single `dialog` field: each
 * first asks `dismissDialog` to close the current dialog, then builds and stores a new one.
 * Because both runnables go through `runOnUiThread` in the same order, the old dialog is dismissed
 * before the field is replaced. Both show methods skip creation when the activity is finishing.
 */
package com.brareria.mvmb.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brareria.mvmb.R;

public class DialogHelper {

	/**
	 * The one dialog currently tracked; set by the show methods and cleared on dismiss.
	 */
	private AlertDialog dialog;
	private Activity activity;
	private Toast toast;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Dismisses the currently shown dialog
	 */
	public void dismissDialog() {

			// Also dismissed while the activity is finishing, so its window does not outlive it.
			activity.runOnUiThread(new Runnable() {

				public void run() {
					// Only a dialog still on screen is dismissed and cleared; a hidden one stays
					// referenced.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			});

	}

	public void showProgress(String message) {
		// A cancelable dialog with a visible spinner and no cancel listener.
		showProgressDialog(message, true, null, true);
	}
	
	
	/**
	 * Show toast
	 */
	public void showToast(final String message, final int duration ) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A new toast is built on each call and overwrites the field; the earlier toast is
				// not cancelled here.
				toast = new Toast(activity);
				LayoutInflater inflater = LayoutInflater.from(activity);
				View view = inflater.inflate(R.layout.view_transient_notification, null);
				((TextView) view.findViewById(android.R.id.message)).setText(message);
				toast.setView(view);
				toast.setDuration(duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	public void showAlert(final String title, final String message, final String buttonText,
			final DialogInterface.OnClickListener onOK, final String neutralButton, final DialogInterface.OnClickListener onNeutral) {
		// Calls the full overload with tapping outside turned off.
		showAlert(title, message,  buttonText,
				onOK,  neutralButton,
				 onNeutral, false);
	}
	
	public void showAlert(final String title, final String message, final String buttonText,
			final DialogInterface.OnClickListener onOK, final String neutralButton, final DialogInterface.OnClickListener onNeutral, final Boolean canceledOnTouchOutside) {
		dismissDialog();
		activity.runOnUiThread(new Runnable() {

			public void run() {

				if (activity == null || activity.isFinishing())
					return;
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (title != null) {
					builder.setTitle(title);
				}
				if (message != null) {
					builder.setMessage(message);
				}
				if (buttonText != null) {
					// Null labels leave their button out, so passing both as null gives a dialog
					// with no buttons.
					builder.setPositiveButton(buttonText, onOK);
				}
				
				if (neutralButton != null) {
					builder.setNegativeButton(neutralButton, onNeutral);
				}
				
				dialog = builder.show();
				dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
				// Applied after `show`, so the back key cannot cancel the alert whatever
				// `canceledOnTouchOutside` says.
				dialog.setCancelable(false);
								
			}
		}

		);
	}

	public void showProgressDialog(final String message, final boolean cancelable,
			final DialogInterface.OnCancelListener cancelListener, final boolean progressVisible) {
		dismissDialog();
		activity.runOnUiThread(new Runnable() {

			public void run() {

				if (activity == null || activity.isFinishing())
					return;

				// The message and spinner flag must be set before `show`, because this dialog
				// reads them only when its views are first built.
				dialog = new ProgressDialog(activity);
				dialog.setMessage(message);
				((ProgressDialog) dialog).setProgressVisible(progressVisible);
				dialog.setCancelable(cancelable);
				dialog.setOnCancelListener(cancelListener);
				dialog.show();
				// Tapping outside never cancels a progress dialog, even when `cancelable` is true.
				dialog.setCanceledOnTouchOutside(false);
				
			}
		});

	}

}
