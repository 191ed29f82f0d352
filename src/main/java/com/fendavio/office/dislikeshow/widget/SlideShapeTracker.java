/*
 * Connects the slide view's generic shape tracker to slide shapes. It answers hit tests, bounds
 * and rotation queries in view coordinates at the view's zoom, and when a drag or rotation ends it
 * writes the new bounds, flips or angle back to the shapes. Each finished gesture is recorded in
 * the undo manager's slide edits between beginUpdate and endUpdate, and the change listener, when
 * set, is told which shapes changed. Angles pass through getShapeRotation on the way out and
 * through the matching inverse in onRotationTracked on the way back.
 */
package com.fendavio.office.dislikeshow.widget;

import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.table.TableBoundsCalculator;
import com.fendavio.office.dislikeshow.table.TableCellLayout;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableBoundsEdit;
import com.tf.common.util.PathPool;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.drawing.util.ShapeTransformUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.widget.track.ShapeTrackerListener;
import com.tf.thinkdroid.common.widget.track.TrackedShapeState;
import com.tf.thinkdroid.drawing.view.StrokeUtils;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The tracker to track shapes in the slide.
 *
 */
public final class SlideShapeTracker implements ShapeTrackerListener {

	/** The slide view. */
	public SlideView slideView;

	/** The listener. */
	public ShapeChangeListener listener;
	
	/** The undo manager. */
	public ShowUndoManager2 undoManager;

	/**
	 * Constructor.
	 *
	 * @param v the slide view
	 * @param m the ShowUndoManager2
	 */
	public SlideShapeTracker(SlideView v, ShowUndoManager2 m) {
		slideView = v;
		
		undoManager = m;
	}

	@Override
	public void onBoundsChanged(Object object, RectF oldBounds, RectF newBounds) {
		
	}

	@Override
	public void onRotationChanged(Object object, float oldAngle, float newAngle) {
		
	}

	@Override
	public void onBoundsTracked(ShapeList shapes, ArrayList oldStateList, ArrayList newStateList) {
		
		// The shape edit is built before any bounds change and is only recorded when no table was
		// resized; the compound edit and update bracket are opened only when an undo manager
		// exists.
		ShowShapeEdit shapeEdit = new ShowShapeEdit((ShowEditorActivity) slideView.getContext(), shapes);
		if (undoManager != null) {
			undoManager.createCompoundEdit();
			undoManager.slideEdits.beginUpdate();
		}

		int shapesSize = shapes.size();
		
		ShowTableBoundsEdit undoable = null;
		for (int i = 0; i < shapesSize; i++) {
			// The old and new state lists are matched to shapes by index, so they must be as long
			// as the shape list; shapes whose bounds are not rectangular are left unchanged.
			ShapeBounds shapeBounds = shapes.get(i).getBounds();
			if (shapeBounds instanceof RectangularBounds) {
				IShape s = shapes.get(i);
				
				RectF ord = ((TrackedShapeState) oldStateList.get(i)).bounds;
				RectF nrd = ((TrackedShapeState) newStateList.get(i)).bounds;
				
	            java.awt.Rectangle oldBoundsTwip = ((RectangularBounds)shapeBounds).getRectangle();
	            // Each edge moves by the view-space change converted to base units and divided by
	            // the zoom, added to the stored rectangle; for example, at zoom 2 a change whose
	            // base-unit value is 450 moves x by 225.
	            int newLeft = Math.round((oldBoundsTwip.x + ShowUtils.toBaseUnits(nrd.left - ord.left) / slideView.zoom));
	            int newTop = Math.round((oldBoundsTwip.y + ShowUtils.toBaseUnits(nrd.top - ord.top) / slideView.zoom));
	            int newWidth = Math.round((oldBoundsTwip.width + ShowUtils.toBaseUnits(nrd.width() - ord.width()) / slideView.zoom));
	            int newHeight = Math.round((oldBoundsTwip.height + ShowUtils.toBaseUnits(nrd.height() - ord.height()) / slideView.zoom));
				
	            java.awt.Rectangle newRect = new java.awt.Rectangle(newLeft,
	                    newTop, newWidth, newHeight);
				// Table
				if (s instanceof ShowTableShape) {
					ShowTableShape tableShape = (ShowTableShape) s;
					
					// get old bounds.
					ShapeBounds oldBounds = tableShape.getBounds();
					// Row heights and column widths are read before and after setBounds, so the
					// table edit holds both sets of sizes for undo and redo, whatever setBounds
					// changes in them.
					STCoordinate[] oldRowHeight = new STCoordinate[tableShape.getRowSize()];
					STCoordinate[] oldColumnWidth = new STCoordinate[tableShape.getColumnSize()];
					int index = 0;
					for (TableRow row : tableShape.getTableRowList()) {
						oldRowHeight[index++] = row.getRowHeight();
					}
					
					index = 0;
					for (TableGridColumn column : tableShape.tableGrid.getGridColumnList()) {
						oldColumnWidth[index++] = column.getWidth();
					}
					
			        // Set new bounds.
					RectangularBounds newBounds = TableBoundsCalculator.calculateBounds(slideView.getContext(), slideView.zoom, tableShape, nrd);
					RectangularBounds transformedBounds = new RectangularBounds();
					transformedBounds.setX(newLeft);
					transformedBounds.setY(newTop);
					transformedBounds.setWidth(Math.round(ShowUtils.toBaseUnits(newBounds.getWidth())));
					transformedBounds.setHeight(Math.round(ShowUtils.toBaseUnits(newBounds.getHeight())));
					tableShape.setBounds(transformedBounds);
					
					STCoordinate[] newRowHeight = new STCoordinate[tableShape.getRowSize()];
					STCoordinate[] newColumnWidth = new STCoordinate[tableShape.getColumnSize()];
					index = 0;
					for (TableRow row : tableShape.getTableRowList()) {
						newRowHeight[index++] = row.getRowHeight();
					}
					
					index = 0;
					for (TableGridColumn column : tableShape.tableGrid.getGridColumnList()) {
						newColumnWidth[index++] = column.getWidth();
					}
					
					// The edit of a table resized earlier in the same drag is added before it is
					// replaced here. The last table's edit is added after the loop.
					if (undoable != null && undoManager != null) {
						undoManager.slideEdits.addEdit(undoable);
					}
					undoable = new ShowTableBoundsEdit((ShowEditorActivity) slideView.getContext(),
														tableShape,
														oldBounds,
														oldRowHeight,
														oldColumnWidth,
														transformedBounds,
														newRowHeight,
														newColumnWidth);
					
				} else {
				
					RectangularBounds newBounds = new RectangularBounds(newRect);
					s.setBounds(newBounds);
				
					// Flips are written only when the tracked state differs from the old one.
					if (((TrackedShapeState) oldStateList.get(i)).flipH != ((TrackedShapeState) newStateList.get(i)).flipH) {
						s.setFlipH(((TrackedShapeState) newStateList.get(i)).flipH);
					}
					if (((TrackedShapeState) oldStateList.get(i)).flipV != ((TrackedShapeState) newStateList.get(i)).flipV) {
						s.setFlipV(((TrackedShapeState) newStateList.get(i)).flipV);
					}
				}
			}
		}

		// When a table was resized, only table edits are recorded and notifyChanged is not called;
		// otherwise the single shape edit is recorded and the slide edits' listeners are notified.
		if (undoManager != null) {
			if (undoable != null) {
				undoManager.slideEdits.addEdit(undoable);
				
				undoManager.slideEdits.endUpdate();
			}
			else {
				undoManager.slideEdits.addEdit(shapeEdit);
				undoManager.slideEdits.endUpdate();
				
				undoManager.slideEdits.notifyChanged();
			}
			
			undoManager.endCompoundEdit();
		}
		
		if (listener != null) {
			listener.onShapesChanged(shapes);
		}
	}

	@Override
	public void onRotationTracked(ShapeList shapes, ArrayList oldStateList, ArrayList newStateList) {
		
		// Unlike onBoundsTracked, this requires a non-null undo manager; the shape edit is added
		// before any rotation changes.
		undoManager.slideEdits.beginUpdate();
		undoManager.slideEdits.addEdit(new ShowShapeEdit(undoManager.activity, shapes));
		
		int shapesSize = shapes.size();
		for (int i = 0; i < shapesSize; i++) {
			IShape shape = shapes.get(i);

			float theta = ((TrackedShapeState) newStateList.get(i)).rotation;
			
			// Sign of theta is changed according to
			// the flip status (input is flipped angle theta and the output is original nonflip angle theta).
			// 플립된 회전을 Unflip 한다.
			if (shape.isFlipV()) {
				// This inverts getShapeRotation: a shape at 30 degrees flipped vertically is shown
				// as -(30 + 180) = -210, and -(-210) - 180 gives 30 back; with both flips the
				// shown angle is -150, and the two steps give -30 and then 30.
				theta = -theta - 180f;
			}
			if (shape.isFlipH()) {
				theta = -theta;
			}
			
			shapes.get(i).setRotation(theta);
		}

		undoManager.slideEdits.endUpdate();
		undoManager.slideEdits.notifyChanged();

		if (listener != null) {
			listener.onShapesChanged(shapes);
		}
	}

	@Override
	public boolean isRotatationChangeable(Object object) {
		// A group is rotatable only when none of its expanded members is a host control shape or a
		// media shape and the group itself reports isRotateOK; other shapes just ask isRotateOK.
		IShape shape = (IShape)object;
		
		// In the case of the source objects are difference types,
		// we need to expand a grouped shape and check all individual shapes. 
		if (shape instanceof GroupShape) {
			// Expand the source shape range.
			ShapeList srcList = new ShapeRange();
			srcList.add(shape);
			srcList = ShapeFillUtil.expandGroups(srcList, true);
			
			for (int i = 0, size = srcList.size(); i < size; ++i) {
				IShape subSrcShape = srcList.get(i);
				if (subSrcShape instanceof CVHostControlShape
						|| subSrcShape instanceof ShowMediaShape) {
					return false;
				}				 
			}
		}
		
		return shape.isRotateOK();
	}

	@Override
	public float getShapeRotation(Object object) {
		IShape shape = (IShape)object;
		float angle = (float) shape.getRotation();
		
		// 회전각도는 동일 각도임에 상관없이 플립되었으면 무조건 반대부호를 적용한다.
		if (shape.isFlipH()) {
			angle = -angle;
		}
		if (shape.isFlipV()) {
			angle = -(angle + 180f);
		}
		
		return angle;
	}

	@Override
	public RectF getShapeBounds(Object object) {
		IShape shape = (IShape)object;
		RectF bounds = new RectF();
		
		slideView.getContext();
		// Bounds are in view coordinates at the current zoom, the same space the tracker later
		// reports back through onBoundsTracked.
		ShapeBoundsUtils.computeBounds(shape, bounds, slideView.zoom);
		
		return bounds;
	}

	/**
	 * Returns the shape which is designated at the point.
	 *
	 * @param x the x-position of the point designated by a finger
	 * @param y the y-position of the point designated by a finger
	 * @return the designated shape
	 */
	@Override
	public Object findShapeAt(float x, float y) {
		Slide slide = slideView.getCurrentSlide();
		if (slide == null) {
			return null;
		}
		ShapeList shapes = slide.getShapes();
		
		int count = shapes.size();
		
		// This preference decides whether ink shapes take part in hit tests; when it is off they
		// are skipped.
		boolean hasVmlWordArt = ShowPreferences.isShowInkAnnotations(slideView.getContext());
		
		if (count > 0) {
			RectF bounds = new RectF();
			// Shapes are scanned from the end of the list to the start, so where shapes overlap
			// the one latest in the list is returned.
			for (int i = count - 1; i >= 0; i--) {
				IShape shape = shapes.get(i);
				boolean isInkShape = shape.isInkType();
				if (hasVmlWordArt || isInkShape == false) {
					if (shape instanceof ShowTableShape) {
						ShowTableShape tableShape = (ShowTableShape)shape;
						TableLayout2 tableLayout = TableCellLayout.getLayout(shape.getShapeID());
						ShapeBoundsUtils.computeTableBounds(slideView.getContext(), tableShape, tableLayout , bounds, slideView.zoom);
	    				// Table bounds come from the cell layout and are widened by 10 on each
	    				// side.
	    				ShapeBoundsUtils.outset(bounds, 10, 10);
					} else {
						ShapeBoundsUtils.computeHitBounds(slideView.getContext(), shape, bounds, slideView.zoom, 10, 10);
					}
                    Rectangle2D rect = new Rectangle2D.Float(bounds.left, bounds.top,
                            bounds.right - bounds.left, bounds.bottom - bounds.top);

                    java.awt.geom.Point2D pt = new java.awt.geom.Point2D.Float(x,y);
                    java.awt.geom.Point2D rotatedPt = pt;

                    // For a rotated shape the touch point is turned back by the shape's angle
                    // around the bounds' centre, so it can be tested against the unrotated
                    // rectangle.
                    if (shape.getRotation() != 0) {
                        AffineTransform trans = AffineTransform.getRotateInstance(-Math.toRadians(shape.getRotation()),
                                rect.getCenterX(), rect.getCenterY());
                        rotatedPt = new java.awt.geom.Point2D.Float();
                        trans.transform(pt, rotatedPt);
                    }
                    
                    // Thin shapes are hit-tested against their stroked outline.
                    int shapeType = shape.getShapeType();
        			// Fill and stroke paths are flipped like the shape, joined, mapped from shape
        			// bounds to view units by zoom times the device unit factor, and stroked at
        			// the line width; the shape is hit when that outline meets a 20 by 20 square
        			// around the rotated point.
        			boolean isNarrowShape = shapeType == 20 || shapeType == 32;
        			
        			if (shape instanceof AutoShape && isNarrowShape) {
        				AutoShape autoShape = (AutoShape) shape;
        				Rectangle shapeBounds = ShapeBoundsUtil.getBounds(autoShape);
        				AffineTransform afForFlip = ShapeTransformUtil.getFlipTransform(autoShape, shapeBounds.getCenterX(), shapeBounds.getCenterY());

        				java.awt.geom.GeneralPath fillPath = autoShape.getPath().getFillPath(autoShape, shapeBounds);				
        				if (fillPath != null && !afForFlip.isIdentity()) {
        					fillPath.transform(afForFlip);
        				}
        				java.awt.geom.GeneralPath strokePath = autoShape.getPath().getStrokePath(autoShape, shapeBounds);
        				if (strokePath != null && !afForFlip.isIdentity()) {
        					strokePath.transform(afForFlip);
        				}
        				
        				// Pooled paths are handed back to PathPool once they have been merged or
        				// transformed, since none is used again afterwards.
        				java.awt.geom.GeneralPath p = PathPool.obtain();
        				if (fillPath != null) {
        					p = (java.awt.geom.GeneralPath) fillPath.clone();
        					PathPool.recycle(fillPath);
        				}
        				if (strokePath != null) {
        					p.append(strokePath, false);
        					PathPool.recycle(strokePath);
        				}
        				
        				float fMasterWidthRate = slideView.zoom * ShowUtils.toDeviceUnits(1);
				    	Rectangle2D.Float rect2 =
				    		new Rectangle2D.Float();
				    	rect2.x = (shapeBounds.x * fMasterWidthRate);
				    	rect2.y = (shapeBounds.y * fMasterWidthRate);
				    	rect2.width = (shapeBounds.width * fMasterWidthRate);
				    	rect2.height = (shapeBounds.height * fMasterWidthRate);
        				CoordinateSpace cs = new CoordinateSpace(shapeBounds);
        				java.awt.geom.GeneralPath path2d = cs.transform(p, rect2);
        				
        				PathPool.recycle(p);
        				
        				java.awt.BasicStroke basicStroke = new java.awt.BasicStroke(StrokeUtils.toStrokeWidth(shape.getLineFormat().getDoubleProperty(LineFormat.WIDTH), fMasterWidthRate));
        				java.awt.Shape sp = basicStroke.createStrokedShape(path2d);
        				java.awt.geom.Area outline = new java.awt.geom.Area(sp);
        				PathPool.recycle(path2d);
						if (outline.intersects( rotatedPt.getX() - 10, rotatedPt.getY() - 10, 20.0, 20.0)) {
							return shape;
						}
        			} else if (rect.getBounds2D().contains(rotatedPt.getX(), rotatedPt.getY()))
                    	return shape;
				}
			}
		}

		return null;
	}
}
