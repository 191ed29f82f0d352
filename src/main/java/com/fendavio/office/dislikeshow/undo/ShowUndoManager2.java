/*
 * Routes undoable edits into a Swing UndoManager through an UndoableEditSupport, which merges
 * everything posted between createCompoundEdit and endCompoundEdit into one undo step. Text edits
 * take a separate path: recordTextEdit gathers them into one open text group, and commitTextEdit
 * ends that group and posts it. postEdit and createCompoundEdit both commit that group first, so
 * pending typing lands as its own step before the next edit. At top level postEdit accepts only
 * SUndoableEdit instances or already ended CompoundEdits; any other edit is allowed only inside an
 * open compound. The class also holds the slide and shape undo helpers, built from the same
 * activity, and applyTextInsets, which re-lays out the selected shape's text and refreshes the
 * slide view.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.findreplace.SlideSearchHelper;
import com.fendavio.office.dislikeshow.table.TableCellLayout;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.drawing.ComputedBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public final class ShowUndoManager2 {
   /**
    * Posts an edit straight to undoManager at update level 0; between beginUpdate and endUpdate it
    * adds the edit to one shared CompoundEdit instead.
    */
   private UndoableEditSupport compoundEditManager;
   public ShowUndoListener shapeEdits;
   public ShowUndoManager slideEdits;
   public UndoManager undoManager;
   public boolean enabled = false;
   /**
    * While true, recordTextEdit drops text edits instead of collecting them.
    */
   public boolean suspended = false;
   // keeps postEdit from committing the text edit that is being posted
   private boolean committing = false;
   /**
    * Open group of text edits, or null when none is pending; recordTextEdit creates it and
    * commitTextEdit clears it.
    */
   public ShowTextCompoundEdit activeCompoundEdit;
   public ShowActivity activity = null;

   public final void postEdit(UndoableEdit edit) {
      // A CompoundEdit is accepted at any update level, but it must already be ended.
      if(edit instanceof CompoundEdit) {
         if(((CompoundEdit)edit).isInProgress()) {
            throw new IllegalStateException("Can\'t post SCompoundEidt is in progress : should call end");
         }
      } else if(!(edit instanceof SUndoableEdit) && this.compoundEditManager.getUpdateLevel() <= 0) {
         throw new IllegalStateException("Can\'t post UndoableEdit");
      }

      // Pending typing is posted first, so it is undone as its own step after this edit. The step
      // is skipped while commitTextEdit posts that very group; otherwise it would call
      // commitTextEdit again on the same non-null group and recurse.
      if(!this.committing) {
         this.commitTextEdit();
      }

      this.compoundEditManager.postEdit(edit);
   }

   /**
    * Only one level is allowed, so a second call before endCompoundEdit throws. Committing text
    * first keeps earlier typing out of the group.
    */
   public final void createCompoundEdit() {
      this.commitTextEdit();
      if(this.compoundEditManager.getUpdateLevel() != 0) {
         throw new IllegalStateException("Compound edit is in progress");
      } else {
         this.compoundEditManager.beginUpdate();
      }
   }

   public final void endCompoundEdit() {
      if(this.compoundEditManager.getUpdateLevel() == 0) {
         throw new IllegalStateException("Compound edit is not created");
      } else {
         // Bringing the level back to 0 ends the shared CompoundEdit and posts it to undoManager
         // as a single undo step.
         this.compoundEditManager.endUpdate();
      }
   }

   public void applyTextInsets() {
      IShape selectedShape = this.activity.getStateManager().getSelectedShape();
      ShowAutoShape shape = null;
      // Only ShowAutoShape selections are handled; no selection or another shape type leaves the
      // method without effect.
      if(selectedShape != null && selectedShape instanceof ShowAutoShape) {
         shape = (ShowAutoShape)selectedShape;
      }

      if(null != shape) {
         shape.getTextFormat().getIntProperty(TextFormat.ANCHOR);
         if(shape instanceof ShowTableShape) {
            ShowTableShape tableShape = (ShowTableShape)shape;

            for(int rowIndex = 0; rowIndex < tableShape.getTableRowList().size(); ++rowIndex) {
               TableRow tr = tableShape.getTableRowList().get(rowIndex);

               for(int cellIndex = 0; cellIndex < tr.getTableCellList().size(); ++cellIndex) {
                  TableCell tc = tr.getTableCellList().get(cellIndex);
                  // Only selected cells are processed, and the slide view is refreshed once for
                  // each of them.
                  if(tc.isSelected()) {
                     // Cell bounds come from the table layout looked up by the shape's ID and are
                     // converted to base units.
                     Rectangle2D bounds = TableCellLayout.getLayout(tableShape.getShapeID()).getCellBounds(tableShape, rowIndex, cellIndex);
                     float x = ShowUtils.toBaseUnits((float)bounds.getX());
                     float y = ShowUtils.toBaseUnits((float)bounds.getY());
                     float width = ShowUtils.toBaseUnits((float)bounds.getWidth());
                     float height = ShowUtils.toBaseUnits((float)bounds.getHeight());
                     new Rectangle((int)x, (int)y, (int)width, (int)height);
                     TableCellProperties cellProps = tc.getTableCellProperties();
                     STCoordinate leftInset = cellProps.getLeftMargin();
                     STCoordinate rightInset = cellProps.getRightMargin();
                     STCoordinate topInset = cellProps.getTopMargin();
                     STCoordinate bottomInset = cellProps.getBottomMargin();
                     Long top;
                     Long left;
                     Long right;
                     Long bottom;
                     // Cell margins are used only when all four are set. If any one is missing,
                     // all four come from the shape's text format, so the two sources are never
                     // mixed.
                     if(leftInset != null && rightInset != null && topInset != null && bottomInset != null) {
                        left = leftInset.getValue();
                        top = topInset.getValue();
                        right = rightInset.getValue();
                        bottom = bottomInset.getValue();
                     } else {
                        TextFormat textFormat = shape.getTextFormat();
                        left = Long.valueOf((long)textFormat.getIntProperty(TextFormat.LEFT_INSET));
                        top = Long.valueOf((long)textFormat.getIntProperty(TextFormat.TOP_INSET));
                        right = Long.valueOf((long)textFormat.getIntProperty(TextFormat.RIGHT_INSET));
                        bottom = Long.valueOf((long)textFormat.getIntProperty(TextFormat.BOTTOM_INSET));
                     }

                     new Insets(top.intValue(), left.intValue(), bottom.intValue(), right.intValue());
                     refreshSlideView(this.activity);
                  }
               }
            }
         } else {
            // Stays an empty rectangle at 0,0 unless the shape's bounds are ComputedBounds.
            Rectangle rect = new Rectangle();
            ShapeBounds shapeBounds = shape.getBounds();
            if(shapeBounds instanceof ComputedBounds) {
               rect = ((ComputedBounds)shapeBounds).toRectangle(shape);
            }

            // Lays the text box out again inside the shape's rectangle before the view is
            // refreshed.
            shape.getTextboxRect().layout(shape, new Rectangle(rect.x, rect.y, rect.width, rect.height), false);
            TextFormat textFormat = shape.getTextFormat();
            new Insets(textFormat.getIntProperty(TextFormat.TOP_INSET), textFormat.getIntProperty(TextFormat.LEFT_INSET), textFormat.getIntProperty(TextFormat.BOTTOM_INSET), textFormat.getIntProperty(TextFormat.RIGHT_INSET));
            ShowActivity currentActivity = this.activity;
            textFormat.getIntProperty(TextFormat.TEXT_ANCHOR);
            refreshSlideView(currentActivity);
         }
      }

   }

   public ShowUndoManager2(ShowActivity activity) {
      this.undoManager = new UndoManager();
      // The history is trimmed to 30 edits, and each finished compound counts as one.
      this.undoManager.setLimit(30);
      this.compoundEditManager = new UndoableEditSupport();
      // Connects the support to the history so both top-level edits and ended compounds reach
      // undoManager.
      this.compoundEditManager.addUndoableEditListener((UndoableEditListener)this.undoManager);
      this.slideEdits = new ShowUndoManager(activity);
      this.shapeEdits = new ShowUndoListener(activity);
      this.activity = activity;
   }

   /**
    * Redraws the current slide's entry in the slide list and, when text editing is active, the
    * open text editor too.
    */
   private static void refreshSlideView(ShowActivity activity) {
      Slide drawingSlide = activity.getCurrentSlide();
      activity.getController().getSlideList().refreshSlide(drawingSlide);
      if(activity.getStateManager().isEditing()) {
         activity.getStateManager().getTextEditor().refresh();
      }

   }

   /**
    * The first text edit after a commit builds the group from itself and calls
    * onNotesToggled(false). Later edits join that group until commitTextEdit closes it, which
    * calls onNotesToggled(true).
    */
   public final void recordTextEdit(ShowTextUndoableEdit edit) {
      if(!this.suspended) {
         if(this.activeCompoundEdit == null) {
            this.activeCompoundEdit = edit.createCompoundEdit();
            this.activity.onNotesToggled(false);
         }

         this.activeCompoundEdit.addEdit(edit);
      }

   }

   public void afterFindReplace(String editType, RootView rootView) {
      // Acts only for edit types that SUndoableEdit.isSupportedEdit accepts.
      if(SUndoableEdit.isSupportedEdit(editType)) {
         int slideIndex = this.activity.getCurrentSlide().getSlideIndex();
         // The slide is invalidated by index only when no rootView is given.
         if(rootView == null) {
            this.activity.getViewManager().invalidateSlide(slideIndex);
         }

         SlideSearchHelper helper = (SlideSearchHelper)this.activity.getFindReplaceManager();
         // Rebuilds the find/replace text cache for the current slide, so later searches see the
         // replaced text.
         if(helper != null) {
            helper.cacheSlideText(this.activity.getCurrentSlide().getSlideIndex());
         }
      }

   }

   /**
    * Ends the pending text group and posts it with committing set, so postEdit does not call back
    * into this method. The group is then cleared. This does nothing when no text edit is pending.
    */
   public final void commitTextEdit() {
      if(this.activeCompoundEdit != null) {
         this.activeCompoundEdit.end();
         this.committing = true;
         this.postEdit(this.activeCompoundEdit);
         this.committing = false;
         this.activeCompoundEdit = null;
         this.activity.onNotesToggled(true);
      }

   }
}
