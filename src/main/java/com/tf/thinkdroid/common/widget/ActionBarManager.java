package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

/**
 * An editor's action bar: its action and popup items, their state, its title and its menu.
 */
public interface ActionBarManager {

    void setVisibility(int itemId, int visibility);

    default void setItemVisibility(int itemId, int visibility) {
        setVisibility(itemId, visibility);
    }

    void setSelectedObject(int itemId, Object object);

    /**
     * An item shown on the bar itself. The editors name a button's id boxed (addItem(Integer.valueOf(..)))
     * and an overflow entry's id as an int, under either name; the bar keeps its buttons as popup
     * items (addPopupItem(Integer)) and its overflow entries as action items (addItem(int)).
     */
    default void addItem(Integer itemId, String title, Drawable icon, boolean hasSpecificAction) {
        addPopupItem(itemId, title, icon, hasSpecificAction);
    }

    /** An item of the bar's overflow menu (see addItem(Integer)). */
    default void addPopupItem(int itemId, String title, Drawable icon, boolean hasSpecificAction) {
        addItem(itemId, title, icon, hasSpecificAction);
    }

    /** An item shown on the bar itself (the word processor editor's name for addItem). */
    default void addActionItem(Integer itemId, String title, Drawable icon, boolean hasSpecificAction) {
        addItem(itemId, title, icon, hasSpecificAction);
    }

    /** An item of the bar's overflow menu (the word processor editor's name for addPopupItem). */
    default void addMenuItem(int itemId, String title, Drawable icon, boolean hasSpecificAction) {
        addPopupItem(itemId, title, icon, hasSpecificAction);
    }

    /** Builds the menu from the items added, for the activity to show. */
    default void buildMenu(android.app.Activity activity) {
        invalidateMenu();
    }

    default void setIcon(int itemId, Drawable icon) {
        setIcon2(itemId, icon);
    }

    default void setItemIcon(int itemId, int iconResId) {
        setEditIcon(itemId, iconResId);
    }

    default void setItemIcon(int itemId, Drawable icon) {
        setIcon2(itemId, icon);
    }

    default void setItemTitle(int itemId, String title) {
        setItemText(itemId, title);
    }

    /** Shows or hides the bar's items, as a full-screen reading mode does. */
    default void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            hideItems();
        } else {
            showItems();
        }
    }

    default void setShowHome(boolean showHome) {
        setHomeEnabled(showHome);
    }

    /** The bar is made for its activity (AbstractActionBar.create): nothing to change. */
    default void setActivity(android.app.Activity activity) {
    }

    /** The bar looks the same for every document type. */
    default void setDocumentType(int documentType) {
    }

    default void addAction(int itemId, String title, Drawable icon, boolean hasSpecificAction) {
        addItem(itemId, title, icon, hasSpecificAction);
    }

    default void setHomeAsUp(boolean homeAsUp) {
        setHomeEnabled(homeAsUp);
    }

    default void setOrientation(int orientation) {
        updateTitleMode(orientation);
    }

    default void update() {
        refresh();
    }

    default int getActionbarHeight() {
        return getBarHeight();
    }

    void setSelected(int itemId, boolean selected);

    Boolean isEnabled(int itemId);

    void setItemEnabled(int itemId, boolean enabled);

    void setIcon2(int itemId, Drawable drawable);

    void setText(int itemId, String text);

    void setItemText(int itemId, String text);

    void setEditIcon(int itemId, int value);

    void addItem(int itemId, String title, Drawable icon, boolean hasSpecificAction);

    void addItemWithOrder(int itemId, String title, Drawable icon, boolean hasSpecificAction, boolean withOrder);

    void addPopupItem(Integer itemId, String title, Drawable icon, boolean hasSpecificAction);

    void addPopupItemWithOrder(Integer itemId, String title, Drawable icon, boolean hasSpecificAction, boolean withOrder);

    void setMenuListener(ActionbarListener listener);

    void applyOrientation(boolean value);

    void setLimitedMode(boolean value);

    void setRefreshPending(boolean value);

    ActionMenu getPopupMenu();

    boolean onPrepareOptionsMenu(Menu menu);

    boolean populateMenu(Menu menu);

    void invalidateMenu();

    void show();

    void showItems();

    void hideItems();

    boolean isItemsVisible();

    void updateTitleMode(int orientation);

    void setTitle(String title);

    void setProgressIndeterminate(boolean visible);

    View getHomeView();

    void setHomeEnabled(boolean enabled);

    int getBarHeight();

    void setModified(boolean modified);

    /** Brings the items' state up to date with the document. */
    void refresh();

    // The spreadsheet editor's names for the members above.

    default void setActionEnabled(int itemId, boolean enabled) {
        setItemEnabled(itemId, enabled);
    }

    default void setEnabledActionItem(int itemId, boolean enabled) {
        setItemEnabled(itemId, enabled);
    }

    default void setEnabled(int itemId, boolean enabled) {
        setItemEnabled(itemId, enabled);
    }

    default void setVisibilityActionItem(int itemId, int visibility) {
        setVisibility(itemId, visibility);
    }

    default void setVisible(int itemId, boolean visible) {
        setVisibility(itemId, visible ? View.VISIBLE : View.GONE);
    }

    default void setActionText(int itemId, String text) {
        setItemText(itemId, text);
    }

    default void setTitleMenuItem(int itemId, String title) {
        setItemText(itemId, title);
    }

    default void updateItems() {
        refresh();
    }

    default void refreshActions() {
        refresh();
    }

    default void updateOrientation(int orientation) {
        updateTitleMode(orientation);
    }

    /** In edit mode every item is offered; out of it the bar is limited to the viewer's. */
    default void setEditMode(boolean editMode) {
        setLimitedMode(!editMode);
    }

    /** The view that keys move the focus to on the bar. */
    default View getFocusTarget() {
        return getHomeView();
    }
}
