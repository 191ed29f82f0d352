/*
 * Undoable deletion of one slide. The constructor reads the slide's index and its drawing-ID
 * cluster numbers, so it must run while the slide is still in the document. undo reinserts the
 * slide at that index and registers each cluster again; redo removes the slide and its drawing
 * IDs. Each direction then tells the slide list and shows a slide.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.Slide;

public class DeleteSlideEdit extends SUndoableEdit {
   private Slide slide;
   private int index;
   private int[] clusterNumbers;

   public DeleteSlideEdit(ShowEditorActivity activity, Slide slide) {
      super(activity);
      this.slide = slide;
      this.index = this.getDocument().indexOf(this.slide);
      this.clusterNumbers = this.getDocument().drawingIdMap.getClusterNumbers(slide);
   }

   @Override
   public final void undo() {
      super.undo();
      this.getDocument().insertSlide(this.slide, this.index);

      for(int i = 0; i < this.clusterNumbers.length; ++i) {
         this.getDocument().drawingIdMap.addCluster(Integer.valueOf(this.clusterNumbers[i]), this.slide);
      }

      // The slide list is notified with change code 1 here, while redo's removal passes 2.
      this.activity.getController().getSlideList().onSlidesChanged(this, 1, this.index, this.slide);
      if(this.index != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(this.index);
      } else {
         this.activity.getController().changeSlideFull(this.activity.getController().currentIndex, false, false, true, true, true);
      }

   }

   @Override
   public final void redo() {
      super.redo();
      // The count is read before removal, so the index is compared with the old last position.
      int slideCount = this.getDocument().getSlideCount();
      this.getDocument().removeSlide(this.slide);
      this.getDocument().drawingIdMap.removeSlide(this.slide);
      this.activity.getController().getSlideList().onSlidesChanged(this, 2, this.index, this.slide);
      int newIndex;
      // Deleting the last slide shows the one before it; otherwise the slide that moved into the
      // freed index is shown. For example, with 5 slides, deleting index 4 shows 3 and deleting
      // index 2 shows 2.
      if(this.index >= slideCount - 1) {
         newIndex = this.index - 1;
      } else {
         newIndex = this.index;
      }

      // goToSlide runs only when the target differs from the current index; otherwise the current
      // slide is redrawn in place.
      if(newIndex != this.activity.getController().currentIndex) {
         this.activity.getController().goToSlide(newIndex);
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
