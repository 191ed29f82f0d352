/*
 * Handles taps on a gallery row's checkbox or its touch area and toggles the matching entry's
 * selection. The tapped view's id is the entry's index in the adapter's items, set by
 * GalleryAdapter when the row is bound. The checkbox state, the entry's flag and the adapter's
 * selectedCount change together, and then the new count is reported.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

final class SelectionClickListener implements View.OnClickListener
{
    final GalleryAdapter adapter;

    SelectionClickListener(GalleryAdapter galleryListAdapter) {
        adapter = galleryListAdapter;
    }

    @Override
    public final void onClick(View view) {
        CheckBox checkBox = null;
        if ((view instanceof CheckBox)) {
            checkBox = (CheckBox)view;
        } else if ((view instanceof RelativeLayout)) {
            // For the touch area, the checkbox is taken to be the layout's first child, and its id
            // is used as the index.
            checkBox = (CheckBox)((RelativeLayout)view).getChildAt(0);
        }
        
        ItemEntry item = (ItemEntry) adapter.items.get(checkBox.getId());
        // Deselecting decrements the count and selecting increments it. For example, with 2
        // selected, a tap on a selected row leaves 1.
        if (item.selected) {
            checkBox.setChecked(false);
            item.selected = false;
        	adapter.selectedCount -= 1;
        } else {
            adapter.selectedCount += 1;
            checkBox.setChecked(true);
            item.selected = true;
        }
        
        adapter.notifySelectionChanged();
    }
}
