/*
 * Copies each shape in the drawing source onto the current slide, offset down and right by 360,
 * and then selects the copies. All changes go into one batch of slide edits, opened with
 * beginUpdate and closed with endUpdate. The batch starts with an ink-shape edit for the slide,
 * then takes the copies, and ends with an animation edit when any copy carries entrance
 * animations. The result is true only when at least one copy was added. notifyChanged fires a
 * slide-changed event of kind 4 for the current slide.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowAnimationEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.editor.filter.slidetiming.SlideTimingUtils;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedList;

public final class DuplicateShapeAction extends ShowAction {

	@Override
	protected boolean runFallback(ActionExtras extras) {
		final ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();

		// Raw list of the copies' ids as Long values, handed to the controller as the new
		// selection once the loop ends.
		ArrayList selectedIds = new ArrayList();
		// Entrance animations gathered from every copy; after the loop they are merged into a
		// single new slide timing.
		LinkedList animList = new LinkedList();
		
		final ShowUndoManager2 undoManager = activity.getUndoManager2();
		// Every edit added from here until endUpdate belongs to the same batch.
		undoManager.slideEdits.beginUpdate();
		
		// This edit is added first, before any shape is copied.
		undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
		Slide slide = activity.getCurrentSlide();
		ShapeList drawingList = getShowActivity().getDrawingSource();
		
		boolean added = false;
		
		// getShapeCount is read again on each pass of the loop.
		for (int i = 0; i < drawingList.getShapeCount(); i++) {
			IShape oshape = drawingList.getShape(i);
			SlideTimingUtils.copyTiming(oshape, getShowActivity().getCurrentSlide());
			
			IShape shape = ShapeBoundsUtil.copyShape(oshape, slide, undoManager.slideEdits, true);
			
			// A shape that copyShape cannot copy comes back null and is skipped, contributing no
			// id, animation or bounds change.
			if (shape == null) {
				continue;
			}
			
			shape.setContainer(slide);
			ShapeFillUtil.applyFill(slide, shape);
			
			LinkedList oanims = SlideTimingUtils.collectEntrances(shape, null);
			
			SlideTimingUtils.replaceShapeId(slide, oshape.getShapeID(), shape.getShapeID());
			
			if (oanims != null && oanims.size() > 0) {
				animList.addAll(oanims);
			}
			
			Dimension paperSize = activity.getController().getDocumentHolder().owner.document
					.getPageSetup()._paperSize;
			// offset the copy by 360, pulling it back first if it would pass the paper edge
			RectangularBounds origBounds = (RectangularBounds) shape.getBounds();
			RectangularBounds clonedBounds = (RectangularBounds) origBounds.clone();
			// The paper rectangle starts at the origin and has the page setup's paper size.
			RectangularBounds paperBounds = new RectangularBounds(new Rectangle(paperSize));
			
			// If moving down by 360 would pass the bottom paper edge, both x and y are first
			// pulled back by the overflow. Example: paper height 1000, y 500, height 300:
			// 500+360+300 exceeds 1000, so widthToLeft is -160 and the final y is 500-160+360.
			if (origBounds.getY() + 360 + origBounds.getHeight()
					> paperBounds.getY() + paperBounds.getHeight()) {
				int widthToLeft = paperBounds.getY() + paperBounds.getHeight()
						- origBounds.getY() - origBounds.getHeight() - 360;
				clonedBounds.setX(clonedBounds.getX() + widthToLeft);
				clonedBounds.setY(clonedBounds.getY() + widthToLeft);
			}
			
			// The 360 offset is applied in every case, so a copy that fits moves exactly 360 right
			// and 360 down from the original.
			clonedBounds.setX(clonedBounds.getX() + 360);
			clonedBounds.setY(clonedBounds.getY() + 360);
			shape.setBounds(clonedBounds);
			slide.getShapeList().add(shape);
			added = true;
			selectedIds.add(Long.valueOf(shape.getShapeID()));
		}
		// Selecting the copies and firing the slide-changed event (kind -1) happen only when at
		// least one copy was made.
		if (added) {
			final SlideStateManager control = activity.getController();
			control.setSelectedShapes(selectedIds);
			control.getDocumentHolder().fireSlideChanged(slide, -1);
		}
		
		// The new timing is built from the slide and all gathered entrances. The old and new
		// timings go into a ShowAnimationEdit under the current index, so the batch holds both.
		if (animList.size() > 0) {
			SlideTiming newTiming = SlideTimingUtils.createSlideTiming(slide, animList);
			SlideTiming oldTiming = slide.timing;
			slide.timing = newTiming;
			
			ShowAnimationEdit edit = new ShowAnimationEdit(activity, 
					activity.getController().currentIndex,
					oldTiming, newTiming);
			
			if (undoManager != null) {
				undoManager.slideEdits.addEdit(edit);
			}
		}
		
		// Closes the batch opened at the start and then announces it through notifyChanged.
		if (undoManager != null) {
			undoManager.slideEdits.endUpdate();
			undoManager.slideEdits.notifyChanged();
		}
		
		// True only when at least one shape was copied and added.
		return added;
	}
	
	/**
	 * Fires a slide-changed event of kind 4 for whichever slide is current when this runs.
	 */
	@Override
	protected void notifyChanged() {
		ShowActivity activity = getShowActivity();
		Slide currentSlide = activity.getCurrentSlide();
		activity.getController().getDocumentHolder().fireSlideChanged(currentSlide, 4);
	}

	public DuplicateShapeAction(ShowActivity activity, int actionID) {
        super(activity, R.id.show_action_duplicate_shape);
    }
}
