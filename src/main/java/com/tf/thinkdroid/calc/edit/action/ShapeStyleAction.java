/*
 * Applies a chosen shape style to the selected shapes. With neither an intent nor a result code,
 * doIt only sets the close-popup extra to false. With a non-null intent and result code -1
 * (RESULT_OK), it looks up the style for the chosen grid position and applies it to every shape
 * inside one drawing compound edit. It fires a shapeProperties event for each shape. Any other
 * combination does nothing.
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
import com.tf.thinkdroid.spopup.v2.util.ShapeStyleUtil;

public final class ShapeStyleAction extends BaseEditorAction {

    public ShapeStyleAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_shape_style);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
    	Intent intent = getExtraIntent(extras);
		Integer resultCode = getExtraResultCode(extras);
		if (intent == null && resultCode == null) {
			setExtraClosePopup(extras, false);		
		} else if ((intent != null) && (resultCode != null) && (resultCode == -1)) 
        {
        	CalcEditorActivity controlContext = getEditorActivity();
        	// Unlike the image style action, a missing key yields -1 here, and that value goes to
        	// getShapeStyle as it is.
        	int ordinal = intent.getIntExtra("selectedGridItem", -1);
        	ShapeList shapes = controlContext.getShapes();
        	if (shapes != null) {
        		DrawingUndoManager dum = getEditorActivity().getDrawingUndoManager();
            	// One compound edit spans all shapes, and undo state is updated once, after the
            	// edit ends.
            	dum.beginCompoundEdit();
        		
        		CVBook wbDoc = controlContext.getBook();
        		for (int i=0; i<shapes.size(); i++) {
            		ShapeStyleUtil.applyShapeStyle(shapes.get(i), ShapeStyleUtil.getShapeStyle(ordinal));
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
