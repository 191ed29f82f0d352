/*
 * Combines the selected shapes of the current slide into one new group shape, updates the slide's
 * animations and selection, and records it all as one compound undo step. applySelection checks
 * the selection and removes the members and their animations from the slide. It then rebuilds or
 * drops the slide timing and calls the static groupShapes to size the group and convert the
 * members to child bounds. Finally it inserts the group at the last member's position. The
 * remaining overrides let the action run straight away without a dialog.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowAnimationEdit;
import com.fendavio.office.dislikeshow.undo.edit.ShowGroupUndoableEdit;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.AnimationShapeResolver;
import com.tf.show.editor.filter.slidetiming.SlideTimingBuilder;
import com.tf.show.editor.filter.slidetiming.SlideTimingReader;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Groups the selected shapes of the current slide.
 */
public final class GroupShapeAction extends ShapeAction {

    /**
     * defaultVal is ignored; the group-shape id is always passed up.
     */
    public GroupShapeAction(ShowEditorActivity actionContext, int defaultVal) {
        super(actionContext, R.id.show_action_group_shape);
    }

    /**
     * Collects the non-null shapes of the drawing source by index, skipping null entries.
     */
    @Override
    protected final List getItems() {
        ShowEditorActivity editorActivity = (ShowEditorActivity) getShowActivity();
        List<IShape> selectedShapelist = new ArrayList<IShape>();
        ShapeList shapeList = editorActivity.getDrawingSource();
        for (int i = 0; i < shapeList.getShapeCount(); i++) {
            IShape shape = shapeList.getShape(i);
            if (shape != null) {
                selectedShapelist.add(shape);
            }
        }
        return selectedShapelist;
    }

    /*
     * (non-Javadoc)
     * @see com.fendavio.office.dislikeshow.action.ShapeAction#computeResult(Object)
     */
    @Override
    protected final Object computeResult(Object newSelectedItem) {
        // nothing to compute
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.fendavio.office.dislikeshow.action.ShapeAction#showDialog(android.content.Context,
     *      Object)
     */
    @Override
    protected final void showDialog(Context context, Object newSelectedItem) {
        applyResult(newSelectedItem);
    }

    @Override
    protected final void onPrepareData(ActionExtras extras) {
        extras.put("thinkdroid.action.closepopup", Boolean.FALSE);
    }

    /**
     * Sets targetGrp's bounds to the union of the range's bounds, moves the shapes into it and
     * rewrites each member's bounds relative to that union. A member turned between 45 and 135 or
     * between 225 and 315 degrees contributes its bounds rotated a quarter turn about its centre,
     * so the union covers what is drawn. When overwriteFillAttr is true, members that carry the
     * fill-from-group property lose their own fills and get a fill of type 12.
     */
    public final static void groupShapes(GroupShape targetGrp, ShapeRange range, boolean overwriteFillAttr) {
        Rectangle union = null;
        for (int i = 0; i < range.getShapeCount(); i++) {
            IShape s = range.getShape(i);
            Rectangle bounds = ShapeBoundsUtil.getBounds(s);
            double rotDegree = s.getRotation();
            // shapes turned by about a quarter take their rotated bounds
            if ((45 <= rotDegree && rotDegree < 135) || (225 <= rotDegree && rotDegree < 315)) {
                // Example: bounds at x 0, y 0, width 100, height 20 with 90 degrees rotate about
                // (50, 10) into x 40, y -40, width 20, height 100.
                AffineTransform rotateAt = AffineTransform.getRotateInstance(Math.PI / 2, bounds.getCenterX(), bounds
                        .getCenterY());
                java.awt.geom.GeneralPath shapeShape =
                        new java.awt.geom.GeneralPath(bounds);
                shapeShape.transform(rotateAt);
                bounds.setBounds(shapeShape.getBounds());
            }
            if (union == null) {
                union = new Rectangle(bounds);
            } else {
                union.add(bounds);
            }
            // A single control or media member is enough to stop the whole group from rotating.
            if (s instanceof CVHostControlShape || s instanceof ShowMediaShape) {
                targetGrp.setRotateOK(false);
            }
        }
        // Set targetGrp's bounds
        targetGrp.setBounds(new RectangularBounds(union));
        // Insert shapes into group shape
        targetGrp.addShapes((ShapeList) range);

        // Convert each shape's bounds into ChildBounds
        for (int i = 0; i < range.getShapeCount(); i++) {
            IShape s = range.getShape(i);
            Rectangle b = ShapeBoundsUtil.getBounds(s);
            // The union is the group's frame, so each child rect is expressed against it. Here the
            // member's unrotated bounds are used, even for members whose rotated bounds widened
            // the union.
            s.setBounds(new ChildBounds(ShapeFillUtil.getChildRect(union, b)));
            if (overwriteFillAttr == true && s.isAdditionalPropertyDefined(GroupShape.FILL_FROM_GROUP)) {
                s.remove(IShape.FILL_FORMAT);
                s.remove(IShape.SECONDARY_FILL_FORMAT);
                FillFormat fillFormat = new FillFormat();
                fillFormat.setFillType(12);
                s.setFillFormat(fillFormat);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fendavio.office.dislikeshow.action.ShapeAction#applySelection(java.util.List,
     *      Object, ActionExtras)
     */
    @Override
    protected final boolean applySelection(List selectedShapes, Object newSelectedItem, ActionExtras extras) {
        // Works on the slide's own selected range, not on the selectedShapes argument.
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        SlideStateManager ctlr = activity.getController();
        Slide slide = activity.getCurrentSlide();
        ShapeList shapeList = slide.getShapeList();
        
        // slideSr captures every shape on the slide before any removal and is handed to the group
        // undo edit below.
        ShapeRange slideSr = shapeList.getRange(0, shapeList.getShapeCount());
        ShapeRange shapeRange = shapeList.getSelectedRange();
        int topShapeNum = shapeRange.getShapeCount();
        // Fewer than two selected shapes, or any shape locked against grouping, returns false
        // before the slide changes.
        if (topShapeNum >= 2) {
            for (int i = 0; i < topShapeNum; i++) {
                IShape s = shapeRange.getShape(i);
                if (s.isLockAgainstGrouping()) {
                    return false;
                }
            }
            
            SlideTiming st = slide.timing;
            LinkedList<AnimationInfo> timingList = new LinkedList<AnimationInfo>();
            // Without slide timing the list stays empty, which later makes newTiming null.
            if (st != null) {
                SlideTimingReader timer = new SlideTimingReader(st, slide);
                timingList = timer.animationInfos;
            }
            
            int oldChildIndex = 0;
            long[] groupedShapeIds = new long[topShapeNum];
            for (int i = 0; i < topShapeNum; i++) {
                IShape shape = shapeRange.getShape(i);
                groupedShapeIds[i] = shape.getShapeID();
                // The index is taken after earlier members have already been removed. After the
                // loop it therefore holds the last member's position in the shrunk list, which is
                // where the group is inserted.
                oldChildIndex = shapeList.indexOf(shape);                    
                shapeList.removeShape(oldChildIndex); // Remove shape from the slide's shape list
                    
				// Remove the animations of the shape being grouped
                for ( int anii = 0; anii < timingList.size(); anii++ ) {
					AnimationInfo animationInfo = timingList.get(anii);
					// Every animation entry for the shape is removed. Stepping anii back after a
					// removal keeps the next entry from being skipped.
					if ( groupedShapeIds[i] == animationInfo.getShapeID() ) {
						timingList.remove(anii);
						anii--;
					}
				}

            }
            
			SlideTiming newTiming = new SlideTiming();
			
			// Example: grouping two shapes that hold all of a slide's animations empties the list,
			// so the slide timing becomes null. If an animation of another shape remains, the
			// timing is rebuilt from it.
			if (timingList.size() == 0) {
				// Remove the Slide Timing from the slide
				newTiming = null;
			} else {
				// Create a new Timing model that reflects the reduced group
				LinkedList shapeOrderList =
				        AnimationShapeResolver.resolve(timingList, getShowActivity().getCurrentSlide().getShapeList());
				
				// Set the new Slide timing
				SlideTimingBuilder newIndexFixer =
				        new SlideTimingBuilder(slide, timingList, shapeOrderList);
				// The builder turns the remaining animations and their shape order into a time
				// node list and a build list. Either may be null, in which case it is left unset.
				CTTimeNodeList newTimingNL = newIndexFixer.buildTimeNodeList();
				CTBuildList newBudiList = newIndexFixer.buildBuildList();

				// The newTiming edit to set the new timing into the slide is done in the compound edit
				if (newTimingNL != null) {
					newTiming.setTimeNodeList(newTimingNL);
				}
				if (newBudiList != null) {
					newTiming.setBuildList(newBudiList);
				}
			}
			// The timing is replaced before the group exists, so the rebuilt animations refer only
			// to shapes still on the slide.
			slide.timing = newTiming;
            
            // 선택된 shape들을 그룹한다.
            GroupShape groupShape = new GroupShape();
            groupShape.setContainer(slide);
            // The group takes a fresh id from the slide, so it cannot share an id with its
            // members.
            long newId = slide.nextShapeId();
            groupShape.setShapeID(newId);
            groupShapes(groupShape, shapeRange, false);
            // Do insert group shape
            shapeList.insertShape(oldChildIndex, groupShape);
            groupShape.setSelected(true);
            // The members become deselected children while the group alone is selected, matching
            // the controller's selection of just the group id.
            shapeRange.setSelected(false);
            // selection 정보 변경
            ArrayList<Long> selectedIds = new ArrayList<Long>();
            selectedIds.add(Long.valueOf(groupShape.getShapeID()));
            ctlr.setSelectedShapes(selectedIds);
            
            // undomanager 호출
            ShowUndoManager2 undoMan = activity.getUndoManager2();
            if (undoMan != null) {
                // The group edit and the animation edit sit in one compound edit, so a single undo
                // restores the members, their positions and the old timing st together.
                undoMan.createCompoundEdit();
                
                ShowGroupUndoableEdit edit = new ShowGroupUndoableEdit(activity, slide,
                        groupShape, slideSr);
                
                undoMan.postEdit(edit);

                undoMan.slideEdits.beginUpdate();
                
                // Records the timing change from st to newTiming for the slide at the controller's
                // current index.
                ShowAnimationEdit sane = new ShowAnimationEdit(activity, ctlr.currentIndex, st, newTiming);
                
                undoMan.slideEdits.addEdit(sane);
                
                undoMan.slideEdits.endUpdate();
                undoMan.slideEdits.notifyChanged();
                
                undoMan.endCompoundEdit();
            }
        } else {
            return false;
        }
        return true;
    }
}
