/*
 * Opens AlignDialog on a plain activity. Picking a list row sets selection to that position and
 * dismisses the dialog, while the negative button leaves selection null. The list is found by
 * walking the dialog's view tree, since the test has no id for it.
 */
package com.tf.thinkdroid.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The text align dialog as a shape's align action opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlignDialogTest {

    @Test
    public void choiceBecomesTheSelectionAndCancelDropsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlignDialog dialog = AlignDialog.create(activity, 1, 0);
        dialog.show();
        ListView list = findList(dialog);
        // Clicking position 2 sets selection to 2. Idling the looper lets the dismiss run before
        // isShowing is checked.
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(2), dialog.selection);
        assertFalse(dialog.isShowing());

        AlignDialog other = AlignDialog.create(activity, 1, 1);
        other.show();
        other.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling never sets selection, so it stays null rather than holding the dialog's
        // initial value.
        assertNull(other.selection);
    }

    /**
     * Starts from the decor view so that any ListView the dialog builds is found, wherever it sits
     * in the layout.
     */
    private static ListView findList(AlignDialog dialog) {
        return (ListView) find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first ListView in child order. It returns null when the
     * tree has none, and findList's cast then yields null.
     */
    private static android.view.View find(android.view.View v) {
        if (v instanceof ListView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
