/*
 * Undoable change of one slide's animation timing that also keeps the timing list in an open popup
 * in step. The constructor stores the old and new timing and shows the new one in the popup right
 * away, without writing it to the slide. undo and redo write the old or new timing into the slide
 * at slideIndex and then refresh the popup. applyTiming rebuilds the activity's actionQueue from
 * the timing and fills the popup's list panel, marking entries whose shape ID matches a shape in
 * the drawing source. removeTimingItem is wired to each entry's remove callback; it deletes from
 * that same queue and recomputes the marks. All popup work happens only while the popup whose ID
 * is activity.itemIds[7] is the one shown.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.SlideTimingReader;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.RemoveListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class ShowAnimationEdit extends SUndoableEdit {
   private int slideIndex;
   private SlideTiming oldTiming;
   private SlideTiming newTiming;
   private ListItemPanel timingListItem = null;

   /**
    * Does nothing unless that popup is currently shown. The entrance and exit items are enabled
    * only when the drawing source has at least one shape.
    */
   private void applyTiming(SlideTiming timing) {
      boolean hasShapes = true;
      int itemId = this.activity.itemIds[7];
      SPopupManager popupManager = this.activity.getPopupMenu();
      if(popupManager.getShownSPopupId() == itemId) {
         Slide drawingSlide = this.activity.getCurrentSlide();
         // Stays empty when timing is null, which leaves both the queue and the list empty.
         LinkedList animations = new LinkedList();
         ShapeList shapes = this.activity.getDrawingSource();
         if(timing != null) {
            SlideTimingReader parser = new SlideTimingReader(timing, drawingSlide);
            animations = parser.animationInfos;
         }

         // The activity's queue becomes this list, so removeTimingItem later edits the same
         // entries the panel shows.
         this.activity.actionQueue = animations;
         BasePopupView popupView = popupManager.getPopup(popupManager.getShownSPopupId());
         if(shapes.getCount() <= 0) {
            hasShapes = false;
         }

         popupView.setItemEnabled(R.id.show_action_format_shape_timing_entrance_text_item, hasShapes);
         popupView.setItemEnabled(R.id.show_action_format_shape_timing_exit_text_item, hasShapes);
         this.timingListItem = (ListItemPanel)popupView.findItem(R.id.show_action_format_shape_timing_item);
         this.timingListItem.clearItems();
         ArrayList selected = new ArrayList();

         // Each animation gets one labelled entry, and its remove callback calls removeTimingItem
         // with that entry's position.
         for(int i = 0; i < animations.size(); ++i) {
            this.timingListItem.addItem(ShapeBoundsUtils.getAnimationLabel(this.activity, ((AnimationInfo)animations.get(i)).type.name, ((AnimationInfo)animations.get(i)).name), true, new RemoveListener() {
               @Override
               public final void onRemove(int index) {
                  ShowAnimationEdit.this.removeTimingItem(index);
               }
            });

            // An entry is marked when its shape ID equals the ID of a shape in the drawing source;
            // matching is by ID, not by object.
            for(int j = 0; j < shapes.getCount(); ++j) {
               if(shapes.getShape(j).getShapeID() == ((AnimationInfo)animations.get(i)).getShapeID()) {
                  selected.add(Integer.valueOf(i));
               }
            }
         }

         this.timingListItem.setSelected(selected);
      }

   }

   public ShowAnimationEdit(ShowEditorActivity activity, int slideIndex, SlideTiming oldTiming, SlideTiming newTiming) {
      super(activity);
      this.slideIndex = slideIndex;
      this.oldTiming = oldTiming;
      this.newTiming = newTiming;
      // Shows the new timing in the popup without writing it to the slide.
      this.applyTiming(this.newTiming);
   }

   @Override
   public final void undo() {
      super.undo();
      // The slide is looked up by its stored index, so it must still be at that position.
      this.getDocument().getSlide(this.slideIndex).timing = this.oldTiming;
      this.applyTiming(this.oldTiming);
   }

   /**
    * Returns false and leaves the queue alone for an index outside 0 to size-1. Otherwise it
    * removes that entry and recomputes the marks over the shortened queue. For example, after
    * removing index 0 of three entries, the remaining two are checked at positions 0 and 1.
    */
   public final boolean removeTimingItem(int index) {
      LinkedList actionQueue = this.activity.actionQueue;
      if(index <= actionQueue.size() - 1 && index >= 0) {
         actionQueue.remove(index);
         ShapeList shapes = this.activity.getDrawingSource();
         ArrayList arrayList = new ArrayList<>();

         for(int i = 0; i < actionQueue.size(); ++i) {
            for(int j = 0; j < shapes.getCount(); ++j) {
               if(shapes.getShape(j).getShapeID() == ((AnimationInfo)actionQueue.get(i)).getShapeID()) {
                  arrayList.add(Integer.valueOf(i));
               }
            }
         }

         // Null until applyTiming has run while the popup was shown, and then only the marks are
         // updated.
         if(this.timingListItem != null) {
            this.timingListItem.setSelected(arrayList);
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void redo() {
      super.redo();
      // The slide is looked up by its stored index, as in undo.
      this.getDocument().getSlide(this.slideIndex).timing = this.newTiming;
      this.applyTiming(this.newTiming);
   }

   @Override
   public final void die() {
      super.die();
      this.oldTiming = null;
      this.newTiming = null;
   }
}
