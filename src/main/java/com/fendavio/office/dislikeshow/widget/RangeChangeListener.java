package com.fendavio.office.dislikeshow.widget;

/**
 * Notified with the start and end positions of a changed edit range.
 */
public interface RangeChangeListener {

    /**
     * Called when the edit range is changed.
     * @param modifiedSpos  The start position.
     * @param modifiedEpos  The end position.
     */
    public void onRangeChanged(int modifiedSpos, int modifiedEpos);

}
