/*
 * Passes the option picked in the image share dialog on to the SaveController. Options 0 and 1
 * call exportFile with that option and the chosen value; any other option does nothing.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.calc.action.SaveController;
import com.tf.thinkdroid.common.dialog.ImageShareListener;

final class CalcViewerActivity$4$1
implements ImageShareListener {
    final CalcViewerActivity$4 outer;
    final SaveController action;

    @Override
    public final void onOptionsSelected(int option, int value) {
        if (option == 0) {
            this.action.exportFile(0, value);
        } else if (option == 1) {
            this.action.exportFile(1, value);
        }
    }

    CalcViewerActivity$4$1(CalcViewerActivity$4 calcViewerActivity$4, SaveController saveController) {
        this.outer = calcViewerActivity$4;
        this.action = saveController;
    }
}
