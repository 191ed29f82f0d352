/*
 * Ungroups the single selected group shape on the current slide. applySelection moves the group's
 * children onto the slide through moveChildrenToSlide and removes the group at its index. It then
 * drops the group's animations, rebuilds or clears the slide timing, and places, rotates and
 * inserts each child where the group stood. Finally it selects the children and records the
 * ungroup and the timing change as one compound undo edit. showDialog goes straight to
 * applyResult, so no dialog appears.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowAnimationEdit;
import com.fendavio.office.dislikeshow.undo.edit.ShowUngroupUndoableEdit;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTransformUtil;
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

public final class UngroupAction extends ShapeAction {

	@Override
	protected final boolean applySelection(List list, Object arg, ActionExtras actionExtras) {
		ShowEditorActivity showActivity = ((ShowEditorActivity) getShowActivity());
		SlideStateManager slideStateManager = showActivity
				.getController();

		Slide currentSlide = showActivity.getCurrentSlide();
		ShapeList drawingSource = currentSlide.getShapes();

		ShapeRange range = drawingSource.getSelectedRange();
		// Runs only when exactly one shape is selected, and that shape is cast to GroupShape; any
		// other selection count returns false and leaves the slide untouched.
		if (range.getCount() == 1) {
			GroupShape currentShape1 = (GroupShape) range.getShape(0);
			currentShape1.setSelected(false);

			// The children are detached and given absolute bounds before the group leaves the
			// shape list.
			ShapeRange moveChildren = moveChildrenToSlide(currentShape1, currentSlide);

			ArrayList<Long> selected = new ArrayList<Long>();
			final GroupShape currentShape = currentShape1;
			// The group's index is saved before removal, and the children are inserted from it; a
			// group at index 2 with three children puts them at 2, 3 and 4.
			int index = drawingSource.indexOf(currentShape);
			drawingSource.removeShapeAt(index);

			SlideTiming slideTiming = currentSlide.timing;
			LinkedList<AnimationInfo> infoList = new LinkedList<AnimationInfo>();
			if (slideTiming != null) {
				SlideTimingReader timingFilter = new SlideTimingReader(slideTiming, currentSlide);
				infoList = timingFilter.animationInfos;
			}

			// drop the animations of the removed group shape
			long currentShapeId = currentShape.getShapeID();
			// Stepping i back after a removal checks the entry that moved into slot i, so
			// back-to-back animations of the group are all dropped.
			for(int i = 0; i < infoList.size(); i++){
				if(currentShapeId == infoList.get(i).getShapeID()){
					infoList.remove(i);
					i--;
				}
			}
			SlideTiming slideTiming12 = new SlideTiming();
            // When no animations remain the slide gets a null timing instead of an empty one.
            if (infoList.size() == 0) {
				slideTiming12 = null;
            } else {
                LinkedList infoList2 = AnimationShapeResolver.resolve(infoList, getShowActivity().getCurrentSlide().getShapes());
                SlideTimingBuilder timingBuilder = new SlideTimingBuilder(currentSlide, infoList, infoList2);
                CTTimeNodeList seq = timingBuilder.buildTimeNodeList();
                CTBuildList bldLst = timingBuilder.buildBuildList();
                if (seq != null) {
                    slideTiming12.setTimeNodeList(seq);
                }
                if (bldLst != null) {
                    slideTiming12.setBuildList(bldLst);
                }
            }
            currentSlide.timing = slideTiming12;

			// Each child's rotation, bounds and flip flags are saved before the loop changes them,
			// and they are passed to the ungroup undo edit.
			double[] rotation = new double[moveChildren.getCount()];
			ShapeBounds[] bounds = new ShapeBounds[moveChildren.getCount()];
			boolean[] isFlipH = new boolean[moveChildren.getCount()];
			boolean[] isFlipV = new boolean[moveChildren.getCount()];

			Rectangle boundsRectangle = ShapeBoundsUtil.getBounds(currentShape);

			// The group's rotation is expressed as a transform about the centre of its bounds,
			// which getChildBoundsInSlide uses to place each child in slide coordinates.
			AffineTransform rotatedContainerMatrix = ShapeTransformUtil.getRotationTransform(currentShape, boundsRectangle.getCenterX(), boundsRectangle.getCenterY());

			for (int i = 0; i < moveChildren.getCount(); i++) {
				IShape child = moveChildren.getShape(i);
				child.setSelected(true);
				if(child instanceof ShowMediaShape){
					child.setRotateOK(false);
				}
				rotation[i] = child.getRotation();
				bounds[i] = child.getBounds();
				isFlipH[i] = child.isFlipH();
				isFlipV[i] = child.isFlipV();
				this.getShowActivity();
				Rectangle childShapeBounds = ShapeBoundsUtils.getChildBoundsInSlide(rotatedContainerMatrix, currentShape, child, boundsRectangle);
				child.setBounds(new RectangularBounds(childShapeBounds));

				// If exactly one of the group's flips is set, the sign of the group's rotation is
				// reversed; for example, a child at 10 degrees in a group at 30 degrees with no
				// flips on either becomes 40, but becomes -20 if only the group is flipped
				// horizontally.
				if (currentShape.isFlipH() ^ currentShape.isFlipV()) {
					if (child.isFlipH() ^ child.isFlipV()) {
						child.setRotation(child.getRotation() + currentShape.getRotation());
					} else {
						child.setRotation(child.getRotation() - currentShape.getRotation());
					}
				} else {
					if (child.isFlipH() ^ child.isFlipV()) {
						child.setRotation(child.getRotation() - currentShape.getRotation());
					} else {
						child.setRotation(child.getRotation() + currentShape.getRotation());
					}
				}
				drawingSource.insertShape(index + i, child);
				selected.add(child.getShapeID());
			}
			// The children become the selection that replaces the removed group.
			slideStateManager.setSelectedShapes(selected);

			ShowUndoManager2 undoManager = showActivity.getUndoManager2();
			if (undoManager != null) {
				// The ungroup edit and the timing edit, which holds the old and new timing, sit
				// inside one compound edit, so a single undo restores both.
				undoManager.createCompoundEdit();
				undoManager.postEdit(new ShowUngroupUndoableEdit(showActivity,currentSlide, currentShape, moveChildren, rotation, bounds, isFlipH, isFlipV));

				undoManager.slideEdits.beginUpdate();
                undoManager.slideEdits.addEdit(new ShowAnimationEdit(showActivity, slideStateManager.currentIndex, slideTiming, slideTiming12));
				undoManager.slideEdits.endUpdate();
				undoManager.slideEdits.notifyChanged();
				undoManager.endCompoundEdit();
			}

			return true;
		}

		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final List getItems() {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
		ArrayList resultList = new ArrayList();

		ShapeList shapes = showActivity.getDrawingSource();
		int itemCount = shapes.getShapeCount();
		IShape shape;
		for (int i = 0; i < itemCount; i++) {
			shape = shapes.getShape(i);
			if(shape != null){
				resultList.add(shape);
			}
		}

		return resultList;
	}

	@Override
    protected final Object computeResult(Object arg) {
		return null;
	}

	@Override
	protected final void showDialog(Context context, Object arg) {
		this.applyResult(arg);
	}

	@Override
	protected final void onPrepareData(ActionExtras actionExtras) {
		// Stores false under the close-popup key, so the popup is not closed when this action
		// runs.
		actionExtras.put("thinkdroid.action.closepopup", Boolean.valueOf(false));
	}

	public UngroupAction(ShowEditorActivity showEditorActivity, int actionId) {
		super(showEditorActivity, R.id.show_action_ungroup_shape);
	}

	/**
	 * For each child: removes it from the group, converts its ChildBounds to absolute bounds using
	 * the group's bounds, sets the slide as its container, and removes its group info. Children
	 * whose fill type is 12 take the group's fill, and its blip format when the group defines one,
	 * and are marked with PROP_GROUP_FILL. Returns the range of moved children.
	 */
	public static final ShapeRange moveChildrenToSlide(GroupShape group, Slide slide) {

		Rectangle groupBounds = ShapeBoundsUtil.getBounds(group);

		ShapeRange children = new ShapeRange(group.getChildren());

		// transform to global
		for (int i = 0; i < children.getCount(); i++) {
			IShape child = children.getShape(i);

			// Move
			group.removeChild(child);

			// The cast requires the child's bounds to be ChildBounds, so they are read before the
			// bounds are replaced on the following lines.
			ChildBounds cb = (ChildBounds) child.getBounds();
			Rectangle r = cb.toAbsoluteBounds(groupBounds);
            
            child.setContainer(slide);
            child.setBounds(new RectangularBounds(r));
		
            child.removeAdditionalProperty(IShape.PROP_GROUP_INFO);
			// Background Picture Grouping
			if(child.isDefined(IShape.PROP_FILL_FORMAT)) {
				FillFormat childFillFormat = child.getFillFormat();
				// Only a child with a defined fill format whose fill type equals 12 inherits the
				// group's fill.
				if(childFillFormat.getIntProperty(FillFormat.FILL_TYPE) == 12) {
					child.setFillFormat(group.getFillFormat());
					if(group.isDefined(IShape.PROP_BLIP_FORMAT)) {
						child.setBlipFormat(group.getBlipFormat());
					}
					child.putAdditionalProperty(GroupShape.PROP_GROUP_FILL, Boolean.TRUE);
				} 
			}
            
		}

		return children;
	}
}
