package com.tf.thinkdroid.common.widget;

/** See {@link ListViewWrapper#setMultiSelectListener(MultiSelectListener)} method. */
public interface MultiSelectListener {
    /** Reported when object at index is clicked. */
    void onMultiSelected(int position);
    /** Reported when multi-selection stops. */
    void onMultiSelectStop();
}
