package com.tf.thinkdroid.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog latest() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void networkDialogOkStoresChoiceAndRunsCallback() {
        Activity activity = activity();
        boolean[] ran = new boolean[1];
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
        new MessageDialog(activity, R.string.do_not_show_again).show(activity.getFragmentManager(), "msg");
        AlertDialog dialog = latest();
        assertEquals(activity.getString(R.string.do_not_show_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
