/*
 * Removes pen drawings that the free-draw action's scribble pad keeps track of. Each tracked entry
 * pairs a shape with the index of its sheet. The entry is taken off that sheet's shape list and
 * also dropped from the pad's list, so the two lists stay in step. Depending on the action id,
 * either every tracked drawing goes or only the ones that are selected.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.AttachedShape;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Iterator;

/** Deletes the drawings made with the pen: the selected ones, or all of them (calc_act_free_draw_deleteAll). */
public final class FreeDrawDeleteAction extends ShapeAction {

    public FreeDrawDeleteAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        // The tracked drawings belong to the free-draw action, so that action is looked up by its
        // id to get at its scribble pad.
        FreeDrawAction draw = (FreeDrawAction) activity.getAction(R.id.calc_act_free_draw);
        ShapeList selected = activity.getSelectedShapes();
        // With the deleteAll id the selection is never looked at.
        boolean all = getActionID() == R.id.calc_act_free_draw_deleteAll;
        for (Iterator<AttachedShape> it = draw.scribblePad.attachedShapes.iterator(); it.hasNext();) {
            AttachedShape a = it.next();
            // If nothing is selected (null), only the delete-all mode removes anything.
            if (all || (selected != null && selected.contains(a.shape))) {
                // Uses the sheet the drawing was attached to, which need not be the active sheet.
                activity.getBook().getSheet(a.sheetIndex).getShapes().remove(a.shape);
                // Goes through the iterator so the pad's list can shrink in the middle of the
                // loop.
                it.remove();
            }
        }
    }
}
