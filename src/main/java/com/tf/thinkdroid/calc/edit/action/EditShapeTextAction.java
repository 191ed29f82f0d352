/*
 * Starts text editing on the first shape in the editor's shape range by firing
 * shapeTextEditStarted on the active sheet with that shape. Nothing is fired when ShapeTypeUtil
 * reports that the shape cannot hold text.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The action for the text editing in the selected shape.
 */
public final class EditShapeTextAction extends BaseEditorAction {
	
	/**
	 * Constructs an action intance.
	 */
    public EditShapeTextAction(TFActivity activity, int actionID) {
    	super(activity, R.id.calc_act_edit_shape_text);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
    	
        CVSheet activeSheet = getEditorActivity().getBook().getActiveSheet();
    	// This reads index 0, so the shape range must not be empty when the action runs.
    	IShape shape = getEditorActivity().getShapeRange().get(0);
	
    	if(com.tf.drawing.util.ShapeTypeUtil.canHoldText(shape)) {
    		firePropertyChange(activeSheet, "shapeTextEditStarted", null, shape);
    	}
    }
}
