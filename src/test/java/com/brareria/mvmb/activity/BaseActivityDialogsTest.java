/*
 * Exercises BaseActivity's dialog helpers on a plain BaseActivity. It checks an alert with title,
 * message and two buttons that cannot be cancelled, and the custom ProgressDialog showing its
 * message and being dismissed. It also checks that an empty progress message is hidden while the
 * spinner stays, and that a toast shows its text.
 */
package com.brareria.mvmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brareria.mvmb.R;
import com.brareria.mvmb.activity.dialog.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityDialogsTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so dialogs attach to a live window.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void alertShowsTitleMessageButtonsAndIsNotCancelable() {
        activity.alert("Title", "Message", "OK", null, "Cancel", null);
        // Robolectric keeps the dialog most recently shown, which here is the alert.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Not cancelable, so back cannot close it and only a button does.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void progressDialogShowsMessageAndIsDismissed() {
        activity.showProgressDialog("Loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // The message lives in the dialog's own layout under R.id.message.
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        activity.dismissProgressDialog();
        // The same dialog object is no longer showing after dismissProgressDialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogHidesEmptyMessage() {
        // An empty message hides the text view, while the progress spinner stays visible.
        activity.showProgressDialog("", false, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.message).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.progress).getVisibility());
    }

    @Test
    public void toastShowsText() {
        activity.toast("Saved", Toast.LENGTH_SHORT);
        Toast toast = ShadowToast.getLatestToast();
        // Read through the toast's own view under android.R.id.message.
        assertEquals("Saved", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
    }
}
