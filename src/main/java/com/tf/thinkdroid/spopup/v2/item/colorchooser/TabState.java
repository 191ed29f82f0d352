/*
 * Holds which tab is shown as a plain public index. The constructor, setIndex and onChange all
 * overwrite it, with no check that it lies in 0 to 2.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

/**
 * The tab of a colour chooser that is shown (0 standard, 1 natural, 2 all at once), shared by the
 * tab view and its colour items; an item whose colour is chosen tells it with onChange.
 */
public final class TabState {
    public int index;
    public TabButtonsView buttonsView;

    public TabState(int index) {
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void onChange(int index) {
        setIndex(index);
    }
}
