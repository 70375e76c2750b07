/*
 * A dialog with a progress bar and an optional message, laid out from `view_progress_dialog`.
 * Setters before `show` only store values; `onCreate`, which runs on first show, finds the views
 * and applies the stored message, spinner visibility and indeterminate flag. After that, only
 * `setIndeterminate` updates the screen directly.
 */
package com.brareria.mvmb.activity.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brareria.mvmb.R;

public class ProgressDialog extends AlertDialog {

	private boolean progressVisible;

	private TextView messageView;

	private ProgressBar progressBar;

	private boolean indeterminate;

	private CharSequence message;

	public ProgressDialog(Context context) {
		super(context);
	}

	private void updateViews() {
		messageView.setText(message);
		// A null or empty message hides the text view; nothing here makes it visible again.
		if (message == null || "".equals(message)) {
			messageView.setVisibility(View.GONE);
		}
		progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
	}

	public void setProgressVisible(boolean visible) {
		this.progressVisible = visible;
	}

	public void setIndeterminate(boolean indeterminate) {
		// Before `onCreate` the progress bar is null, so the flag is kept and applied when the
		// views exist.
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress_dialog);

		progressBar = findViewById(android.R.id.progress);
		messageView = findViewById(R.id.message);

		updateViews();
		setIndeterminate(indeterminate);
	}

	@Override
	public void setMessage(CharSequence message) {
		// Only stored; a call after the dialog is first shown does not change the displayed text.
		this.message = message;
	}
}
