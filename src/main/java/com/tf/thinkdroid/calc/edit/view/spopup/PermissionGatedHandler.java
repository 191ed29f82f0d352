/*
 * Opens three sub-menus from their item ids through saveMenuState. The third requires the storage
 * write permission first and passes the mode given at construction.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

import java.util.ArrayList;

public final class PermissionGatedHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if(itemId == this.owner.itemIds[149]) {
            this.owner.saveMenuState(this.owner.itemIds[150], 1);
        } else {
            CalcPopupMenuHelper helper;
            if(itemId == this.owner.itemIds[153]) {
                this.owner.saveMenuState(this.owner.itemIds[155], 2);
            } else if(itemId == this.owner.itemIds[160]) {
                ArrayList permissions = new ArrayList();
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                helper = this.owner;
                // The sub-menu opens only when ensurePermissions returns true; on false this
                // method changes nothing.
                if(PermissionUtils.ensurePermissions(helper.activity, permissions, 11)) {
                    helper = this.owner;
                    helper.saveMenuState(this.owner.itemIds[161], this.mode);
                }
            }
        }

    }

    public PermissionGatedHandler(CalcPopupMenuHelper helper, int mode) {
        this.owner = helper;
        this.mode = mode;
    }

    final CalcPopupMenuHelper owner;
    /**
     * Number passed to saveMenuState once the permission check succeeds.
     */
    final int mode;
}
