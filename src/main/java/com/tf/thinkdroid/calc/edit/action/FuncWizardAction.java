/*
 * Puts the editor state into popup mode 8, then closes the finder.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A function wizard Action class. 
 */
public final class FuncWizardAction extends BaseEditorAction  {
    
    public FuncWizardAction(TFActivity actionHost, int actionID) {
        // The actionID argument is not used; the action always registers under
        // R.id.calc_act_func_wizard.
        super(actionHost, R.id.calc_act_func_wizard);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        
        editor.getEditorState().setPopupMode(8);
        
        editor.dismissFinder();
    }
}
