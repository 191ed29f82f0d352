/*
 * Deletes the shapes in the editor's drawing source from the current slide as one grouped undo
 * step. It first rebuilds the slide's animation timing without the entries that target those
 * shapes, and records the old and new timing as an undo edit. It then removes each shape from the
 * slide, restoring a layout placeholder on the slide when a removed shape was based on one.
 * runFallback is the entry point, and notifyChanged reports the slide change with code 5.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowAnimationEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.BuildInfo;
import com.tf.show.editor.filter.slidetiming.SlideTimingBuilder;
import com.tf.show.editor.filter.slidetiming.SlideTimingReader;
import com.tf.show.util.ShapeFinder;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DeleteShapeAction extends ShowAction {

    public DeleteShapeAction(ShowActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected final void notifyChanged() {
        ShowActivity showActivity = getShowActivity();
        Slide slide = showActivity.getCurrentSlide();
        showActivity.getController().getDocumentHolder().fireSlideChanged(slide, 5);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
        return deleteSelectedShapes();
    }

    /**
     * Returns the result of the last removal attempt only, so earlier successes are not reflected;
     * with an empty drawing source it returns false.
     */
    private boolean deleteSelectedShapes() {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        ShowUndoManager2 undoManager = showActivity.getUndoManager2();
        boolean isStarted = false;
        // Without an undo manager the deletion still runs but records no edits; isStarted guards
        // every later undo call. The ink shape edit is added first, so it opens the grouped
        // update.
        if (undoManager != null) {
            undoManager.slideEdits.beginUpdate();
            undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
            isStarted = true;
        }

        ShapeList drawingList = showActivity.getDrawingSource();

        Slide slide = showActivity.getCurrentSlide();

        SlideTiming oldSlideTiming = slide.timing;
        SlideTiming newSlideTiming = null;
        // Slides with no timing skip the animation pruning entirely.
        if (oldSlideTiming != null) {
            ShapeRange rangeShape = (ShapeRange) drawingList;
            SlideTimingReader filter = new SlideTimingReader(slide.timing, slide);
            LinkedList annimationInfoList = filter.animationInfos;
            LinkedList buildInfoList = filter.buildInfos;

            CTTimeNodeList timeNodeList = null;
            CTBuildList buildlist = null;
            if (annimationInfoList.size() > 0) {
                LinkedList clonedAnimationInfoList = new LinkedList();
                LinkedList clonedBuildInfoList = new LinkedList();
                List idList = new ArrayList();
                // Collects the IDs of every shape about to be deleted; animation and build entries
                // are matched against these IDs.
                for (int i = 0; i < rangeShape.getShapeCount(); i++) {
                    idList.add(rangeShape.getShape(i).getShapeID());
                }
                // Keep only the animations and builds of shapes that are not being deleted
                Iterator linkedListIt = annimationInfoList.iterator();
                while (linkedListIt.hasNext()) {
                    AnimationInfo animationInfo = (AnimationInfo) linkedListIt.next();
                    if (!idList.contains(animationInfo.getShapeID())) {
                        clonedAnimationInfoList.add(animationInfo);
                    }
                }
                linkedListIt = buildInfoList.iterator();
                while (linkedListIt.hasNext()) {
                    BuildInfo buildInfo = (BuildInfo) linkedListIt.next();
                    if (!idList.contains(buildInfo.getShapeId())) {
                        clonedBuildInfoList.add(buildInfo);
                    }
                }

                // Timing is rebuilt only when at least one animation entry was dropped; if only
                // build entries matched, or the slide has no animations, the original timing
                // stays. Example: three animations, one of them on a deleted shape, leave two and
                // trigger a rebuild from those two plus the kept builds.
                if (annimationInfoList.size() > clonedAnimationInfoList.size()) {
                    SlideTimingBuilder clonedFilter = new SlideTimingBuilder(slide, clonedAnimationInfoList, clonedBuildInfoList);
                    timeNodeList = clonedFilter.buildTimeNodeList();
                    buildlist = clonedFilter.buildBuildList();
                    newSlideTiming = new SlideTiming();
                    if (timeNodeList != null) {
                        newSlideTiming.setTimeNodeList(timeNodeList);
                    }
                    if (buildlist != null) {
                        newSlideTiming.setBuildList(buildlist);
                    }
                }
            }
            // The animation edit captures both timings before the slide switches to the new one,
            // so undo can put back the old timing.
            if (newSlideTiming != null) {
                int slideID = showActivity.getController().currentIndex;
                ShowAnimationEdit animationEdit = new ShowAnimationEdit(showActivity, slideID, oldSlideTiming, newSlideTiming);
                slide.timing = newSlideTiming;
                if (isStarted) {
                    undoManager.slideEdits.addEdit(animationEdit);
                }
            }
        }

        boolean removed = false;
        for (int i = 0; i < drawingList.getShapeCount(); i++) {
            IShape shape = drawingList.getShape(i);

            if (shape != null) {
                try {
                    // A non-null resolve parent marks a shape based on a placeholder; fixed and
                    // special placeholders are not restored, and the parent must belong to this
                    // slide's layout shapes.
                    IShape placeHolder = (IShape) shape.getResolveParent();
                    if (placeHolder != null) {
                        boolean ornotPlaceHolder = true;
                        if (ShapeFinder.isFixedPlaceholder(shape)) {
                            ornotPlaceHolder = false;
                        }

                        if (ShapeFinder.isSpecialPlaceholder(shape)) {
                            ornotPlaceHolder = false;
                        }
                        ShapeRange layoutRange = (ShapeRange) (slide.document.getLayoutOf(slide).getShapes());
                        if (layoutRange.contains(placeHolder) && ornotPlaceHolder) {
                            SlideLayoutUtil.restorePlaceholder(slide, (IShape) shape.getResolveParent());
                        }
                    } else {
                        showActivity.getController().getDocumentHolder().fireSlideChanged(slide, -1);
                    }
                    // Removal happens after any placeholder restore; an exception from either is
                    // logged and the loop moves on to the next shape.
                    removed = slide.getShapes().remove(shape);
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowLog.debug("Cannot delete shape which is not in the list of the slide.");
                }
            }
            // Selection is cleared on every pass, including for null entries.
            showActivity.getController().setSelectedShapes((ArrayList) null);
        }

        // The update is ended and listeners notified only when it was begun, which keeps the begin
        // and end calls paired.
        if (isStarted) {
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
        }
        showActivity.getSpopupViewManager().dismissIfVisible();
        return removed;
    }
}
