/*
 * Applies a preset effect, chosen from a grid, to every selected shape as one undoable slide edit.
 * applySelection reads the grid index from the intent in the extras and records a ShowShapeEdit
 * for the items. It then runs the preset on each shape, closes the update and notifies listeners.
 * The dialog and result hooks do nothing because the choice arrives only through the extras.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.drawing.image.ShapeEffectPresets;

import java.util.List;

public final class ShapeImageStyleAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {
        // Becomes true if applyPreset reports a change for at least one shape; it decides both the
        // action-type tag and the return value.
        boolean changed = false;
        if (items != null && !items.isEmpty()) {
            Intent data = Action.getExtraIntent(extras);
            int index = data.getExtras().getInt("selectedGridItem");
            com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
            ShowUndoManager2 undoManager = showActivivty.getUndoManager2();
            // beginUpdate and endUpdate bracket the recorded edit and every preset call, and
            // notifyChanged runs only after the update is closed.
            undoManager.slideEdits.beginUpdate();
            undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
            for (IShape shape : (List<IShape>) items) {
                    // The non-short-circuit |= makes applyPreset run for every shape even after
                    // one has already reported a change.
                    changed |= ShapeEffectPresets.applyPreset(shape, index);
                }
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
            if (changed) {
                setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());

            }
        }
        return changed;
    }

    @Override
    protected final void showDialog(Context context, Object selection) {
    }

    @Override
    protected final Object computeResult(Object newValue) {
        return null;
    }

    /**
     * The val1 argument is not used; the action id is always the fixed image-style id.
     */
    public ShapeImageStyleAction(ShowEditorActivity val, int val1) {
        super(val, R.id.show_action_format_shape_image_style);
    }
}
