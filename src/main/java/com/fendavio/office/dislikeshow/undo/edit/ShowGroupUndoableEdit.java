/*
 * Undoable grouping of shapes on a slide. undo takes the group out of the slide's shape list,
 * moves its children back onto the slide and inserts each one, selected, at its index in
 * lastShapeList. redo removes those same children again, converts their bounds into coordinates
 * relative to the group and puts the group back. children is filled only by undo and read by redo,
 * so redo relies on an earlier undo.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.action.UngroupAction;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeBoundsUtil;

import java.awt.Rectangle;

public class ShowGroupUndoableEdit extends SUndoableEdit {
   private Slide container;
   private GroupShape grShape;
   /**
    * Shape order from before grouping; undo uses it to find each child's index.
    */
   private ShapeRange lastShapeList;
   private ShapeRange children;

   public ShowGroupUndoableEdit(ShowEditorActivity activity, Slide container, GroupShape grShape, ShapeRange lastShapeList) {
      super(activity);
      this.container = container;
      this.grShape = grShape;
      this.lastShapeList = lastShapeList;
   }

   @Override
   public final void undo() {
      super.undo();
      ShapeList shapeList = this.container.getShapeList();
      // Selection is cleared first so only the restored children end up selected.
      shapeList.getAllShapes().setSelected(false);
      shapeList.removeShape(this.grShape);
      this.children = UngroupAction.moveChildrenToSlide(this.grShape, this.container);

      for(int i = 0; i < this.children.getCount(); ++i) {
         IShape shape = this.children.getShape(i);
         shape.setSelected(true);
         // Each child goes to its index in lastShapeList, the shape order recorded before
         // grouping.
         shapeList.addShape(this.lastShapeList.indexOf(shape), shape);
      }

   }

   @Override
   public final void redo() {
      super.redo();
      ShapeList shapeList = this.container.getShapeList();
      shapeList.getAllShapes().setSelected(false);
      // Group bounds are read before the children move, so each child's rectangle can be turned
      // into child coordinates of the group.
      Rectangle groupBounds = ShapeBoundsUtil.getBounds(this.grShape);
      int shapeIndex = 0;

      for(int i = 0; i < this.children.getCount(); ++i) {
         IShape shape = this.children.getShape(i);
         // shapeIndex ends as the index of the last child removed, and the group is inserted
         // there.
         shapeIndex = shapeList.indexOf(shape);
         shapeList.removeAt(shapeIndex);
         shape.setContainer(this.grShape);
         shape.setBounds(new ChildBounds(ShapeFillUtil.toChildRect(groupBounds, ShapeBoundsUtil.getBounds(shape))));
         this.grShape.addChild(shape);
      }

      shapeList.addShape(shapeIndex, this.grShape);
      // The group is left as the only selected shape.
      this.grShape.setSelected(true);
   }

   @Override
   public final void die() {
      super.die();
      // Only the slide reference is dropped; the group and both shape ranges stay held.
      this.container = null;
   }
}
