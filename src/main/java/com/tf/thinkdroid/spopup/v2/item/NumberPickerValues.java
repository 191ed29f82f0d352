/*
 * Shows an array of number strings in a GridView through a GridItemAdapter. A tap goes to choose,
 * which stores the cell index, redraws the grid, parses the string into a Float and sends it both
 * to the action and to the listeners. setSelected works the other way, finding the cell whose
 * number equals the given value. The index, -1 for none, is the only selection state and survives
 * releaseLayout.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;

import java.util.ArrayList;

/**
 * A grid of numbers to choose from (font sizes, line widths, durations ...): a chosen number goes
 * to the action and, as a Float, to the listeners.
 */
public final class NumberPickerValues extends ActionItem {

    public static final String[] FONT_SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22",
            "24", "26", "28", "36", "48", "72" };

    static final String[] LINE_WIDTHS = { "0.25", "0.5", "0.75", "1", "1.5", "2.25", "3", "4.5", "6" };

    final String[] values;
    final Resources mRes;
    /**
     * Index into values of the chosen cell, or -1 when none is chosen; getSelected and setSelected
     * read and write it.
     */
    int mSeletedItemNumber = -1;
    private final int columns;
    private GridView grid;
    private GridItemAdapter adapter;

    /** The given numbers, or the font sizes when there are none. */
    public NumberPickerValues(Context context, String[] values, int columns, int actionId) {
        super(context, actionId);
        // A null array falls back to FONT_SIZES, so values is never null.
        this.values = values != null ? values : FONT_SIZES;
        this.columns = columns;
        this.mRes = context.getResources();
    }

    /** The line widths, or the font sizes. */
    public NumberPickerValues(Context context, boolean lineWidths, int columns, int actionId) {
        this(context, lineWidths ? LINE_WIDTHS : FONT_SIZES, columns, actionId);
    }

    @Override
    public View getView() {
        return grid;
    }

    @Override
    public void layout() {
        grid = new GridView(mContext);
        grid.setNumColumns(columns);
        grid.setStretchMode(GridView.STRETCH_SPACING);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new GridItemAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        super.layout();
    }

    @Override
    public void releaseLayout() {
        grid = null;
        adapter = null;
    }

    void choose(int position) {
        mSeletedItemNumber = position;
        // The adapter is null before layout and after releaseLayout, and then only the index is
        // kept.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Example: with LINE_WIDTHS, position 4 gives "1.5", which is sent as 1.5f.
        Float value = Float.valueOf(values[position]);
        onAction(mContext, mActionId, value);
        if (mListeners != null) {
            // A copy of the listener list is walked, so a listener may change the list while being
            // told. A listener that implements both interfaces hears of the position first and the
            // value second.
            for (ComponentListener listener : new ArrayList<ComponentListener>(mListeners)) {
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(position, getId());
                }
                if (listener instanceof ValueChangeListener) {
                    ((ValueChangeListener) listener).onValueChanged(value, getId());
                }
            }
        }
    }

    /** The chosen number as a Float, or null. */
    @Override
    public Object getSelected() {
        return mSeletedItemNumber < 0 ? null : Float.valueOf(values[mSeletedItemNumber]);
    }

    /** Marks the cell of the given number (a Number or its text); any other value clears it. */
    @Override
    public void setSelected(Object value) {
        // Cleared first, so null or a value that matches no cell leaves nothing marked.
        mSeletedItemNumber = -1;
        if (value != null) {
            float number;
            try {
                // A Number is taken by its float value and anything else by its text, so Integer
                // 12 and the string "12" both give 12f. Text that does not parse becomes NaN,
                // which equals nothing, so no cell is marked.
                number = value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                number = Float.NaN;
            }
            // There is no break, so if a number appears twice the last matching index wins.
            // Example: 12f matches FONT_SIZES[4].
            for (int i = 0; i < values.length; i++) {
                if (Float.parseFloat(values[i]) == number) {
                    mSeletedItemNumber = i;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComponenetStateChanged(ComponentStates state, Object... params) {
    }
}
