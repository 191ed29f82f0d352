package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

/**
 * Toggles one gallery entry and keeps the adapter's selected count in step.
 */
final class SelectionClickListener implements View.OnClickListener
{
    final GalleryAdapter adapter;

    SelectionClickListener(GalleryAdapter paramGalleryListAdapter) {
        adapter = paramGalleryListAdapter;
    }

    @Override
    public final void onClick(View paramView) {
        CheckBox localCheckBox = null;
        if ((paramView instanceof CheckBox)) {
            localCheckBox = (CheckBox)paramView;
        } else if ((paramView instanceof RelativeLayout)) {
            // The check box must be the layout's first child.
            localCheckBox = (CheckBox)((RelativeLayout)paramView).getChildAt(0);
        }
        
        // The view id holds the item position, as set in getView.
        ItemEntry localItem = (ItemEntry) adapter.items.get(localCheckBox.getId());
        if (localItem.selected) {
            localCheckBox.setChecked(false);
            localItem.selected = false;
        	adapter.selectedCount -= 1;
        } else {
            adapter.selectedCount += 1;
            localCheckBox.setChecked(true);
            localItem.selected = true;
        }
        
        adapter.notifySelectionChanged();
    }
}
