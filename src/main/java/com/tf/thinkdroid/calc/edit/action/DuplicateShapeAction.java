/*
 * Copies each shape in the editor's shape range onto the active sheet and moves the selection from
 * the originals to the copies. Each copy gets a fresh ID from the sheet, is positioned by the
 * activity's placeShape, and is appended to the sheet's shape list before it is selected.
 * Listeners are then told that the shape selection changed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The action for duplicate selected graphic objects in the book view.
 */
public final class DuplicateShapeAction extends ProgressAction {
	
	/**
	 * Constructs an action intance.
	 */
    public DuplicateShapeAction(TFActivity activity, int actionID) {
    	super(activity, R.id.calc_act_duplicate_shape);
    }

    @Override
    protected final void performAction(ActionExtras extras) {    	
        CVSheet activeSheet = getEditorActivity().getBook().getActiveSheet();	
        
        ShapeList selectedList = getEditorActivity().getShapeRange();
        ShapeList backupList = activeSheet.getShapes();
        int length = selectedList.size();
        ShapeList newShapeList = new ShapeRange();
        
        for (int i = 0; i < length; i++) {
            IShape selectedShape = selectedList.get(i);
            selectedShape.setSelected(false);
            
            IShape newShape = selectedShape.copy();
            // A new ID from the sheet keeps the copy distinct from the shape it was copied from.
            newShape.setShapeID(activeSheet.nextShapeId());
            
            getEditorActivity().placeShape(newShape);
			
			backupList.add(newShape);
			newShape.setSelected(true);
			newShapeList.add(newShape);
        }
        firePropertyChange(this, "shapeSelectionUpdate", null, false);
    }
}
