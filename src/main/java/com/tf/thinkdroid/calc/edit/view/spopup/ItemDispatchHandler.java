/*
 * Opens shape format sub-menus. Each known item id maps to a target content id and a number passed
 * to the helper's saveMenuState, and unknown ids are ignored. The line width item reopens the
 * content given at construction by its own id.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class ItemDispatchHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if(itemId == this.owner.itemIds[164]) {
            this.owner.saveMenuState(this.owner.itemIds[166], 1);
        } else if(itemId == R.id.calc_act_format_shape_line_width) {
            this.owner.saveMenuState(this.content.getId(), 2);
        } else if(itemId == this.owner.itemIds[170]) {
            this.owner.saveMenuState(this.owner.itemIds[172], 3);
        } else if(itemId == this.owner.itemIds[174]) {
            this.owner.saveMenuState(this.owner.itemIds[175], 4);
        } else if(itemId == this.owner.itemIds[177]) {
            this.owner.saveMenuState(this.owner.itemIds[178], 5);
        } else if(itemId == this.owner.itemIds[183]) {
            // Unlike the other branches, this one passes the index given at construction instead
            // of a fixed number, so each instance opens the same content with its own value.
            this.owner.saveMenuState(this.owner.itemIds[184], this.index);
        } else if(itemId == this.owner.itemIds[180]) {
            this.owner.saveMenuState(this.owner.itemIds[181], 6);
        }

    }

    ItemDispatchHandler(CalcPopupMenuHelper helper, DepthContent content, int index) {
        this.owner = helper;
        this.content = content;
        this.index = index;
    }

    final CalcPopupMenuHelper owner;
    final DepthContent content;
    final int index;
}
