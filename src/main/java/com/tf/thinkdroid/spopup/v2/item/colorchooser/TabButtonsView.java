/*
 * A horizontal LinearLayout that keeps its TabView and one shared long-click listener. Buttons can
 * attach that listener to show their content description as a tooltip.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.DisplayUtils2;

/** The row of tab buttons of a colour chooser; a long press shows a button's name. */
public final class TabButtonsView extends LinearLayout {
    public final TabView owner;

    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            DisplayUtils2.showTooltip(getContext(), v, String.valueOf(v.getContentDescription()));
            // Returning true consumes the long press, so no click is delivered for the same press.
            return true;
        }
    };

    public TabButtonsView(TabView owner, Context context) {
        super(context);
        this.owner = owner;
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
