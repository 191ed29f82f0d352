/*
 * Records the ungrouping of a group shape on a slide so it can be reversed and reapplied. The
 * caller passes the children plus each child's pre-ungroup rotation, bounds and flips, in child
 * order. Undo writes these back and rebuilds the group in the slide's shape list. Redo removes the
 * group again and puts its children on the slide in its place.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.action.GroupShapeAction;
import com.fendavio.office.dislikeshow.action.UngroupAction;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.ShapeTransformUtil;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeBoundsUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class ShowUngroupUndoableEdit
  extends SUndoableEdit
{
  private Slide container;
  private GroupShape grShape;
  private ShapeRange children;
  /**
   * Parallel arrays indexed like children: entry i is child i's state inside the group, so each
   * needs at least children.getCount() entries.
   */
  private double[] beforeRotation;
  private ShapeBounds[] beforeBounds;
  private boolean[] beforeFlipH;
  private boolean[] beforeFlipV;
  
  public ShowUngroupUndoableEdit(ShowEditorActivity activity, Slide container, GroupShape grShape, ShapeRange children, double[] beforeRotation, ShapeBounds[] beforeBounds, boolean[] beforeFlipH, boolean[] beforeFlipV)
  {
    super(activity);
    
    this.container = container;
    this.grShape = grShape;
    this.children = children;
    
    this.beforeRotation = beforeRotation;
    this.beforeBounds = beforeBounds;
    this.beforeFlipH = beforeFlipH;
    this.beforeFlipV = beforeFlipV;
  }
  
  @Override
  public final void undo()
  {
    super.undo();
    
    ShapeList shapeList = container.getShapeList();
    // After the loop, j is the index the last child had when removed, measured after earlier
    // removals shifted later entries down.
    int j = 0;
  
    for (int i = 0; i < children.getCount(); i++)
    {
      IShape child = children.get(i);
      child.setSelected(false);
      
      // Children get their in-group geometry back before grouping, replacing the slide-level
      // bounds and rotation that redo gave them.
      child.setRotation(beforeRotation[i]);
      child.setBounds(beforeBounds[i]);
      child.setFlipH(beforeFlipH[i]);
      child.setFlipV(beforeFlipV[i]);
      j = shapeList.indexOf(child);
      shapeList.remove(j);
    }
    GroupShapeAction.groupShapes(grShape, children, true);
    
    // the group takes the place of the last removed child
    shapeList.add(j, grShape);
    grShape.setSelected(true);
  }
  
  @Override
  public final void redo()
  {
    super.redo();
    
    ShapeList shapeList = container.getShapeList();
    int j = shapeList.indexOf(grShape);
    shapeList.remove(j);
    
    ShapeRange shapeRange = UngroupAction.moveChildrenToSlide(grShape, container);
    Rectangle rectangle = ShapeBoundsUtil.getBounds(grShape);
    // This transform about the group's center maps each child's bounds out of the group into slide
    // coordinates.
    AffineTransform transform = ShapeTransformUtil.getTransform(grShape, rectangle.getCenterX(), rectangle.getCenterY());
  
    for (int i = 0; i < shapeRange.getCount(); i++)
    {
      IShape child = shapeRange.get(i);
      child.setSelected(true);
    
      FloatRectangularBounds childBound = new FloatRectangularBounds(ShapeBoundsUtils.getChildBounds(transform, grShape, child, rectangle));
      child.setBounds(childBound);
    
      // a mirrored group or child turns the rotation direction around
      if (grShape.isFlipH() ^ grShape.isFlipV())
      {
        // In net effect the group's rotation is subtracted when exactly one of group and child is
        // mirrored, and added otherwise. For example, a group at 30 with only flipH and an
        // unmirrored child at 10 gives 10 - 30 = -20.
        if (!(child.isFlipH() ^ child.isFlipV()))
          child.setRotation(child.getRotation() - grShape.getRotation());
        else 
          child.setRotation(child.getRotation() + grShape.getRotation());
      }
      else if (child.isFlipH() ^ child.isFlipV())
      {
        child.setRotation(child.getRotation() - grShape.getRotation());
      }
      else
      {
        child.setRotation(child.getRotation() + grShape.getRotation());
      }
      // Inserting at j + i keeps the children in group order in the slot the group left.
      shapeList.add(j + i, child);
    }
  }
  
  @Override
  public final void release()
  {
    super.release();
    container = null;
  }
}
