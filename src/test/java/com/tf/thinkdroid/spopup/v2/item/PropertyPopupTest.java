/*
 * Covers two popup items inside a real activity. A GridItem of shape styles is shown in a
 * TFPopupWindow, and a click on one cell passes the action id and the chosen style to the
 * activity's ActionPerformer. The same click tells the value listener and then the selection
 * listener. A GroupButtonItem runs its action only while enabled. Each test swaps in an
 * ActionPerformer that records what it receives.
 */
package com.tf.thinkdroid.spopup.v2.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.GridView;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A shape style popup: it opens, shows the style grid, and a choice reaches the listener and the action. */
@RunWith(RobolectricTestRunner.class)
public class PropertyPopupTest {

    /**
     * A bare ActionFrameWorkActivity, used only as a context and as the holder of the
     * ActionPerformer.
     */
    public static class Host extends ActionFrameWorkActivity {
    }

    @Test
    public void chosenStyleReachesTheListenerAndTheAction() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // One-element arrays let the anonymous performer write back results that the test reads
        // afterwards.
        int[] action = {0};
        Intent[] extras = new Intent[1];
        host.setActionPerformer(new ActionPerformer() {
            public void performAction(Activity a, int id) { }
            public void performActionWithExtras(Activity a, int id, Intent i) { action[0] = id; extras[0] = i; }
            public void performActionWithExtras(Activity a, Object o, int id) { }
            public void performTableInputAction(Activity a, int id, int[] pos) { }
        });

        // 4242 is the action id that the click must later pass to performActionWithExtras.
        GridItem styles = new GridItem(host, StyleCatalog.getShapeStyles(), 3, 4242);
        styles.setId(100);
        List<String> heard = new ArrayList<>();
        // Registered first and heard first: a click tells the value listener before the selection
        // listener.
        styles.addListener((ValueChangeListener) (value, id) -> heard.add("value " + value + " of " + id));
        styles.addListener((ItemSelectionListener) (index, id) -> heard.add("cell " + index + " of " + id));
        // layout() builds the GridView, and getView returns it from here on.
        styles.layout();

        // PopupDimens reads this static field, so it is set before the TFPopupWindow is built.
        PopupDimens.resources = host.getResources();
        TFPopupWindow popup = new TFPopupWindow(host);
        popup.setContent(styles.getView());
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Runs the work posted to the main looper so that the window is actually showing before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) styles.getView();
        // The shape style catalog fills 36 cells.
        assertEquals(36, grid.getAdapter().getCount());

        grid.performItemClick(null, 7, 7);   // second row, second column: style 11
        // The grid's action id, not its item id of 100, goes to the performer.
        assertEquals(4242, action[0]);
        // The chosen style travels in the "selectedGridItem" extra, which makes it 11 for position
        // 7.
        assertEquals(11, extras[0].getIntExtra("selectedGridItem", -1));
        // The value listener gets the style (11) and the selection listener the position (7); both
        // get the item id 100.
        assertEquals(List.of("value 11 of 100", "cell 7 of 100"), heard);
        // getSelected afterwards returns the style, not the position.
        assertEquals(11, styles.getSelected());
    }

    @Test
    public void groupButtonRunsItsActionOnlyWhenEnabled() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<Integer> performed = new ArrayList<>();
        host.setActionPerformer(new ActionPerformer() {
            public void performAction(Activity a, int id) { performed.add(id); }
            public void performActionWithExtras(Activity a, int id, Intent i) { }
            public void performActionWithExtras(Activity a, Object o, int id) { }
            public void performTableInputAction(Activity a, int id, int[] pos) { }
        });
        // 8888045 is the action the button runs, and setId gives it 200 as its item id.
        GroupButtonItem bold = new GroupButtonItem(host, com.estrong.office.document.editor.global.R.drawable.sp_btn_edit_normal, 8888045, "Bold");
        bold.setId(200);
        List<Integer> heard = new ArrayList<>();
        bold.addListener((ItemSelectionListener) (index, id) -> heard.add(id));
        bold.layout();
        bold.getView().performClick();
        // One click runs the action once with the action id, and the listener hears the item id.
        assertEquals(List.of(8888045), performed);
        assertEquals(List.of(200), heard);
        bold.setEnabled(false);
        bold.getView().performClick();
        // A click on the disabled button does not run the action again.
        assertEquals(1, performed.size());
    }
}
