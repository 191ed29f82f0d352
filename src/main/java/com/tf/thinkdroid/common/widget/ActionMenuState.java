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

    /** Checks or unchecks the item (the word processor's name for setSelected). */
    default void setItemChecked(int itemId, boolean checked) {
        setSelected(itemId, checked);
    }

    /** Sets the value that the item shows (the word processor's name for setSelectedObject). */
    default void setItemValue(int itemId, Object value) {
        setSelectedObject(itemId, value);
    }

    default void setItemVisible(int itemId, boolean visible) {
        setVisibility(itemId, visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    default void setItemText(int itemId, String text) {
        setSelectedObject(itemId, text);
    }
}
