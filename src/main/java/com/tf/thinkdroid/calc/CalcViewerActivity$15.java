/*
 * Shows the unfreeze item in the options menu only while the document's active sheet is frozen,
 * and hides it otherwise; optionsMenu and document must both be set before it runs.
 */
package com.tf.thinkdroid.calc;

import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;

final class CalcViewerActivity$15
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        MenuItem menuItem = this.activity.optionsMenu.findItem(R.id.calc_menu_unfreeze);
        CVSheet sheet = this.activity.document.getActiveSheet();
        menuItem.setVisible(sheet.isFrozen());
    }

    CalcViewerActivity$15(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
