package com.tf.thinkdroid.common.widget;

/**
 * The state of a menu's items, addressed by item id: visibility, selection, selected value and
 * enabled state.
 */
public interface ActionMenuState {

    void setVisibility(int itemId, int visibility);

    void setSelectedObject(int itemId, Object object);

    void setSelected(int itemId, boolean selected);

    Boolean isEnabled(int itemId);

    void setEnabled(int itemId, boolean enabled);
}
