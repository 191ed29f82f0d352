/*
 * Implementers supply the seven abstract methods; the default methods map other names onto them,
 * so every visibility call ends in setVisible or isVisible and every item state call ends in
 * setItemSelected or setItemSelectedState.
 */
package com.tf.thinkdroid.common.toolbar;

import com.tf.thinkdroid.spopup.v2.PopupLayout;

/**
 * The format toolbar of an editor: the row of formatting items under the action bar, and the
 * state of the items that it shows (see com.tf.thinkdroid.common.widget.FormatToolbar).
 */
public interface FormatToolbarManager {

    void setVisible(boolean visible);

    boolean isVisible();

    void hide(int mode);

    PopupLayout getPopupMenu();

    void setItemSelectedState(int actionId, Object argument);

    void setItemSelected(int actionId, boolean selected);

    void setItemEnabled(int actionId, boolean enabled);

    /** The popup that the toolbar's drop-down buttons open. */
    default PopupLayout getPopupView() {
        return getPopupMenu();
    }

    default boolean isHidden() {
        // Both isHidden and isHiddenByUser just negate isVisible unless an implementer overrides
        // them.
        return !isVisible();
    }

    /** Whether the user closed the toolbar (it is not shown again by itself). */
    default boolean isHiddenByUser() {
        return !isVisible();
    }

    default void setVisibility(int visibility) {
        // Only VISIBLE shows the toolbar; INVISIBLE and GONE both hide it.
        setVisible(visibility == android.view.View.VISIBLE);
    }

    default void setItemChecked(int actionId, boolean checked) {
        setItemSelected(actionId, checked);
    }

    default void setItemText(int actionId, String text) {
        // Text and value both go through setItemSelectedState, so the implementation tells them
        // apart by actionId or by the argument's type.
        setItemSelectedState(actionId, text);
    }

    default void setItemValue(int actionId, Object value) {
        setItemSelectedState(actionId, value);
    }
}
