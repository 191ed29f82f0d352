/*
 * Applies a chosen image effect preset to the selected shapes when a picker returns. doIt acts
 * only on a non-null intent whose result code is -1, the value of Android's RESULT_OK. It reads
 * the chosen grid position and applies that preset to every shape in the editor's shape list
 * inside one drawing compound edit. It fires a shapeProperties event for each shape and then
 * refreshes.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.drawing.ShapeList;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.ShapeChangeEvent;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.drawing.image.ShapeEffectPresets;

public final class ShapeImageStyleAction extends BaseEditorAction {

    public ShapeImageStyleAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_shape_image_style);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        Intent intent = getExtraIntent(extras);
        Integer resultCode = getExtraResultCode(extras);

        // Any other combination, including a cancelled picker, leaves the shapes unchanged.
        if ((intent != null) && (resultCode != null) && (resultCode == -1)) {
            CalcEditorActivity controlContext = getEditorActivity();
            // Bundle.getInt returns 0 for a missing key, so a result without a choice applies
            // preset 0.
            int ordinal = intent.getExtras().getInt("selectedGridItem");

            ShapeList shapes = controlContext.getShapes();
            if (shapes != null) {
            	DrawingUndoManager dum = getEditorActivity().getDrawingUndoManager();
            	// The compound edit wraps the changes to all shapes, and updateUndoState runs only
            	// after the compound edit is closed.
            	dum.beginCompoundEdit();
            	
            	CVBook wbDoc = controlContext.getBook();
            	for (int i=0; i<shapes.size(); i++) {
            		ShapeEffectPresets.applyPreset(shapes.get(i), ordinal);
            		ShapeChangeEvent evt = ShapeChangeEvent.create(wbDoc.getActiveSheet(), "shapeProperties", null, shapes.get(i));
            		wbDoc.fireEvent(evt);
            	}
            	
            	dum.endCompoundEdit();
            	dum.updateUndoState();
                refreshEditor();
            }
        }
    }
}
