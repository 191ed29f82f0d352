/*
 * Undoable change of one slide's background, stored as an old pair and a new pair, each holding a
 * follow-master flag and a background shape. undo applies the old pair and redo applies the new
 * one, both through applySlideBackground, which then brings the slide into view.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

public class BackgroundEdit extends SUndoableEdit {
   private int slideIndex;
   private IShape oldBackgroundShape;
   private IShape newBackgroundShape;
   private boolean oldUseMasterBackground;
   private boolean newUseMasterBackground;

   /**
    * Sets the follow-master flag first. The given shape is installed only when the slide does not
    * follow the master afterwards, so a following slide keeps its stored background untouched.
    */
   private void applySlideBackground(boolean useMasterBackground, IShape backgroundShape) {
      Slide drawingSlide = this.getDocument().getSlide(this.slideIndex);
      drawingSlide.setFollowMasterBackground(useMasterBackground);
      if(!drawingSlide.isFollowMasterBackground()) {
         drawingSlide.setBackground((ShowAutoShape) backgroundShape);
      }

      // Jumps to the slide when another one is shown; otherwise the current slide is fully redrawn
      // in place.
      if(this.slideIndex != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(this.slideIndex);
      } else {
         this.activity.getController().changeSlideFull(this.activity.getController().currentIndex, false, false, true, true, true);
      }

   }

   public BackgroundEdit(ShowEditorActivity activity, int slideIndex, boolean oldUseMasterBackground, IShape oldBackgroundShape, boolean newUseMasterBackground, IShape newBackgroundShape) {
      super(activity);
      this.slideIndex = slideIndex;
      this.oldUseMasterBackground = oldUseMasterBackground;
      this.oldBackgroundShape = oldBackgroundShape;
      this.newUseMasterBackground = newUseMasterBackground;
      this.newBackgroundShape = newBackgroundShape;
   }

   @Override
   public final void undo() {
      super.undo();
      this.applySlideBackground(this.oldUseMasterBackground, this.oldBackgroundShape);
   }

   @Override
   public final void redo() {
      super.redo();
      this.applySlideBackground(this.newUseMasterBackground, this.newBackgroundShape);
   }

   @Override
   public final void die() {
      // Both shape references are dropped once the edit is discarded.
      super.die();
      this.oldBackgroundShape = null;
      this.newBackgroundShape = null;
   }
}
