/*
 * Opens a tabbed property popup through SPopupManager inside a real activity, shows it, and clicks
 * its items. The host activity builds the manager in onCreate, after its content view, and hands
 * it out through SPopupHost. The test then checks the steps in order. A top-level choice reaches
 * the popup's listener, a depth panel opens over the popup and reports its own choice, closing the
 * panel shows the popup again, and dismiss hides everything.
 */
package com.tf.thinkdroid.spopup.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.spopup.v2.item.CheckItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tabbed property popup opens over the document, shows its items, and a choice reaches its listener. */
@RunWith(RobolectricTestRunner.class)
public class SPopupManagerTest {

    /**
     * The manager is created after setContentView, so the activity already has a content view when
     * the manager is built.
     */
    public static class Host extends ActionFrameWorkActivity implements SPopupHost {
        SPopupManager popups;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            popups = new SPopupManager(this);
        }

        @Override
        public SPopupManager getSPopupManagerV2() {
            return popups;
        }
    }

    @Test
    public void popupShowsItsItemsAndTellsTheChoice() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SPopupManager manager = host.getSPopupManagerV2();
        // Built without showing; items and listeners are added before show.
        BasePopupView popup = manager.createPopup(false);
        popup.addActionItem("Text", R.drawable.sp_btn_color_standard, 8888001);
        popup.addItem("Effect", R.drawable.sp_btn_color_spectrum);
        CheckItem bold = new CheckItem(host, "Bold", 8888045);
        popup.addItemWithAction("bold", bold);
        List<String> heard = new ArrayList<>();
        popup.addListener((ItemSelectionListener) (index, id) -> heard.add(index + ":" + id));

        // Nothing is visible before this call; afterwards the bold item's view is on screen.
        manager.show(popup, -1);

        assertTrue(manager.isShowing());
        assertTrue(bold.getView().isShown());
        // findItem looks an item up by the id it was constructed with.
        assertSame(bold, popup.findItem(8888045));
        bold.getView().performClick();
        // The click reports index -1 and the item's id, and it leaves the check item selected.
        assertEquals(List.of("-1:" + bold.getId()), heard);
        assertTrue(bold.isSelected());

        // A depth panel is made by the manager and needs a row before items go into it.
        DepthContent sizes = manager.createContent();
        sizes.addRow();
        CheckItem large = new CheckItem(host, "Large", 8888046);
        sizes.addItem("size", large);
        sizes.addListener((ItemSelectionListener) (index, id) -> heard.add("depth " + id));
        // The panel is opened by its own id at depth 1, over the popup already shown.
        manager.showDepthContent(sizes.getId(), 1);
        assertTrue(large.getView().isShown());
        large.getView().performClick();
        // Index 1 is the panel's click, after the earlier bold entry.
        assertEquals("depth " + large.getId(), heard.get(1));
        manager.hideDepthContent(sizes.getId(), 1);
        // Hiding the panel hides its items and leaves the popup's items shown.
        assertFalse(large.getView().isShown());
        assertTrue(bold.getView().isShown());

        // Dismissing hides the popup's items as well.
        manager.dismiss();
        assertFalse(manager.isShowing());
        assertFalse(bold.getView().isShown());
    }
}
