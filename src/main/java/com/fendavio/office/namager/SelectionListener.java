package com.fendavio.office.namager;

/**
 * Listener for an item selection clicked in a list.
 */
public interface SelectionListener {

    /**
     * Called when an item(s) is selected or deselected for a selection value changed.
     */
    public void onSelectionChanged();
}
