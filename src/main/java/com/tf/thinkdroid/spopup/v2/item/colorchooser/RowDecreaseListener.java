package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.view.View;

/** One row less in the table to insert, within the picker's bounds; the preview follows. */
final class RowDecreaseListener implements View.OnClickListener {
    final TableInputView view;

    RowDecreaseListener(TableInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.rowPicker.setValue(view.rowPicker.value - 1);
        view.setCount(true, view.rowPicker.value);
    }
}
