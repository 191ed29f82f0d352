/*
 * Runs a subclass's performAction inside one compound drawing undo edit, so everything it changes
 * is undone as one step, and then refreshes the editor. It also offers a progress dialog that
 * subclasses may show during long work. The dialog is built lazily, cannot be cancelled, and is
 * created once and reused by later calls.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.ProgressDialog;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class ProgressAction extends BaseEditorAction {
    
    protected ProgressDialog progressDialog;


    public ProgressAction(TFActivity context, int actionId, CalcControl[] ctrlContentIds) {
        super(context, actionId, ctrlContentIds);
    }

    public ProgressAction(TFActivity context, int actionId) {
        super(context, actionId);
    }

    @Override
    protected void doIt(ActionExtras actionExtras) {
        final CalcEditorActivity activity = getEditorActivity();
        DrawingUndoManager undoManager = activity.getDrawingUndoManager();
        // Begin and end bracket performAction, so all drawing edits it records merge into one
        // compound edit. updateUndoState then refreshes whether undo is available.
        undoManager.beginCompoundEdit();
        performAction(actionExtras);
        undoManager.endCompoundEdit();
        undoManager.updateUndoState();
        refreshEditor();
        
        // Hides the editor popup when the system UI is visible or the activity runs in a split
        // window.
        if (activity.fullScreener.checkSystemUiVisible(activity) || FullScreener.isInSplittedWindow(activity)) {
        	activity.getEditorState().popup.hide();
        }
    }

    protected abstract void performAction(final ActionExtras actionExtras);

    protected final ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            CalcEditorActivity activity = getEditorActivity();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getEditorActivity().getString(R.string.calc_msg_processing));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }
}
