/*
 * ComponentListenerImpl calls this on each matching listener as a selection climbs the popup tree.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * Told when an item of a popup is chosen: the index of its container (or -1) and the item's id.
 */
public interface ItemSelectionListener extends ComponentListener {

    void onItemSelected(int index, int id);
}
