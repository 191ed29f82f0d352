/*
 * Steps the column picker up by one, then reads the picker's value back for setCount, with false
 * meaning columns. Whatever setValue kept is what the table preview gets.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.view.View;

/** One more column in the table to insert, within the picker's bounds; the preview follows. */
final class ColumnIncreaseListener implements View.OnClickListener {
    final TableInputView view;

    ColumnIncreaseListener(TableInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.columnPicker.setValue(view.columnPicker.value + 1);
        view.setCount(false, view.columnPicker.value);
    }
}
