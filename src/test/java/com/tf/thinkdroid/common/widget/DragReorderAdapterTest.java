/*
 * ArrangeableListView wraps whatever adapter it is given in a DragReorderAdapter. While a row is
 * being dragged, the wrapper reports items in the order the list would have after the drop, and
 * the underlying data keeps its order. Every row view comes wrapped in a DragItemHolder.
 */
package com.tf.thinkdroid.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Arranging a list: while a row is dragged the list shows it at its target, the data unchanged. */
@RunWith(RobolectricTestRunner.class)
public class DragReorderAdapterTest {

    @Test
    public void draggedRowShowsAtTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayAdapter<String> data = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"A", "B", "C", "D", "E"});
        ArrangeableListView list = new ArrangeableListView(activity);
        list.setAdapter(data);
        // getAdapter returns the wrapper rather than the ArrayAdapter that was set.
        DragReorderAdapter adapter = (DragReorderAdapter) list.getAdapter();

        adapter.setDragging(true, 1);
        // Dragging B from 1 to 3 moves C and D up one place, giving ACDBE. With target 0, A moves
        // down one place instead, giving BACDE.
        adapter.targetPosition = 3;
        assertEquals("ACDBE", shown(adapter));
        adapter.targetPosition = 0;
        assertEquals("BACDE", shown(adapter));
        // Once dragging stops, the original order shows again, because the data itself was never
        // reordered.
        adapter.setDragging(false, -1);
        assertEquals("ABCDE", shown(adapter));
        // every row comes inside a holder with its drag handle first
        assertEquals(2, ((DragItemHolder) adapter.getView(0, null, new FrameLayout(activity))).getChildCount());
    }

    private static String shown(DragReorderAdapter adapter) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            s.append(adapter.getItem(i));
        }
        return s.toString();
    }
}
