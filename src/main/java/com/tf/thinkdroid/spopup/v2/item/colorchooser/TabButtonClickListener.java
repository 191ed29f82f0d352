/*
 * A non-zero position sends colour 0 to that action and stops. Position 0 unmarks the button
 * stored under the tab state's current index, marks this one, shows its tab's content and records
 * its tab index.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.util.SparseArray;
import android.view.View;

import com.tf.thinkdroid.spopup.v2.item.ActionItem;

/**
 * A tab button shows its tab's colours and becomes the selected one; the "none" button (made
 * with an action id as its position) runs that action instead.
 */
final class TabButtonClickListener implements View.OnClickListener {
    final TabButton button;

    TabButtonClickListener(TabButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        TabView view = button.owner;
        if (button.position != 0) {
            // none is the transparent colour, whose alpha 0 the colour actions take for no colour
            ActionItem.onAction(TabView.contextOf(view), button.position, Integer.valueOf(0));
            return;
        }
        SparseArray buttons = TabView.getButtons(view);
        // Buttons are looked up by tab index; when none is stored there the result is null and
        // nothing is unmarked.
        TabButton previous = (TabButton) buttons.get(view.state.index);
        if (previous != null) {
            previous.setSelected(false);
        }
        button.setSelected(true);
        // Content is switched before the index is stored, so the state's index still names the old
        // tab while showContent runs.
        view.showContent(button.tabIndex);
        view.state.setIndex(button.tabIndex);
    }
}
