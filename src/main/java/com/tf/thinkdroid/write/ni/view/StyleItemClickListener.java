/*
 * Registered on a TableStyleGridView, it takes the name at the clicked position from the grid's
 * name list, so that list must be in the adapter's order.
 */
package com.tf.thinkdroid.write.ni.view;

import android.view.View;
import android.widget.AdapterView;

/** A table style picked in the grid is applied to the selected table. */
class StyleItemClickListener implements AdapterView.OnItemClickListener {
    final TableStyleGridView gridView;

    StyleItemClickListener(TableStyleGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) gridView.mStyleNameList.get(position);
        // Stored before the action and the refresh, so that getView highlights the newly picked
        // style.
        gridView.mSelectedTableStyleName = name;
        gridView.mActivity.getWriteActionManager().performAction(gridView.getActionId(), name);
        ((android.widget.BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
