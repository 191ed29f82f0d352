/*
 * Opens home, picks the font download entry from its menu and checks that an activity is started
 * for a result with request code 122. It then builds that activity from the recorded intent and
 * reads the message of the alert it shows. After the positive button is pressed, it checks that
 * the activity finishes with RESULT_CANCELED.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.shared.SharedInstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Installing the shared fonts and templates package from the menu: the store has no package for
 * this program, so the install stops with its message and nothing is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedInstallTest {
    @Test
    public void stopsWhenTheStoreHasNoPackage() {
        HomeActivity home = Home.open();
        Home.menu(home, R.id.menu_font_download);
        // Robolectric only records startActivityForResult and does not run the started activity,
        // so the intent and request code are read back from home's shadow.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(122, started.requestCode);

        // Building from the recorded intent gives the activity the same extras the menu put in,
        // and setup takes it through create, start and resume.
        SharedInstallActivity install = Robolectric.buildActivity(SharedInstallActivity.class, started.intent).setup().get();
        // Idling runs the work that has been posted, so the dialog is showing before
        // getLatestDialog fetches it.
        Home.idle();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(install.getString(R.string.disconnect_network),
                ((TextView) stop.findViewById(android.R.id.message)).getText().toString());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling is only posted, so without this idle isFinishing and the result
        // code would still read as before the click.
        Home.idle();
        assertTrue(install.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(install).getResultCode());
    }
}
