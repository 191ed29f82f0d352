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
}
