/*
 * Declares a callback that receives the index of the chosen sort option.
 */
package com.fendavio.office.namager.dialog;

public interface SortOrderListener {
    void onSortSelected(int selectedWhich);
}
