/*
 * Forwards a menu action to the editor state: doIt passes this action's own id and the selected
 * value from the extras to the editor state's dispatch method.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ActionDispatchAction extends BaseEditorAction {

    public ActionDispatchAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }
    
    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        int actionId = this.getActionID();
        Object selected = this.getExtraSelected(extras);
        
        // The action holds no logic of its own, so the result depends entirely on how dispatch
        // handles this id and value.
        editor.getEditorState().dispatch(actionId, selected);
    }
}
