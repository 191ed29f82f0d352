/*
 * Each call receives the number of items selected after the change; onAllItemSelected passes no
 * count.
 */
package com.fendavio.office.namager.local;

/**
 * Told when items of a list are selected or unselected.
 */
public interface ItemSelectionListener {
    void onItemSelected(int selectedItemCount);

    void onItemUnselected(int selectedItemCount);

    void onAllItemSelected();
}
