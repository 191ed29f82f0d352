/*
 * Removes each shape selected in the editor book view from the active sheet, then notifies
 * listeners and refreshes the view and the edit state. The selected shapes are first copied into
 * an ArrayList, so the removal loop walks a fixed snapshot rather than the view's live selection
 * list. If chart editing is on and a removed shape is a host control holding a ChartElement, the
 * view's current editing chart shape is cleared.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;

/**
 * The action for deleting selected shapes in the book view.
 */
public final class DeleteShapeAction extends ProgressAction {
	
	/**
	 * Constructs an action intance.
	 */
    public DeleteShapeAction(TFActivity activity, int actionID) {
    	// The passed actionID is ignored in favor of the delete-shape ID.
    	super(activity, R.id.calc_act_delete_shape);
    }

    @Override
    protected final void performAction(ActionExtras extras) {    	
    	CalcEditorActivity activity = getEditorActivity();
    	EditorBookView bookview = activity.getEditorBookView();
        CVSheet activeSheet = activity.getBook().getActiveSheet();
        
        ShapeList deleteShapes = bookview.getSelectedShapes();
        
        int length = deleteShapes.size();
        ArrayList<IShape> deleteShapesList = new ArrayList<IShape>(length);
        for (int i = 0; i < length; i++) {
        	deleteShapesList.add(deleteShapes.get(i));
        }

        ShapeList shapeList = activeSheet.getShapes();
        
        // Remove shapes
        for (int i = 0; i < length; i++) {
        	IShape remainingShape = deleteShapesList.get(i);

        	// Each shape is deselected before it is taken out of the sheet's shape list.
        	remainingShape.setSelected(false);
        	shapeList.remove(remainingShape);
        	
        	if(bookview.isEditingChart() && remainingShape instanceof CVHostControlShape){
        		HostControlContent content = ((CVHostControlShape) remainingShape).getContent();
        		if(content!=null && content instanceof ChartElement)
        			bookview.setCurrentEditingChartShape(null);
        	}
        }

		// This fires once, after all removals, so listeners see only the final selection.
		firePropertyChange(this, "shapeSelectionUpdate", null, null);
		bookview.refresh(true);
		activity.refreshEditState();
    }
}
