package com.fendavio.office.namager;

/**
 * Listener for an item deletion clicked in a list.
 */
public interface DeleteListener {

    /**
     * Called when the delete button of an item is clicked.
     */
    public void onDelete(FileItem item);
}
