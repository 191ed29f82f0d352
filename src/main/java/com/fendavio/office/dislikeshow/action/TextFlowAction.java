/*
 * Sets the text flow of the selected shapes, or of the secondary shape during text editing, as one
 * undoable slide edit. applyTextFlow records a ShowShapeEdit of all gathered shapes before
 * changing them, skips tables and null targets, and gives each remaining target a TextFormat
 * holding only the new flow. After each change it fires a slide-changed event, marks the document
 * modified if text editing is still active, and ends text editing.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;

public abstract class TextFlowAction extends ShowAction {
    public TextFlowAction(ShowEditorActivity activity, int viewId) {
        super(activity, viewId);
    }

    /**
     * @param textFlow the text flow to apply
     */
    protected final void applyTextFlow(int textFlow) {

        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();

        ShapeList shapeList = ShapeFillUtil.getShapes(activity.getDrawingSource(), true);
        ShowEditorPresenter stateManager;

        ShowUndoManager2 undoMgr = activity.getUndoManager2();
        undoMgr.slideEdits.beginUpdate();

        // The edit captures the shapes before any change, inside the same slideEdits update that
        // is closed after the loop.
        undoMgr.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), shapeList));
        for (int i = 0; i < shapeList.getCount() ; i++) {
            
             IShape targetShape = shapeList.getShape(i);
            
              boolean modified = false;
              
              stateManager = (ShowEditorPresenter) getShowActivity().getStateManager();
            
              // During editing with more than one shape, only the secondary shape is changed: i is
              // set to the count so the loop ends after this pass.
              if (stateManager.isEditing()) {
                  if (shapeList.getCount() > 1) {
                      targetShape = stateManager.getSecondaryShape();
                      i = shapeList.getCount();
                  }
              }
              
              // Tables are skipped.
              if (targetShape instanceof ShowTableShape) {
                  continue;
              }

              // A fresh format is built on each pass; the shape takes it directly when it already
              // defines a text format, otherwise it takes a copy.
              TextFormat textFormat = new TextFormat();
              textFormat.setTextFlow(textFlow);
              // A null target is skipped.
              if (targetShape != null) {
                  if (targetShape.isDefined(IShape.TEXT_FORMAT)) {
                      targetShape.setTextFormat(textFormat);
                  } else {
                      TextFormat tf2 = textFormat.copyFormat();
                      targetShape.setTextFormat(tf2);
                  }
                  modified = true;
              }
              TextFormat textFormat2 = targetShape != null ? targetShape.getTextFormat() : null;

              if (modified) {
                  int oldTextFlow = textFormat2.getIntProperty(TextFormat.TEXT_FLOW);

                  Slide slide2 = activity.getCurrentSlide();
                  // Each modified shape fires its own slide-changed event for the current slide.
                  activity.getController().getDocumentHolder().fireSlideChanged(slide2, -1);

                  stateManager = (ShowEditorPresenter) activity.getStateManager();

                  if (stateManager.isEditing()) {
                      ShowEditorPresenter editorPresenter = stateManager;
                      activity.getController().getDocumentHolder().owner.setModified(true);
                  }

                  // Text editing is ended after the first modified shape, so the isEditing checks
                  // in later passes see whatever state that call leaves.
                  stateManager.exitTextEditing();
              }
          }
        
        undoMgr.slideEdits.endUpdate();
        undoMgr.slideEdits.notifyChanged();
    }
}
