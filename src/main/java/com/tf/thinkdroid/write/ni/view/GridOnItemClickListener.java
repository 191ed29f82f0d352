/*
 * Registered on a StyleGridView's list, it reads the StyleInfo at the clicked position and runs a
 * write action through the grid's activity, passing the style's name.
 */
package com.tf.thinkdroid.write.ni.view;

import android.view.View;
import android.widget.AdapterView;

import com.tf.ni.StyleInfo;

/** A style picked in the styles list is applied to the paragraphs of the selection. */
class GridOnItemClickListener implements AdapterView.OnItemClickListener {
    final StyleGridView gridView;

    GridOnItemClickListener(StyleGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold StyleInfo items, or this cast fails.
        StyleInfo style = (StyleInfo) parent.getItemAtPosition(position);
        gridView.mActivity.getWriteActionManager().performAction(8888099, style.name);
    }
}
