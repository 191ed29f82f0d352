/*
 * Undoable insertion of one slide at a given index, working as the mirror of a deletion. The
 * constructor reads the slide's drawing-ID cluster numbers, so the slide must already be
 * registered in the document's drawing ID map. undo removes the slide and its drawing IDs; redo
 * reinserts it and adds each cluster back. Each direction then notifies the slide list and shows a
 * slide.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.Slide;

public class InsertSlideEdit extends SUndoableEdit {
   private Slide slide;
   private int insertIndex;
   private int[] clusterNumbers;

   public InsertSlideEdit(ShowEditorActivity activity, Slide slide, int insertIndex) {
      super(activity);
      this.slide = slide;
      this.insertIndex = insertIndex;
      this.clusterNumbers = this.getDocument().drawingIdMap.getClusterNumbers(slide);
   }

   @Override
   public final void undo() {
      super.undo();
      // Read before removal so insertIndex is compared with the count that still includes the
      // slide.
      int slideCount = this.getDocument().getSlideCount();
      this.getDocument().removeSlide(this.slide);
      this.getDocument().drawingIdMap.removeSlide(this.slide);
      this.activity.getController().getSlideList().onSlidesChanged(this, 2, this.insertIndex, this.slide);
      int newIndex;
      // Removing the last slide shows the one before it. For example, with 4 slides and an insert
      // at index 3, undo shows 2; an insert at index 1 shows 1, the slide that followed it.
      if(this.insertIndex >= slideCount - 1) {
         newIndex = this.insertIndex - 1;
      } else {
         newIndex = this.insertIndex;
      }

      if(newIndex != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(newIndex);
      } else {
         this.activity.getController().changeSlideFull(this.activity.getController().currentIndex, false, false, true, true, true);
      }

   }

   @Override
   public final void redo() {
      super.redo();
      this.getDocument().insertSlide(this.slide, this.insertIndex);

      // Clusters are re-registered after insertion because undo dropped all of the slide's drawing
      // IDs.
      for(int i = 0; i < this.clusterNumbers.length; ++i) {
         this.getDocument().drawingIdMap.addCluster(Integer.valueOf(this.clusterNumbers[i]), this.slide);
      }

      this.activity.getController().getSlideList().onSlidesChanged(this, 1, this.insertIndex, this.slide);
      // Shows the reinserted slide, or redraws it in place when it is already the current index.
      if(this.insertIndex != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(this.insertIndex);
      } else {
         this.activity.getController().changeSlideFull(this.activity.getController().currentIndex, false, false, true, true, true);
      }

   }

   @Override
   public final void die() {
      super.die();
      this.slide = null;
   }
}
