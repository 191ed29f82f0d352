/*
 * Creates an action bar for a minimal ActionFrameWorkActivity subclass and adds one item by id. It
 * toggles that item's enabled state and checks that isEnabled reads back the last value set for
 * the id, and yields null for an id that was never added.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An editor's action bar keeps the state of its items by id. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

    /**
     * An empty subclass, so Robolectric can build a concrete activity of the framework type that
     * AbstractActionBar.create is given.
     */
    public static class Host extends ActionFrameWorkActivity {
    }

    @Test
    public void itemStateIsKeptById() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ActionBarManager bar = AbstractActionBar.create(host);
        // Item 11 is added disabled; the following calls switch it on and off through the same id.
        bar.addItem(11, "Save", new ColorDrawable(0xFF3A6EA5), false);
        bar.setItemEnabled(11, true);
        assertTrue(bar.isEnabled(11));
        bar.setItemEnabled(11, false);
        assertFalse(bar.isEnabled(11));
        // an id that is no action item goes to the popup menu, which has no state for it
        assertNull(bar.isEnabled(12));
    }
}
