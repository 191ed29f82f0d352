/*
 * Starts an undo of the last editing step in the calc editor. Any visible shape text edit is
 * committed first. The undo itself runs in a new UndoAsyncTask, and only when the undo listener
 * reports that something can be undone.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class UndoAction extends BaseEditorAction {
    public UndoAction(TFActivity context, int actionId, ControlFactory controlFactory) {
        // Registers under the fixed undo id with controls 8, 7 and 37.
        super(context, R.id.calc_act_undo, new CalcControl[]{controlFactory.getControl(8), controlFactory.getControl(7), controlFactory.getControl(37)});
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        Log.d("UNDO", "Undo.doIt()");
        CalcEditorActivity activity = getEditorActivity();
        if (activity != null) {
            if(activity.isShapeEditVisible()) {
                activity.commitShapeTextEdit();
            }
            // Each call that passes canUndo starts its own task.
            if (activity.undoListener.canUndo()) {
                new UndoAsyncTask(this).execute();
            }
        }

    }
}
