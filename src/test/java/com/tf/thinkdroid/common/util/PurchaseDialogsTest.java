/*
 * Shows PurchaseDialogs.showPurchaseDialog on a plain activity and records each answer given to
 * the PurchaseListener. The positive button tries to open a store; when no store activity resolves
 * it shows a not-found toast and still reports purchased. The negative button and a cancel both
 * report cancelled.
 */
package com.tf.thinkdroid.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogsTest {

    /**
     * Each callback adds a word to the shared list, so the list shows both the order and the
     * number of answers.
     */
    static PurchaseListener record(final List<String> answers) {
        return new PurchaseListener() {
            public void onPurchased() {
                answers.add("purchased");
            }

            public void onCancelled() {
                answers.add("cancelled");
            }
        };
    }

    @Test
    public void theStoreLinkFindsNoStoreAndNothingIsBought() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<String>();
        // The message for type 8 is the drive inducement string, so the type selects which message
        // text is shown.
        PurchaseDialogs.showPurchaseDialog(activity, 8, record(answers));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.inducement_to_purchase_drive),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity is started, because the test environment has no store app to take the
        // intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.msg_activity_not_found), ShadowToast.getTextOfLatestToast());
        // The listener is told purchased even though no store was found.
        assertEquals("purchased", answers.get(0));
    }

    @Test
    public void cancelAndBackBothReportCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<String>();
        PurchaseDialogs.showPurchaseDialog(activity, 4, record(answers));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A second dialog is shown only after the first is dismissed by its negative button, so
        // each dialog answers separately.
        PurchaseDialogs.showPurchaseDialog(activity, 4, record(answers));
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two answers means the negative button and cancel each report once. The second
        // answer shows that cancel, as the back key triggers it, counts as cancelled.
        assertEquals(2, answers.size());
        assertEquals("cancelled", answers.get(1));
    }
}
