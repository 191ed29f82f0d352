package com.fendavio.office.namager;

/**
 * Listener for an item share clicked in a list.
 */
public interface ShareListener {

    /**
     * Called when an item is shared.
     */
    public void onShare(FileItem item);

}
