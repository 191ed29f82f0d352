/*
 * Runs TextEncodingDialog.show on temporary files and watches the callback. Bytes that could be
 * several encodings bring up a dialog whose OK reports a charset, and that dialog previews the
 * whole file text. A file starting with a UTF-8 byte order mark is reported as UTF-8 with no
 * dialog at all. The callback writes into the shared field chosen, which stays null until a choice
 * or a cancel arrives; a cancel sets it to the marker string cancel.
 */
package com.tf.thinkdroid.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opening a text file: a certain encoding is taken at once, an uncertain one is asked for. */
@RunWith(RobolectricTestRunner.class)
public class TextEncodingDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The last result reported to the callback. JUnit makes a fresh instance for each test, so it
     * starts null in each one.
     */
    private String chosen;

    private final EncodingSelectionCallback callback = new EncodingSelectionCallback() {
        public void onEncodingSelected(String charset) { chosen = charset; }
        public void onCancel() { chosen = "cancel"; }
    };

    /**
     * Writes the bytes to a new file in the per-test temporary folder and wraps it for the dialog,
     * so each test reads real file content.
     */
    private FileRoBinary file(byte[] bytes) throws Exception {
        File f = folder.newFile();
        Files.write(f.toPath(), bytes);
        return new FileRoBinary(f);
    }

    @Test
    public void uncertainTextAsksAndTakesTheChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two plain ASCII letters read the same in many charsets, and the test expects the dialog
        // to ask rather than pick one.
        TextEncodingDialog.show(activity, file("ab".getBytes("ISO-8859-1")), callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is chosen until the user answers the dialog.
        assertNull(chosen);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(chosen);
        // Charset.forName(...).name() returns the canonical name, so this holds only if the
        // callback got a canonical charset name and not an alias.
        assertEquals(Charset.forName(chosen).name(), chosen);
    }

    @Test
    public void thePreviewShowsTheWholeTextInTheChosenEncoding() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String text = "Pears 3, plums 7 and apples 12 for each basket of the market stall.";
        TextEncodingDialog.show(activity, file(text.getBytes("ISO-8859-1")), callback);
        // Idles the main looper so that any posted work finishes before the preview is read.
        ShadowLooper.idleMainLooper();
        // the dialog's view: the encodings' spinner, then the scrolled preview
        android.view.ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        // Index 1 of the custom area's first child is the scroll view, and the scroll view's first
        // child holds the text. Changing the dialog layout breaks these indexes.
        android.view.ViewGroup scroll = (android.view.ViewGroup) ((android.view.ViewGroup) custom.getChildAt(0)).getChildAt(1);
        assertEquals(text, ((android.widget.TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void certainTextIsTakenWithoutAsking() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These three bytes form the UTF-8 byte order mark, which makes the encoding certain.
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        // The accented letters become multi-byte UTF-8 sequences after the mark.
        byte[] text = "h\u00e9llo w\u00f6rld, \u00fcber alles".getBytes("UTF-8");
        byte[] all = new byte[bom.length + text.length];
        System.arraycopy(bom, 0, all, 0, 3);
        System.arraycopy(text, 0, all, 3, text.length);
        TextEncodingDialog.show(activity, file(all), callback);
        // chosen is checked without idling the looper, so the answer arrived while show itself
        // ran.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("UTF-8", chosen);
    }
}
