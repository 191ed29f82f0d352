/*
 * Lays out the colours from SpopupResources in rows of six swatches, each a bordered
 * GradientDrawable with its own view id from the matching id array. A tap goes to select, which
 * moves the selection mark, stores the colour and marks tab 0 in the tab state. onAction then
 * sends the colour to the activity and to value listeners. setSelected finds a swatch by comparing
 * colours without alpha and reaches it through its id.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

/**
 * The standard colours tab (tab 0) of a colour chooser: a grid of the standard colours; a tap
 * chooses one for the action, as the other colour items do.
 */
public final class StandardColorChooserItem extends ActionItem {
    private final int[] colors;
    private final TabState state;
    private final int columns = 6;
    /**
     * Stays 0 until a swatch is tapped or a colour is set after layout.
     */
    int selectedColor = 0;
    private View selectedView;
    private LinearLayout container;

    public StandardColorChooserItem(Context context, int actionId, TabState state) {
        super(context, actionId);
        this.state = state;
        this.colors = SpopupResources.getStandardColors(context);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public boolean isLayouted() {
        return container != null;
    }

    @Override
    public void layout() {
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.sp_calccolor_colorview_width);
        int space = mContext.getResources().getDimensionPixelSize(R.dimen.sp_calccolor_horizontal_space);
        int[] ids = SpopupResources.getStandardColorIds();
        // A new row starts at every sixth swatch (indices 0, 6, 12 and so on). Index 0 always
        // starts one, so row is never null when a swatch is added.
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new RTLSupportLinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row);
            }
            View swatch = new View(mContext);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(colors[i]);
            shape.setStroke(1, 0xFF7A7A7A);
            swatch.setBackground(shape);
            // The ids come from a separate array that must be at least as long as colors and in
            // the same order, because setSelected looks swatches up by the same index.
            swatch.setId(ids[i]);
            swatch.setFocusable(true);
            final int color = colors[i];
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, color);
                    onAction(null);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Relative margins give each swatch a top gap and an end-side gap, so right-to-left
            // layouts mirror the grid.
            params.setMarginsRelative(0, space, space, 0);
            row.addView(swatch, params);
        }
        super.layout();
    }

    void select(View view, int color) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        view.setSelected(true);
        selectedColor = color;
        state.onChange(0);
    }

    @Override
    public Object getSelected() {
        return Integer.valueOf(selectedColor);
    }

    /** Marks the swatch of the given colour (alpha left out); other colours mark none. */
    @Override
    public void setSelected(Object value) {
        super.setSelected(value);
        // Before layout there are no swatches to mark, so the call returns without storing the
        // colour either.
        if (!(value instanceof Integer) || container == null) {
            return;
        }
        int color = ((Integer) value).intValue();
        // The old mark is cleared first, so a colour outside the grid is still stored but leaves
        // no swatch marked.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
        selectedColor = color;
        for (int i = 0; i < colors.length; i++) {
            // Only the low 24 bits are compared, so 0x80FF0000 would match a swatch of 0xFFFF0000;
            // the first match wins.
            if ((colors[i] & 0xFFFFFF) == (color & 0xFFFFFF)) {
                selectedView = container.findViewById(SpopupResources.getStandardColorIds()[i]);
                selectedView.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onAction(Object data) {
        Intent intent = new Intent();
        intent.putExtra("color", selectedColor);
        // Only an ActionFrameWorkActivity context receives the colour, as the "color" extra; the
        // listeners are then walked over an array copy.
        if (mContext instanceof ActionFrameWorkActivity) {
            ((ActionFrameWorkActivity) mContext).changeColor(mActionId, -1, intent);
        }
        if (mListeners != null) {
            for (ComponentListener listener : mListeners.toArray(new ComponentListener[0])) {
                if (listener instanceof ValueChangeListener) {
                    ((ValueChangeListener) listener).onValueChanged(selectedColor, mId);
                }
            }
        }
    }
}
