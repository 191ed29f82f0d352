package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.SheetRow;
import com.tf.spreadsheet.doc.SheetRows;

/**
 * Restores a chart model and a row range of its sheet from snapshots; preChartDoc, postChartDoc,
 * preRows and postRows must be set before undo or redo runs.
 */
public class ShowChartDocEdit extends SUndoableEdit {
   public ChartModel srcChartDoc;
   public ChartActionInfo sheet;
   public SheetRows preRows;
   public SheetRows postRows;
   public ChartModel preChartDoc;
   public ChartModel postChartDoc;

   public ShowChartDocEdit(ShowEditorActivity activity, ChartModel srcChartDoc, ChartActionInfo sheet) {
      super(activity);
      this.srcChartDoc = srcChartDoc;
      this.sheet = sheet;
   }

   @Override
   public final void undo() {
      super.undo();
      // The snapshot is copied into the live chart so other holders of srcChartDoc see the change.
      this.preChartDoc.copyTo(this.srcChartDoc);
      if(this.sheet != null) {
         int ti;
         int row;
         SheetRow rowData;
         // Rows firstRow to lastRow inclusive are replaced; a row missing in the snapshot is set
         // to null, and present rows are cloned so the snapshot stays reusable.
         for(ti = this.sheet.getFirstRow(), row = this.sheet.getLastRow(); ti <= row; ++ti) {
            if(this.preRows.getRow(ti) != null) {
               rowData = (SheetRow)this.preRows.getRow(ti).clone();
            } else {
               rowData = null;
            }

            this.sheet.setRow(ti, rowData);
         }
      }

   }

   @Override
   public final void redo() {
      super.redo();
      this.postChartDoc.copyTo(this.srcChartDoc);
      if(this.sheet != null) {
         int ti;
         int row;
         SheetRow rowData;
         for(ti = this.sheet.getFirstRow(), row = this.sheet.getLastRow(); ti <= row; ++ti) {
            if(this.postRows.getRow(ti) != null) {
               rowData = (SheetRow)this.postRows.getRow(ti).clone();
            } else {
               rowData = null;
            }

            this.sheet.setRow(ti, rowData);
         }
      }

   }

   @Override
   public final void die() {
      super.die();
      this.srcChartDoc = null;
      this.preChartDoc = null;
      this.postChartDoc = null;
      this.sheet = null;
      this.preRows = null;
      this.postRows = null;
   }
}
