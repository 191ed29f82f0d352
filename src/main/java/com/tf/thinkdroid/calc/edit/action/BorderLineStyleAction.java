/*
 * Records a chosen border line style in the shared BorderSettings.lineStyle that BorderAction
 * reads. It also tells the editor which style id was picked, then refreshes.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.BorderSettings;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class BorderLineStyleAction extends BaseEditorAction {

    @Override
    protected final void doIt(ActionExtras actionextras) {
        BorderSettings.lineStyle = (byte) lineStyle;
        getEditorActivity().selectBorderStyle(
                getActionID());
        refreshEditor();
    }

    public BorderLineStyleAction(TFActivity tfactivity, int i, int j) {
        super(tfactivity, i);
        lineStyle = j;
        // Constructing any instance resets the shared style to 1, no matter which style this
        // instance holds.
        BorderSettings.lineStyle = 1;
    }

    int lineStyle;
}
