/*
 * Serves as the template for actions that add shapes to the current slide: subclasses build the
 * shapes in createShapeRange, and runConfirmed places, selects and records them. runConfirmed
 * opens an undo update on slideEdits and adds a ShowInkShapeUndoableEdit for the current slide
 * before the shapes are created. It then fits each shape's bounds to the paper size and gathers
 * its id for selectShapes. The update is closed with endUpdate and notifyChanged whether or not
 * shapes were made. notifyChanged fires a slide-changed event and clears the selected flag of the
 * first tracker.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import android.content.Intent;

import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

import java.awt.Dimension;
import java.util.ArrayList;

public abstract class InsertShapeAction2 extends ShowAction {

    public InsertShapeAction2(ShowEditorActivity showActivity, int actionId) {
        super(showActivity, actionId);
    }

    protected abstract ShapeList createShapeRange(Intent data);

    @Override
    protected boolean runConfirmed(final ActionExtras extras) {

        boolean result = false;
        Intent intent = getExtraIntent(extras);
        final ShowEditorActivity showActvity = (ShowEditorActivity) getShowActivity();
        SlideStateManager controller = showActvity.getController();
        // Without a controller, nothing is inserted and no undo update is opened.
        if (controller == null) {
            return result;
        }

        ShowUndoManager2 undoManager = showActvity.getUndoManager2();
        undoManager.slideEdits.beginUpdate();
        
        undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
        ShapeList shapeList = createShapeRange(intent);

        // A null list skips the shape loop, but the undo update below is still closed, and the
        // method returns false.
        if (shapeList != null) {
            ArrayList<Long> newShapeIds = new ArrayList<Long>();
            
            for (int i = 0; i < shapeList.getShapeCount(); i++) {
                final IShape shape = shapeList.getShape(i);
                
                // reset bound
                Dimension slideSize = showActvity.getController().getDocumentHolder().owner
                        .document.getPageSetup()._paperSize;
                // A table keeps its own bounds, while other shapes get bounds recomputed from
                // their type and current bounds. In both cases adjustBounds then fits the result
                // against the paper size and the shape's container.
                IBounds newBounds = null;
                // a table shape starts from its own bounds
                if (shape instanceof ShowTableShape) {
                    newBounds = shape.getBounds();
                } else {
                    newBounds = ShapeBoundsUtils.computeBounds(showActvity, shape.getShapeType(), shape.getBounds());
                }
                shape.setBounds(ShapeBoundsUtils.adjustBounds(shape.getShapeID(), shape.getContainer(), slideSize, newBounds));
                
                
                newShapeIds.add(shape.getShapeID());
                
                
                // open an editbox automatically
                final DefaultStyledDocument doc = TextColorUtils.getDocument(shape);
                // The edit box opens only when exactly one shape was inserted and it has a text
                // document. It is posted to run 500 ms later rather than immediately.
                if (null != doc && shapeList.getShapeCount() == 1) {
                    
                    showActvity.getHandler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    getShowActivity().getStateManager().selectAt(doc, null,
                                            null, true);
                                }
                            }, 500);
                }
            }
            
            // Selection happens once, after all shapes are placed, with every new id collected in
            // list order.
            selectShapes(newShapeIds);
            
            result = true;
        }

        if (undoManager != null) {
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
        }

        return result;
    }

    @Override
    protected void notifyChanged() {
        final ShowActivity showActivity = getShowActivity();
        final Slide slide = showActivity.getCurrentSlide();
        showActivity.getController().getDocumentHolder().fireSlideChanged(slide,
                4);
        
        Tracker tracker = getShowActivity().getCurrentSlideView().getTracker(0);
        // Only the tracker at index 0 is checked. Its selected flag is cleared only when it is
        // currently set.
        if (tracker != null && ((ShapeTracker) tracker).selected) {
            ((ShapeTracker) tracker).selected = false;
        }
    }

    protected void selectShapes(ArrayList<Long> shapeIds) {
        SlideStateManager controller = getShowActivity().getController();
        // Passes true to applySelectedShapes. Subclasses can override this to select differently,
        // since the method is protected and not final.
        controller.applySelectedShapes(shapeIds, true);
    }

}
