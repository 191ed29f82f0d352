/*
 * Inserts a newline into the cell editor at the selection start, but only when the cell edit box
 * has focus; otherwise it does nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.text.Editable;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A Enter key action.
 */
public final class SoftEnterAction extends BaseEditorAction {

    public SoftEnterAction(TFActivity actionHost, int actionID) {
        super(actionHost, R.id.calc_act_soft_enter);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        EditText cellEdit = editor.getEditText();
        if (editor.isCellEditFocused()) {
            Editable ed = cellEdit.getEditableText();
            // Inserting at the selection start leaves any selected text in place rather than
            // replacing it.
            ed.insert(cellEdit.getSelectionStart(), "\n");
        }
    }
}
