/*
 * Checks the app's shared dialogs on a plain Activity. Each test builds or shows a dialog, idles
 * the main looper so showing and click handlers run, and presses buttons. It then reads the state
 * the dialog leaves: stored preferences, callbacks run, fields left on the dialog, and whether the
 * activity is finishing. latest idles before fetching, so dialogs shown through posted work are
 * already there.
 */
package com.tf.thinkdroid.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling first lets a dialog shown by posted work exist before it is fetched.
     */
    private AlertDialog latest() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void networkDialogOkStoresChoiceAndRunsCallback() {
        Activity activity = activity();
        // A one-element array lets the lambda record the call, since locals captured by it must be
        // effectively final.
        boolean[] ran = new boolean[1];
        // With the final argument true, OK runs the callback, stores the "do not show again" flag
        // in the default preferences, and leaves the activity open.
        NetworkConnectionDialog.show(activity, "Network", "Use mobile data?", () -> ran[0] = true, true);
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ran[0]);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("do_not_show_again_connect_WLAN", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkDialogCancelFinishesOnlyWhenAsked() {
        Activity activity = activity();
        // Cancel finishes the activity only when the final argument is true, as the second round
        // shows.
        NetworkConnectionDialog.show(activity, "Network", "Use mobile data?", () -> { }, false);
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        NetworkConnectionDialog.show(activity, "Network", "Use mobile data?", () -> { }, true);
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageDialogShowsItsMessage() {
        Activity activity = activity();
        // MessageDialog is a fragment shown through the activity's framework fragment manager.
        new MessageDialog(activity, R.string.do_not_show_again).show(activity.getFragmentManager(), "msg");
        AlertDialog dialog = latest();
        assertEquals(activity.getString(R.string.do_not_show_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void hyperlinkDialogHandsBackTextAndUrlOnOk() {
        Activity activity = activity();
        HyperlinkDialog dialog = new HyperlinkDialog(activity);
        dialog.urlEditable = true;
        dialog.setLinkText("site");
        // Starts with no URL, so OK should begin disabled.
        dialog.setUrl(null);
        String[] seen = new String[2];
        dialog.setOnDismissListener(d -> {
            HyperlinkDialog hd = (HyperlinkDialog) d;
            // The dialog leaves active false after OK and true after a cancel, so only an OK hands
            // back text and URL.
            if (!hd.active) {
                seen[0] = hd.linkText;
                seen[1] = hd.url;
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        // an empty or bare-prefix URL keeps OK off
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.hyperlink_url_text)).setText("http://");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.hyperlink_url_text)).setText("http://example.org");
        // A full address turns OK on, and the link text set before showing is kept alongside it.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("site", seen[0]);
        assertEquals("http://example.org", seen[1]);
    }

    @Test
    public void hyperlinkDialogCancelAppliesNothing() {
        HyperlinkDialog dialog = new HyperlinkDialog(activity());
        dialog.urlEditable = true;
        dialog.setUrl("http://example.org");
        boolean[] applied = new boolean[1];
        dialog.setOnDismissListener(d -> applied[0] = !((HyperlinkDialog) d).active);
        dialog.show();
        ShadowLooper.idleMainLooper();
        // A cancel leaves active true, so the listener records nothing applied.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(applied[0]);
    }

    @Test
    public void imageShareDialogPassesChosenFormatAndQuality() {
        ImageShareDialog dialog = new ImageShareDialog(activity());
        int[] chosen = {-1, -1};
        // The listener receives the spinner positions unchanged, here type 1 and quality 2.
        dialog.listener = (type, quality) -> { chosen[0] = type; chosen[1] = quality; };
        dialog.show();
        ShadowLooper.idleMainLooper();
        ((android.widget.Spinner) dialog.findViewById(R.id.share_images_type_spinner)).setSelection(1);
        ((android.widget.Spinner) dialog.findViewById(R.id.share_images_quality_spinner)).setSelection(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chosen[0]);
        assertEquals(2, chosen[1]);
    }

    @Test
    public void progressDialogGoesIndeterminateOnNegativeProgress() {
        ProgressDialog2 dialog = new ProgressDialog2(activity());
        dialog.show();
        // Progress 3 of 10 keeps the bar determinate at 3, and a negative value switches it to
        // indeterminate.
        dialog.setProgress(3, 10);
        ProgressBar bar = dialog.progressBar;
        assertFalse(bar.isIndeterminate());
        assertEquals(3, bar.getProgress());
        dialog.setProgress(-1, 10);
        assertTrue(bar.isIndeterminate());
    }

    @Test
    public void checkBoxDialogReportsConfirmAndCheck() {
        CheckBoxDialog dialog = new CheckBoxDialog(activity());
        dialog.show();
        ShadowLooper.idleMainLooper();
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.confirmed);
        assertTrue(dialog.checked);
    }

    @Test
    public void passwordDialogWaitsForApprovalAndKeepsTheInput() {
        InputDialog dialog = new InputDialog(activity());
        dialog.setPasswordMode(true);
        // The approval rule allows four or more characters, so "abc" (3) keeps OK off and "abcd"
        // (4) turns it on.
        dialog.setApprovalListener(input -> input.length() >= 4);
        String[] seen = new String[1];
        // getLastInput, read when the dialog is dismissed, gives the accepted text.
        dialog.setOnDismissListener(d -> seen[0] = ((InputDialog) d).getLastInput());
        dialog.show();
        ShadowLooper.idleMainLooper();
        EditText field = (EditText) dialog.findViewById(R.id.field_input);
        field.setText("abc");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        field.setText("abcd");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("abcd", seen[0]);
    }

    @Test
    public void canceledInputDialogHasNoInput() {
        InputDialog dialog = new InputDialog(activity());
        boolean[] cancelled = new boolean[1];
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.show();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.field_input)).setText("text");
        // The negative button cancels: the cancel listener runs, isCanceled is true, and the typed
        // "text" is dropped, so the last input is null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertTrue(dialog.isCanceled());
        assertNull(dialog.getLastInput());
    }

    @Test
    public void purchaseDialogOffersTheStoreAndStaysUnpaid() {
        Activity activity = activity();
        int[] dismissed = new int[1];
        // The callback counts dismissals, and exactly one is expected after the positive button.
        PurchaseDialogFragment.show(activity, "Editor", "Buy the full version?", () -> dismissed[0]++);
        AlertDialog dialog = latest();
        assertEquals("Buy the full version?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // no store app here: the store link ends in a notice, and nothing is bought
        assertEquals(activity.getString(R.string.galaxy_apps_not_found), ShadowToast.getTextOfLatestToast());
        // The dialog is dismissed once even though the store could not be opened.
        assertEquals(1, dismissed[0]);
    }
}
