/*
 * Forwards a click in the sheet list to handleSheetChoice with the clicked position and row id.
 * Any exception is printed and swallowed, so a failed choice does not propagate out of the click
 * callback.
 */
package com.tf.thinkdroid.calc;

import android.view.View;
import android.widget.AdapterView;

final class CalcViewerActivity$2
implements AdapterView.OnItemClickListener {
    final CalcViewerActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        try {
            this.activity.handleSheetChoice(position, id);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    CalcViewerActivity$2(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
