/*
 * Drives the sheet protection popup. The protect toggle enables or disables the fourteen option
 * items that follow it. Two option items are kept so that the first being checked means the second
 * is too. The confirm item gathers every check state and one text value into ActionExtras for its
 * ActionItem, then calls dismissIfIdle. The opening item presets three checks and opens the menu,
 * but only when the protection action's state is 0.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.action.SheetProtectionAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;

/** Configures the behavior of the sheet protection menu. */
public final class SheetProtectionHandler implements ItemSelectionListener {
    public SheetProtectionHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onItemSelected(int groupId, int itemId) {
        CalcPopupMenuHelper helper = this.owner;
        // manager is read once and used for every content lookup below.
        SPopupManager manager = helper.depthMenu;
        helper = this.owner;
        // ids and index are reassigned before each lookup, but they always hold owner.itemIds and
        // the index of the item read next.
        int[] ids = helper.itemIds;
        int index = 134;
        // itemId is tested in order against the entries at 134, 138, 139, 133 and 131, and then
        // against the back action.
        if(itemId == ids[index]) {
            helper = this.owner;
            ids = helper.itemIds;
            index = 132;
            DepthContent content = manager.getContent(ids[index]);
            helper = this.owner;
            ids = helper.itemIds;
            index = 134;
            // The toggle's current selection decides the enabled state of the items at 135 through
            // 148; clearing it disables all fourteen.
            boolean enabled = content.findItemById(ids[index]).isSelected();
            helper = this.owner;
            ids = helper.itemIds;
            index = 135;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 136;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 137;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 138;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 139;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 140;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 141;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 142;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 143;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 144;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 145;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 146;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 147;
            content.findItemById(ids[index]).setEnabled(enabled);
            helper = this.owner;
            ids = helper.itemIds;
            index = 148;
            content.findItemById(ids[index]).setEnabled(enabled);
        } else {
            helper = this.owner;
            if(itemId == helper.itemIds[138]) {
                helper = this.owner;
                ids = helper.itemIds;
                index = 132;
                DepthContent content = manager.getContent(ids[index]);
                // Checking the item at 138 forces the item at 139 on, so the state with 138
                // selected and 139 cleared cannot remain.
                if(content.findItemById(this.owner.itemIds[138]).isSelected() && !content.findItemById(this.owner.itemIds[139]).isSelected()) {
                    content.findItemById(this.owner.itemIds[139]).setSelected(true);
                }
            } else {
                helper = this.owner;
                if(itemId == helper.itemIds[139]) {
                    helper = this.owner;
                    ids = helper.itemIds;
                    index = 132;
                    DepthContent content = manager.getContent(ids[index]);
                    // This is the mirror rule: clearing 139 while 138 is checked clears 138 as
                    // well. Together the two branches keep 138 checked only when 139 is checked.
                    if(!content.findItemById(this.owner.itemIds[139]).isSelected() && content.findItemById(this.owner.itemIds[138]).isSelected()) {
                        content.findItemById(this.owner.itemIds[138]).setSelected(false);
                    }
                } else {
                    helper = this.owner;
                    if(itemId == helper.itemIds[133]) {
                        // The confirm branch reads states from the content whose id is
                        // savedMenuId, not from the content at itemIds[132] that the other
                        // branches use.
                        DepthContent content = manager.getContent(this.owner.savedMenuId);
                        ActionExtras extras = new ActionExtras();
                        helper = this.owner;
                        index = 134;
                        // Key 11 carries the protect toggle. Keys 0 to 10 carry indexes 138 to 148
                        // in order, key n coming from index 138 + n, so index 140 becomes key 2.
                        Boolean selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("11", selected);
                        helper = this.owner;
                        index = 138;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("0", selected);
                        helper = this.owner;
                        index = 139;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("1", selected);
                        helper = this.owner;
                        index = 140;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("2", selected);
                        helper = this.owner;
                        index = 141;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("3", selected);
                        helper = this.owner;
                        index = 142;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("4", selected);
                        helper = this.owner;
                        index = 143;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("5", selected);
                        helper = this.owner;
                        index = 144;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("6", selected);
                        helper = this.owner;
                        index = 145;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("7", selected);
                        helper = this.owner;
                        index = 146;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("8", selected);
                        helper = this.owner;
                        index = 147;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("9", selected);
                        helper = this.owner;
                        index = 148;
                        selected = Boolean.valueOf(content.findItemById(helper.itemIds[index]).isSelected());
                        extras.put("10", selected);
                        helper = this.owner;
                        index = 136;
                        // Key 12 carries the text of the item at 136, taken through toString
                        // rather than as a selection state.
                        String text = content.findItemById(helper.itemIds[index]).toString();
                        extras.put("12", text);
                        // The ActionItem is the confirm item itself, found by the selected id in
                        // the same content, and it receives the finished extras before
                        // dismissIfIdle runs.
                        ActionItem action = (ActionItem)content.findItemById(itemId);
                        action.onAction(extras);
                        this.owner.dismissIfIdle();
                    } else {
                        helper = this.owner;
                        if(itemId == helper.itemIds[131]) {
                            helper = this.owner;
                            SheetProtectionAction protection = (SheetProtectionAction)helper.activity.getAction(R.id.calc_act_sheet_protection);
                            // When state is not 0 the branch does nothing: no presets are applied
                            // and the sub-menu is not opened.
                            if(protection.state == 0) {
                                helper = this.owner;
                                ids = helper.itemIds;
                                index = 132;
                                int contentId = ids[index];
                                DepthContent content = manager.getContent(contentId);
                                // Presets the toggle and the paired items 138 and 139 as checked,
                                // which keeps the pairing rule, before the content is opened with
                                // number 5.
                                content.findItemById(this.owner.itemIds[134]).setSelected(true);
                                content.findItemById(this.owner.itemIds[138]).setSelected(true);
                                content.findItemById(this.owner.itemIds[139]).setSelected(true);
                                helper = this.owner;
                                helper.saveMenuState(content.getId(), 5);
                            }
                        } else {
                            helper = this.owner;
                            // Only the back action remains; every other id falls through with no
                            // effect.
                            if(itemId == R.id.common_action_back) {
                                helper.restoreMenuState();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Helper that supplies the popup manager, item ids, activity and menu state calls.
     */
    final CalcPopupMenuHelper owner;
}
