/*
 * Forwards the title bar's item state calls to the action bar manager attached for each item id.
 * attachAction fills a map from item id to manager, and every state method looks the id up and
 * forwards the call. An id must therefore be attached first, or its calls are dropped.
 */
package com.fendavio.office.dislikeshow;

import android.util.SparseArray;

import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenuState;

/**
 * A title bar's item states bound to the action bar: the state of each attached item is handed on
 * to the action bar manager that holds the item and runs its action.
 */
final class ShowTitleBarManager implements ActionMenuState {

    /**
     * Maps each item id to the manager that holds that item; attaching the same id again replaces
     * the earlier manager.
     */
    private final SparseArray<ActionBarManager> attached = new SparseArray<ActionBarManager>();

    /**
     * Must run before any state call for this id; until then, calls for the id are ignored.
     */
    void attachAction(int itemId, ActionBarManager manager) {
        attached.put(itemId, manager);
    }

    @Override
    public void setVisibility(int itemId, int visibility) {
        ActionBarManager manager = attached.get(itemId);
        if (manager != null) {
            manager.setVisibility(itemId, visibility);
        }
    }

    @Override
    public void setSelectedObject(int itemId, Object object) {
        ActionBarManager manager = attached.get(itemId);
        if (manager != null) {
            manager.setSelectedObject(itemId, object);
        }
    }

    @Override
    public void setSelected(int itemId, boolean selected) {
        ActionBarManager manager = attached.get(itemId);
        if (manager != null) {
            manager.setSelected(itemId, selected);
        }
    }

    @Override
    public Boolean isEnabled(int itemId) {
        ActionBarManager manager = attached.get(itemId);
        // Returns null, not false, when the id has no attached manager, so the caller can tell an
        // unknown answer apart from a disabled item.
        return manager == null ? null : manager.isEnabled(itemId);
    }

    @Override
    public void setEnabled(int itemId, boolean enabled) {
        ActionBarManager manager = attached.get(itemId);
        if (manager != null) {
            manager.setItemEnabled(itemId, enabled);
        }
    }
}
