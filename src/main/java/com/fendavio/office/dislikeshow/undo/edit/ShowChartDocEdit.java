package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.cvchart.doc.ChartModel;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.ChartActionInfo;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Restores a chart model and a row range of its sheet from snapshots; preChartDoc, postChartDoc,
 * preRows and postRows must be set before undo or redo runs.
 */
public class ShowChartDocEdit extends SUndoableEdit {
   public ChartModel srcChartDoc;
   public ChartActionInfo sheet;
   /** The cells of the sheet's rows by row and column (a chart edit puts new cells, never changes one). */
   public TreeMap<Integer, TreeMap<Integer, Cell>> preRows;
   public TreeMap<Integer, TreeMap<Integer, Cell>> postRows;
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
      restoreRows(this.sheet, this.preRows);

   }

   @Override
   public final void redo() {
      super.redo();
      this.postChartDoc.copyTo(this.srcChartDoc);
      restoreRows(this.sheet, this.postRows);

   }

   /** The cells of each row of the sheet (a calc sheet), or null for another sheet. */
   public static TreeMap<Integer, TreeMap<Integer, Cell>> snapshotRows(ChartActionInfo sheet) {
      if(!(sheet instanceof CalcSheet)) {
         return null;
      }
      CalcSheet calcSheet = (CalcSheet)sheet;
      TreeMap<Integer, TreeMap<Integer, Cell>> rows = new TreeMap<Integer, TreeMap<Integer, Cell>>();
      for(int ti = 0, last = calcSheet.getLastRow(); ti <= last; ++ti) {
         CVRow row = calcSheet.getRow(ti);
         if(row != null) {
            rows.put(ti, new TreeMap<Integer, Cell>(row.cells));
         }
      }
      return rows;
   }

   // Rows up to the last of the sheet or the snapshot are given the snapshot's cells; a row
   // missing in the snapshot is emptied. Cells go through setCell so formulas stay registered.
   private static void restoreRows(ChartActionInfo sheet, TreeMap<Integer, TreeMap<Integer, Cell>> rows) {
      if(!(sheet instanceof CalcSheet) || rows == null) {
         return;
      }
      CalcSheet calcSheet = (CalcSheet)sheet;
      int last = Math.max(calcSheet.getLastRow(), rows.isEmpty() ? -1 : rows.lastKey());
      for(int ti = 0; ti <= last; ++ti) {
         CVRow row = calcSheet.getRow(ti);
         if(row != null) {
            for(Integer col : new ArrayList<Integer>(row.cells.keySet())) {
               calcSheet.setCell(ti, col, null);
            }
         }
         TreeMap<Integer, Cell> cells = rows.get(ti);
         if(cells != null) {
            for(java.util.Map.Entry<Integer, Cell> e : cells.entrySet()) {
               calcSheet.setCell(ti, e.getKey(), e.getValue());
            }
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
