/*
 * Prepares the editor and the extras before handing a save to the framework save action. Any
 * in-progress shape editing is finished and comment editing is switched out of its edit mode. The
 * action id then decides whether the extras are marked save-as or sesame-save. The
 * clearUndoHistory override empties the undo state and posts a notes refresh to the activity's
 * handler.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public class SaveAction extends com.tf.common.framework.commonaction.SaveAction {

    /**
     * A static flag shared by all instances: it is reset to false at the start of every action and
     * set again only for a sesame save.
     */
    protected static boolean sIntervalSavePending = false;

    public SaveAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    public void action(ActionExtras extras) {
        ShowActivity activity = (ShowActivity) getActivity();
        if (activity.getStateManager().isEditing()) {
            activity.getStateManager().finishEditing();
        }
        if (activity.getCommentController().contentEdit.isEditing()) {
            activity.getCommentController().contentEdit.setMode(1);
        }
        sIntervalSavePending = false;

        if (extras == null) {
            // Gives setSaveAs and setSesameSave an extras object to write into when none was
            // passed.
            extras = new ActionExtras(2);
        }

        if (getActionID() == R.id.show_action_save_as) {
            setSaveAs(extras, true);
        } else if (getActionID() == R.id.show_action_sesame_save) {
            setSesameSave(extras, true);
            // True unless the extras carry "action.save.interval" set to true. Example: a missing
            // key gives true, true gives false, and false gives true.
            sIntervalSavePending = extras != null && extras.has("action.save.interval") ? !(Boolean) extras
                    .get("action.save.interval") : true;
        }
        super.action(extras);
    }

    @Override
    public final void checkDocumentState(DocumentHolder document) {
        // The state is only queried; no action follows from it.
        DocumentContext docContext = DocumentContext.getContext(document.getDocument());
        if (docContext.isReadOnly() || docContext.isProtected() || docContext.isViewOnly() || docContext.isTemporary()) {
            return;
        }

        if (docContext.getFilePath() != null) {
            return;
        }
    }

    @Override
    public final void clearUndoHistory(DocumentHolder document) {
        final ShowActivity activity = (ShowActivity) document;
        ShowUndoManager2 undo = activity.getUndoManager2();
        // The active compound edit is dropped along with the recorded edits, so no group begun
        // before the save survives.
        undo.activeCompoundEdit = null;
        undo.undoManager.discardAllEdits();
        // The notes refresh runs later on the activity's handler, not inside this call.
        activity.postToHandler(new Runnable() {
            @Override
            public void run() {
                activity.onNotesToggled(true);
            }
        });
    }

}
