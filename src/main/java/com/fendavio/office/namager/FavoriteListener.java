package com.fendavio.office.namager;

/**
 * Listener for an item favorite state changed in a list.
 */
public interface FavoriteListener {

    /**
     * Called when an item(s) is selected or deselected for a favorite value changed.
     */
    public void onFavoriteChanged(FileItem item, boolean checked);
}
