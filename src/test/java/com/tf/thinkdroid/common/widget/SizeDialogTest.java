/*
 * Builds a size dialog over a started activity and edits its width and height fields. It checks
 * three things: the other field follows at the starting ratio, a value past the limits disables
 * OK, and OK passes the final size to the callback.
 */
package com.tf.thinkdroid.common.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A picture resize: the ratio is kept, the maximum holds, and OK hands the size back. */
@RunWith(RobolectricTestRunner.class)
public class SizeDialogTest {

    @Test
    public void keepsTheRatioAndHandsBackTheSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] size = new int[2];
        // A starting size of 400 by 200 gives a ratio of 2. The callback copies width and height
        // into size, so the last assertion reads what OK delivered.
        SizeDialog dialog = SizeDialog.create(activity, 400, 200, 800, 800,
                (d, w, h) -> { size[0] = w; size[1] = h; });
        dialog.show();
        EditText width = (EditText) dialog.findViewById(R.id.size_width);
        EditText height = (EditText) dialog.findViewById(R.id.size_height);
        // A width of 300 divided by the ratio 2 gives the expected height of 150.
        width.setText("300");
        assertEquals("150", height.getText().toString());
        // 900 exceeds both 800 limits passed to create, so OK is expected to be disabled.
        height.setText("900");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // A height of 100 times the ratio 2 drives the width to 200, which is the pair OK must
        // hand back.
        height.setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that any work the click posted runs before the callback's
        // result is read.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new int[] {200, 100}, size);
    }
}
