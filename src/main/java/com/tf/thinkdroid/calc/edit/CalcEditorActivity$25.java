package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.ActionInterceptor;

/**
 * Action interceptor that returns false from both its before and after hooks and does nothing else
 * with the event.
 */
final class CalcEditorActivity$25 implements ActionInterceptor {
    public final boolean onBeforeAction(ActionEvent event) {
        return false;
    }

    public final boolean onAfterAction(ActionEvent event) {
        return false;
    }

    CalcEditorActivity$25(CalcEditorActivity calcEditorActivity) {
        activity = calcEditorActivity;
    }

    final CalcEditorActivity activity;
}
