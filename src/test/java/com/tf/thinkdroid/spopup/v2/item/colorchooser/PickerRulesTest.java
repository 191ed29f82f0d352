/*
 * Checks table size pickers and natural colour chooser. TableInputView is pushed past its bounds
 * with the increase and decrease listeners. Its row and column counts stop at the limits, the
 * picker disables the end button, and performAction sends {rows, columns} to the ActionPerformer.
 * NaturalColorChooserItem is set to a colour, its lightness bar is moved, and the colour it
 * reports is checked along with the tab state it updates.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.spopup.SPopupActionProvider;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bounds of the table size pickers, and the colour that the natural colour chooser gives. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    /**
     * Implements SPopupActionProvider with UI type 0 for the pickers that ask the activity for it.
     */
    public static class Host extends ActionFrameWorkActivity implements SPopupActionProvider {
        public int getSPopupUIType() {
            return 0;
        }
    }

    @Test
    public void tableSizeStaysWithinThePickersBounds() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Holds the position array passed to performTableInputAction, so the test can read it
        // after the call.
        int[][] inserted = new int[1][];
        host.setActionPerformer(new ActionPerformer() {
            public void performAction(Activity a, int id) { }
            public void performActionWithExtras(Activity a, int id, Intent i) { }
            public void performActionWithExtras(Activity a, Object o, int id) { }
            public void performTableInputAction(Activity a, int id, int[] pos) { inserted[0] = pos; }
        });
        TableInputView table = new TableInputView(host, 77);
        // Twelve clicks take the columns up to maxColumns; the assertion below shows that the
        // count stops there.
        for (int i = 0; i < 12; i++) {
            new ColumnIncreaseListener(table).onClick(null);
        }
        // Five clicks down leave a single row, which is the floor.
        for (int i = 0; i < 5; i++) {
            new RowDecreaseListener(table).onClick(null);
        }
        assertEquals(table.maxColumns, table.columns);
        assertEquals(1, table.rows);
        // At the column limit, the last child of the column picker is disabled.
        assertFalse(((android.view.View) table.columnPicker.getChildAt(table.columnPicker.getChildCount() - 1)).isEnabled());
        new RowIncreaseListener(table).onClick(null);
        table.performAction();
        // The action gets {rows, columns}: one row plus one increase makes 2, and the columns stay
        // at the maximum.
        assertArrayEquals(new int[] { 2, table.maxColumns }, inserted[0]);
    }

    @Test
    public void naturalColourKeepsItsLightnessAndTransparency() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TabState state = new TabState(0);
        NaturalColorChooserItem natural = new NaturalColorChooserItem(host, 55, true, state);
        natural.setId(300);
        List<Object> heard = new ArrayList<>();
        natural.addListener((ValueChangeListener) (value, id) -> heard.add(value));
        natural.layout();

        // 0x800000FF is blue with alpha 0x80 (128): pure blue sits at half lightness, 500 on this
        // bar, and transparency reads 255 - 128 = 127.
        natural.setSelected(0x800000FF);
        assertEquals(500, natural.lightnessBar.getProgress());
        assertEquals(127, natural.transparencyBar.getProgress());
        // Lightness 750 turns blue into (0x80, 0x80, 0xFF), and the alpha stays 0x80, so the item
        // reports 0x808080FF.
        natural.lightnessBar.setProgress(750);
        natural.onAction(null);

        assertEquals(List.of(0x808080FF), heard);
        // onAction also sets the shared TabState index to 1.
        assertEquals(1, state.index);
        // The selected value stays an Integer colour.
        assertTrue(natural.getSelected() instanceof Integer);
    }
}
