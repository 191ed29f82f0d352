/*
 * Undoable hyperlink change on one shape, in one of two forms chosen by the constructor. One form
 * swaps the hyperlink ID in the shape's client data; the other swaps the whole text document in
 * its client textbox. undo and redo write the old or the new value through whichever branch the
 * stored IDs select.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

public class HyperlinkUndoableEdit extends SUndoableEdit {
   private DefaultStyledDocument newDoc;
   private IShape selectedShape;
   private DefaultStyledDocument oldDoc;
   /**
    * Both IDs keep these -1 defaults when the document constructor is used.
    */
   private Integer oldHyperlinkID = Integer.valueOf(-1);
   private Integer newHyperlinkID = Integer.valueOf(-1);

   @Override
   public final void undo() {
      super.undo();
      // The ID branch is taken whenever both IDs are non-null; the textbox document is swapped
      // only when either ID is null.
      if(this.oldHyperlinkID != null && this.newHyperlinkID != null) {
         ((ShowClientData)this.selectedShape.getClientData()).setHyperlinkId(this.oldHyperlinkID);
      } else {
         ((ShowClientTextbox)this.selectedShape.getClientTextbox()).textDoc = this.oldDoc;
      }

   }

   @Override
   public final void redo() {
      super.redo();
      if(this.oldHyperlinkID != null && this.newHyperlinkID != null) {
         ((ShowClientData)this.selectedShape.getClientData()).setHyperlinkId(this.newHyperlinkID);
      } else {
         ((ShowClientTextbox)this.selectedShape.getClientTextbox()).textDoc = this.newDoc;
      }

   }

   public HyperlinkUndoableEdit(ShowEditorActivity activity, IShape selectedShape, DefaultStyledDocument oldDoc, DefaultStyledDocument newDoc) {
      super(activity);
      this.selectedShape = selectedShape;
      this.oldDoc = oldDoc;
      this.newDoc = newDoc;
   }

   public HyperlinkUndoableEdit(ShowEditorActivity activity, IShape selectedShape, Integer oldHyperlinkID, Integer newHyperlinkID) {
      super(activity);
      this.selectedShape = selectedShape;
      this.oldHyperlinkID = oldHyperlinkID;
      this.newHyperlinkID = newHyperlinkID;
   }

   @Override
   public final void die() {
      super.die();
      this.selectedShape = null;
      // After die both IDs are null, and all shape and document references are released.
      this.oldHyperlinkID = null;
      this.newHyperlinkID = null;
      this.oldDoc = null;
      this.newDoc = null;
   }
}
