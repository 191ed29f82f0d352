/*
 * Inserts a chart into the current slide through ChartActivityLauncher. If the slide has a frame
 * found with 10, the chart is launched into the frame's bounds and takes the frame's place, with
 * the launch and the swap inside one slide-edit update. Otherwise the chart is placed at bounds
 * derived from the page size, and its edit reaches the slide edits through an adapter. Both paths
 * then close the popup, set the selection and notify the change.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.undo.DrawingUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Dimension;
import java.util.ArrayList;
import javax.swing.undo.UndoableEdit;

public final class InsertChartAction extends InsertShapeAction2 {

    public InsertChartAction(ShowEditorActivity activity, int requestCode) {
        super(activity, R.id.act_insert_chart);
    }
    
    @Override
    protected final ShapeList createShapeRange(Intent intent) {
        // Returns no shapes; action builds the chart itself.
        return null;
    }

    @Override
    public final void action(ActionExtras actionExtras) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getActivity();
        final ShowUndoManager undoManager = showActivity.getUndoManager2().slideEdits;
        // The launcher records the new chart in a drawing undo manager: this one hands it on to
        // the slide's edits.
        DrawingUndoManager drawingUndoManager = new DrawingUndoManager() {
            @Override
            public synchronized boolean addEdit(UndoableEdit edit) {
                undoManager.addEdit(edit);
                // Every edit is reported as accepted.
                return true;
            }
        };
        
        SlideStateManager stateManager = showActivity.getController();
        Slide slide = stateManager.getCurrentSlide();
        IShape chartPlaceholder = ShapeFinder.findShape(slide, 10);
        if (chartPlaceholder != null) {
            // No undo manager is passed in this branch; the update brackets the launch and the
            // swap below instead.
            undoManager.beginUpdate();
            
            ChartActivityLauncher.launch(
                    showActivity, actionExtras, slide, null,
                    new RectangularBounds(ShapeBoundsUtil.getBounds(chartPlaceholder)));
            
            // The new chart takes the placeholder's place
            ShapeList slideShapes = slide.getShapeList();
            // Relies on launch having appended the chart to the slide's list before it returns, so
            // the last entry is the chart.
            IShape chartShape = slideShapes.get(slideShapes.size() - 1);
            chartShape.setResolveParent(chartPlaceholder.getResolveParent());
            slideShapes.remove(chartPlaceholder);
            chartShape.setSelected(true);
            
            undoManager.endUpdate();
            undoManager.notifyChanged();
        } else {
            // The bounds come from ChartActivityLauncher.createBounds applied to the paper size.
            Dimension pageSize = stateManager.getDocument().document.getPageSetup()._paperSize;

            ChartActivityLauncher.launch(
                    showActivity, actionExtras, slide, drawingUndoManager,
                    new RectangularBounds(ChartActivityLauncher.createBounds(pageSize.width, pageSize.height)));
        }
        
        showActivity.getSpopupViewManager().dismissIfVisible();
        
        ArrayList selected = new ArrayList();
        // The selection is set to the slide's own id.
        selected.add(Long.valueOf(slide.getSlideId()));
        stateManager.setSelectedShapes(selected);
        
        notifyChanged();
    }
}
