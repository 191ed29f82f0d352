/*
 * Inserts an auto shape chosen from a grid, building it on the current slide from the item index
 * in the result intent. When the insert changes the document in full screen mode, the popup view
 * is dismissed afterwards.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

/**
 * Inserts shape.
 */
public final class InsertShapeAction extends InsertShapeAction2 {

    /**
     * Constructor
     * 
     * @param activity the editor activity
     * @param actionId the action id
     */
    public InsertShapeAction(ShowEditorActivity activity, int actionId) {
        // The action id argument is not passed on; the insert-shape id is always used.
        super(activity, R.id.show_action_insert_shape);
    }
    
    @Override
    protected final ShapeList createShapeRange(Intent data) {
        ShowEditorActivity activity = (ShowEditorActivity)getShowActivity();
        Slide slide = activity.getController().getCurrentSlide();
        
        int selectedItem = data.getIntExtra("selectedGridItem", -1);

        IShape shape = ShapeFactory.createAutoShape(slide, selectedItem);
        ShapeList shapeList = null;
		if (shape != null) {
			shapeList = new ShapeRange();
			shapeList.add(shape);
		}
        return shapeList;
    }
 
    
    
    /**
     * Dismisses the popup view after a shape was inserted in full screen mode.
     */
    @Override
    protected final boolean runConfirmed(ActionExtras extras) {
        // The base class does the insert; its result shows whether the document changed.
        boolean dirty = super.runConfirmed(extras);
        
        final ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        
        if (dirty && activity.isFullScreen()) {
            activity.getSpopupViewManager().dismissIfVisible();
        }
        
        return dirty;
    }

    @Override
    public final void onClick(View v) {
        // A click runs the action with empty extras.
        action(new ActionExtras());
    }
}
