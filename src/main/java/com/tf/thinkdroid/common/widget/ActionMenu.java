package com.tf.thinkdroid.common.widget;

/**
 * State of a popup menu's items (enabled, selected, value) and of its selection groups.
 */
public interface ActionMenu extends ActionMenuState {

    int getSelectedId();

    void onGroupSelected(int groupId, int selectedId);

    void setItemValue(int id, Object value);

    void setItemSelected(int id, boolean selected);

    void setEnabled(boolean enabled);

    Boolean isItemEnabled(int id);

    void resetCounter();

    void deselectOthers(int group, int selectedItem);

    void setItemEnabled(int id, boolean enabled);
}
