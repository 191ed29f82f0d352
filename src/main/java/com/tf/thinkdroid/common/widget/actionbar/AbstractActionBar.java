/*
 * Shared base of the action bar wrapper. Item calls are routed by the type stored for each id,
 * either to the ActionItemManager that holds item properties or to the popup menu state object.
 * Title, limited-mode and refresh flags are kept here and turned into a visible title by the
 * subclass's updateTitleMode. Item changes reach the screen only when the item store's changed
 * flag is set and invalidateMenu is called, as refresh does.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenu;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.common.widget.popup.ItemStateManager;

public abstract class AbstractActionBar implements ActionBarManager {
    /**
     * Read by the subclass when it builds menu entries; an entry is shown only if this is true and
     * the item's own visibility is VISIBLE.
     */
    protected boolean itemsVisible = false;
    protected ActionFrameWorkActivity activity;
    protected ActionbarListener menuListener;
    protected ActionMenu popupMenu;
    protected ActionItemManager items;
    /**
     * Set by the first applyOrientation call; once true, updateTitleMode shows the title in both
     * portrait and landscape outside limited mode.
     */
    protected boolean initialized;

    public AbstractActionBar(ActionFrameWorkActivity activity) {
        this.initialized = false;
        this.activity = activity;
        this.items = new ActionItemManager();
    }

    protected String title = "";
    protected boolean limited = false;
    protected boolean refreshPending = false;
    protected boolean modified = false;

    public static AbstractActionBar create(ActionFrameWorkActivity activity) {
        return new ActionBarImpl(activity);
    }

    /**
     * Routes an id by the type its properties record. Ids the item store does not know report type
     * 3 and go to the popup menu state. Types 1, 2, 4 and 5 go to the item store, and any other
     * type yields null.
     */
    private ActionMenuState getHandler(int itemId) {
        ActionMenuState handler = null;
        switch (this.items.getType(itemId)) {
            default:
                break;

            case 3:
                handler = this.popupMenu;
                break;

            case 1:
            case 2:
            case 4:
            case 5:
                handler = this.items;
        }
        return handler;
    }

    @Override
    public final void setVisibility(int itemId, int visibility) {
        getHandler(itemId).setVisibility(itemId, visibility);
    }

    @Override
    public final void setIcon2(int itemId, Drawable drawable) {
        // Only ids registered in the item store get the icon; an unknown id (type 3) is ignored
        // here rather than passed to the popup menu.
        if (this.items.getType(itemId) != 3) {
            this.items.setIcon(itemId, drawable);
        }
    }

    @Override
    public final void setSelectedObject(int itemId, Object object) {
        getHandler(itemId).setSelectedObject(itemId, object);
    }

    @Override
    public final void setText(int itemId, String text) {
        if (this.items.getType(itemId) != 3) {
            this.items.setText(itemId, text);
        }
    }

    @Override
    public final void addItem(int itemId, String aTitle, Drawable aIconResId,
            boolean hasSpecificAction) {
        items.addActionItem(0, itemId, aTitle, aIconResId, hasSpecificAction);
    }

    @Override
    public final void addItemWithOrder(int pItemId, String pTitle, Drawable pIconResId,
            boolean pHasSpecificAction, boolean withOrder) {
        items.addActionItemWithOrder(0, pItemId, pTitle, pIconResId, true, true);
    }

    @Override
    public final void setSelected(int index, boolean selected) {
        getHandler(index).setSelected(index, selected);
    }

    @Override
    public final void setMenuListener(ActionbarListener listener) {
        menuListener = listener;
    }

    @Override
    public final void addPopupItem(Integer itemId, String aTitle, Drawable aIconResId,
            boolean hasSpecificAction) {
        // The item store keeps the title for the menu entry, and the same title is also registered
        // by id with ItemStateManager.
        items.addPopupItem(itemId, aTitle, aIconResId, true);
        ItemStateManager.putItemName(itemId.intValue(), aTitle);
    }

    @Override
    public final void addPopupItemWithOrder(Integer itemId, String title, Drawable icon,
            boolean hasSpecificAction, boolean withOrder) {
        items.addPopupItemWithOrder(itemId, title, icon, true, null, true);
        ItemStateManager.putItemName(itemId.intValue(), title);
    }

    @Override
    public final void applyOrientation(boolean value) {
        // Only the first call has an effect. The flag is set before updateTitleMode, so that call
        // already sees initialized and, outside limited mode, shows the title.
        if (!initialized) {
            initialized = true;
            updateTitleMode(activity.getResources().getConfiguration().orientation);
        }
    }

    @Override
    public final Boolean isEnabled(int itemId) {
        return getHandler(itemId).isEnabled(itemId);
    }

    @Override
    public final void setEditIcon(int itemId, int value) {
        if (this.items.getType(8888269) != 3) {
            Resources resources = this.activity.getResources();
            this.items.setIcon(8888269,
                    resources.getDrawable(R.drawable.sp_btn_edit_normal));
        }
    }

    @Override
    public final void setItemText(int itemId, String text) {
        this.items.setActionItemText(itemId, text);
    }

    @Override
    public final void setItemEnabled(int itemId, boolean enabled) {
        getHandler(itemId).setEnabled(itemId, enabled);
    }

    @Override
    public final void setLimitedMode(boolean value) {
        this.limited = value;
        // Re-evaluates the title for the current configuration orientation so the limited-mode
        // title applies at once.
        updateTitleMode(activity.getResources().getConfiguration().orientation);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.menuListener != null) {
            this.menuListener.onPrepareOptionsMenu(this);
        }
        // Returning true lets Android display the options menu.
        return true;
    }

    @Override
    public void setRefreshPending(boolean value) {
        this.refreshPending = value;
        updateTitleMode(activity.getResources().getConfiguration().orientation);
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public void refresh() {
        // Forcing the flag makes invalidateMenu request a rebuild even when no property update has
        // set it.
        items.changed = true;
        invalidateMenu();
    }

    @Override
    public final ActionMenu getPopupMenu() {
        return this.popupMenu;
    }
}
