/*
 * Performs a redo through the activity's undo manager wrapper, then brings the text editor, notes
 * and shape list back in line with the document; notifyChanged adds a state manager resume after
 * the base notification.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.ActionExtras;

import javax.swing.undo.CannotRedoException;

public final class RedoAction extends ShowAction {

    public RedoAction(final ShowActivity activity, final int id) {
        super(activity, R.id.show_action_redo);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        final ShowUndoManager2 delegate = activity.getUndoManager2();

        // The wrapper's enabled flag is raised only around the redo and lowered afterwards, even
        // when CannotRedoException is thrown, because that exception is caught and logged.
        delegate.enabled = true;
        try {
            // The redo name is read before redo because afterwards the undo manager reports the
            // name of the next edit.
            String presentationName = delegate.undoManager.getRedoPresentationName();
            delegate.undoManager.redo();
            delegate.afterFindReplace(presentationName, delegate.activity.getStateManager().getSelectableRootView());
        } catch (CannotRedoException e) {
            TFLog.debug(TFLog.Category.SHOW, "can not REDO\n" + e.getMessage(), e);
        }

        delegate.enabled = false;
        SelectableRootView selectableRootView = delegate.activity.getStateManager().getSelectableRootView();
        // Text layout, insets and editor refresh run only when a selectable text root view exists.
        if (selectableRootView != null) {
            selectableRootView.updateLayout();
            delegate.applyTextInsets();
            delegate.activity.getStateManager().getTextEditor().refresh();
        }
        delegate.activity.onNotesToggled(true);

        // The shape list is refreshed only outside text editing; the method always returns true.
        if (!getShowActivity().getStateManager().isEditing()) {
            updateShapeList();
        }
        activity.getSpopupViewManager().refresh();

        return true;
    }

    
    @Override
    protected final void notifyChanged() {
       super.notifyChanged();
       ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
       activity.getStateManager().onResume();
    }
}
