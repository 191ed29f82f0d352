/*
 * Finder close listener that tells the activity the search UI is gone by forwarding onClose to
 * onSearchHidden.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.common.widget.FinderCloseListener;

final class CalcEditorActivity$23 implements FinderCloseListener {
    public final void onClose() {
        activity.onSearchHidden();
    }

    CalcEditorActivity$23(CalcEditorActivity calcEditorActivity) {
        activity = calcEditorActivity;
    }

    final CalcEditorActivity activity;
}
