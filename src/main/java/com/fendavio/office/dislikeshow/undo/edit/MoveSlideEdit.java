/*
 * Undoable move of one slide between two positions in the slide list. Each direction passes a
 * position to the slide list's moveSlide and then shows the slide at the index it ends up at.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.Slide;

public class MoveSlideEdit extends SUndoableEdit {
   private Slide srcSlide;
   private int fromIndex;
   private int toIndex;

   @Override
   public final void undo() {
      super.undo();
      // Moving back to a higher index passes one past it, while moving to a lower index passes the
      // index as is. For example, undoing a move from 3 to 1 passes 4.
      int position = this.fromIndex;
      if(this.fromIndex > this.toIndex) {
         position = this.fromIndex + 1;
      }

      this.activity.getController().getSlideList().moveSlide(this.srcSlide, position);
      // fromIndex is where the slide ends up, so that index is shown, or redrawn in place when it
      // is already current.
      if(this.fromIndex != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(this.fromIndex);
      } else {
         this.activity.getController().changeSlideFull(this.activity.getController().currentIndex, false, false, true, true, true);
      }

   }

   @Override
   public final void redo() {
      super.redo();
      // Same rule as undo: a move from 1 to 3 passes 4, and a move from 3 to 1 passes 1.
      int position = this.toIndex;
      if(this.toIndex > this.fromIndex) {
         position = this.toIndex + 1;
      }

      this.activity.getController().getSlideList().moveSlide(this.srcSlide, position);
      if(this.toIndex != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(this.toIndex);
      } else {
         this.activity.getController().changeSlideFull(this.activity.getController().currentIndex, false, false, true, true, true);
      }

   }

   public MoveSlideEdit(ShowEditorActivity activity, Slide srcSlide, int fromIndex, int toIndex) {
      super(activity);
      this.srcSlide = srcSlide;
      this.fromIndex = fromIndex;
      this.toIndex = toIndex;
   }

   @Override
   public final void die() {
      super.die();
      // Only the slide reference is dropped; the two indexes stay.
      this.srcSlide = null;
   }
}
