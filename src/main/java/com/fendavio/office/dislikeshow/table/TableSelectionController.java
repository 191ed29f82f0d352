/*
 * Tracks which cells of a slide table are selected and turns touches into single-cell selection,
 * range drags and text editing. setShape lays the table out and rebuilds selectedCells from the
 * cells' own selected flags, so the flags and the list must stay in step; selectCell, selectRange
 * and the clear methods update both. onTouchDown picks a cell and sets the touch mode. onTouchMove
 * and updateDragState decide whether a drag is under way. drawSelection previews a range on a
 * canvas or, given no canvas, commits it through selectRange. The row, column and corner handles
 * read the same list object, set through setHandleCells.
 */
package com.fendavio.office.dislikeshow.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.widget.SlideShapeTracker;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.widget.track.TrackerHost;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

public final class TableSelectionController extends TableExtraData {
   public static TableSelectionController instance;
   public final int gridColor = Color.rgb(230, 230, 230);
   private final int highlightColor = -12468772;
   public Paint borderPaint;
   public ShowEditorActivity editor;
   public SlideShapeTracker trackView;
   public boolean isRowDragging;
   public boolean isCellDragging;
   public boolean isHandleDragging;
   /**
    * Same list object as cellInfos, so filling or clearing one changes the other.
    */
   public ArrayList selectedCells = cellInfos;
   public TableLayout2 layout;
   public ShowTableShape tableShape;
   public TableConstants rowHandle;
   public TableConstants colHandle;
   public TableHandle handle;
   Paint rectPaint;
   public Paint fillPaint;
   /**
    * Set only through setTouchMode: 2 for a cell body, 3 and 4 for the two line codes whose x or y
    * recordTouch stores, 1 when no cell was hit, 0 otherwise.
    */
   private int touchMode = 0;
   private float touchX;
   private float touchY;
   public int lastColIndex = -1;
   public int lastRowIndex = -1;
   public boolean isHandleHit = false;
   /**
    * Anchor corner of a range; together with endRow and endCol, -1 means no corner yet. Either
    * corner may hold the larger index, so the code that reads them sorts them first.
    */
   int startRow = -1;
   int startCol = -1;
   private int endRow = -1;
   private int endCol = -1;
   /**
    * Last cell drawSelection found, reused when the clamped point lands on no cell.
    */
   private CellInfo lastCellInfo = null;
   private ArrayList rangeCells = new ArrayList();
   /**
    * Raw screen point of the latest move, handed out as a copy by getLastTouchPoint.
    */
   private Float[] lastTouchPoint = new Float[2];

   /**
    * Builds the row, column and corner handles; building the corner handle also creates rectPaint.
    * The listener that drops the selection is only registered when the context is the editor
    * activity.
    */
   public TableSelectionController(Context context, TrackerHost tracker) {
      this.borderPaint = new Paint();
      this.fillPaint = new Paint();
      this.trackView = (SlideShapeTracker)tracker;
      this.rowHandle = new TableConstants(context, 0);
      this.colHandle = new TableConstants(context, 1);
      this.handle = new TableHandle(this, context);
      if(context instanceof ShowEditorActivity) {
         this.editor = (ShowEditorActivity)context;
         // Any editor state change resets touch state and clears the selected flag of every cell
         // in the current table; clearSelection ignores a null table.
         this.editor.getController().addStateListener(new StateChangeListener() {
            @Override
            public final void stateChanged(StateChangeEvent event) {
               TableSelectionController.this.reset();
               TableSelectionController controller = TableSelectionController.this;
               clearSelection(controller.tableShape);
            }
         });
      }

   }

   /** The first of the selected cells, or null when no cell is selected. */
   public final CellInfo getCellInfo() {
      return this.selectedCells.isEmpty() ? null : (CellInfo) this.selectedCells.get(0);
   }

   /**
    * Measures the cell through the current layout, so setShape must have run first.
    */
   private CellInfo getCellInfo(ShowTableShape shape, int row, int col) {
      Rectangle2D bounds = this.layout.getCellBounds(shape, row, col);
      return TableLayout2.createCellInfo(shape.getTableRowList(), row, col, 0, bounds);
   }

   /**
    * Returns null when there is no style context or no line context for the given border type.
    */
   public static java.awt.Color getBorderColor(ShowTableShape shape, TableStyleContext context, TableStyleContext.TableStyleBorderType type) {
      if(context != null) {
         TableLineContext lineContext = context.getLineContext(type);
         if(lineContext != null) {
            return lineContext.getLineColor(shape);
         }
      }

      return null;
   }

   private void setSelectionRange(int firstRow, int firstCol, int lastRow, int lastCol) {
      this.startCol = firstCol;
      this.startRow = firstRow;
      this.endCol = lastCol;
      this.endRow = lastRow;
   }

   /**
    * A CellInfo without a backing TableCell is skipped.
    */
   private static void setCellSelected(CellInfo info, boolean selected) {
      TableCell cell = info.selectedCell;
      if(cell != null) {
         cell.setSelected(selected);
      }

   }

   /**
    * Both handles keep the list object itself, so later changes to selectedCells reach them.
    */
   private void setHandleCells(ArrayList cells) {
      this.rowHandle.selectedCells = cells;
      this.colHandle.selectedCells = cells;
   }

   private void addSelectedCell(CellInfo info) {
      this.selectedCells.add(info);
   }

   /**
    * Clears the flag on every cell of the table, including cells never placed in selectedCells.
    */
   static void clearSelection(ShowTableShape shape) {
      if(shape != null) {
         TableElementList rows = shape.getTableRowList();
         Iterator rowIterator = rows.iterator();

         while(rowIterator.hasNext()) {
            Iterator cellIterator = ((TableRow)rowIterator.next()).getTableCellList().iterator();

            while(cellIterator.hasNext()) {
               ((TableCell)cellIterator.next()).setSelected(false);
            }
         }
      }

   }

   /**
    * Unlike clearSelection, only cells held in the list are touched; the list is then emptied.
    */
   private void clearSelectedCells() {
      if(this.selectedCells != null) {
         Iterator iterator = this.selectedCells.iterator();

         while(iterator.hasNext()) {
            CellInfo info = (CellInfo)iterator.next();
            if(info != null) {
               info.selectedCell.setSelected(false);
            }
         }

         this.selectedCells.clear();
      }

   }

   /**
    * Returns null when the touch falls on the corner handle of a selection, misses every cell, or
    * hits a cell line instead of a body. A tap on a cell body that differs from the last tapped
    * cell returns {-1,-1}; a second tap on the same cell returns a raw screen point shifted down
    * by the cell height. For example, after a tap on row 1, col 2, tapping there again gives a
    * point, while tapping row 3 gives {-1,-1} and makes row 3 the last cell.
    */
   public final Integer[] onTouchDown(MotionEvent event, ShowTableShape shape, float zoom) {
      Integer[] position = null;
      // A touch on the corner handle of a selection skips cell picking so the drag path can use
      // it.
      if(!this.handle.hitTestHandle(event, zoom, this.selectedCells) || this.selectedCells.size() == 0) {
         CellInfo info = this.layout.findCell(shape, zoom, event.getX(), event.getY());
         this.selectCell(info);
         if(info != null) {
            // The layout's selectedLine picks the touch mode; only 0, the cell body, leads to
            // selection and editing, anything else goes to the reset below.
            this.setTouchMode(info.selectedLine);
            if(info.selectedLine == 0) {
               this.tableShape = shape;
               // Runs one move step at once, so drag state and lastTouchPoint reflect the down
               // position.
               this.onTouchMove(event, shape, zoom);
               if(this.editor.getStateManager().isEditing()) {
                  this.editor.getStateManager().finishEditing();
               }

               ShowEditorActivity activity = this.editor;
               TableCell selectedCell = info.selectedCell;
               // The tapped cell's text document becomes the table's client textbox, so text
               // editing then targets that cell.
               if(selectedCell != null) {
                  DefaultStyledDocument doc = selectedCell.getTextBody().doc;
                  shape.setClientTextbox(new ShowClientTextbox(doc));
                  activity.getStateManager().refresh();
               }

               if(!((ShowEditorPresenter)this.editor.getStateManager()).isEditing()) {
                  this.selectCell(info);
               }

               int colIndex = info.colIndex;
               int rowIndex = info.rowIndex;
               int previousCol = this.lastColIndex;
               int previousRow = this.lastRowIndex;
               this.lastColIndex = colIndex;
               this.lastRowIndex = rowIndex;
               // A tap on a new cell only records its indices.
               if(colIndex != previousCol || rowIndex != previousRow) {
                  return new Integer[]{-1, -1};
               }

               // A second tap on the same cell yields a screen position below the cell.
               double offset = ShowUtils.toDeviceUnits((float)info.cellBounds.getHeight()) / zoom;
               int rawY = Math.round(event.getRawY() + (float)offset);
               return new Integer[]{Math.round(event.getRawX()), rawY};
            }

            // A line was hit: touch state is dropped and every cell flag is cleared.
            this.reset();
            clearSelection(shape);
         } else {
            // Missing every cell forgets the last cell, so the next tap on any cell counts as a
            // new one.
            this.lastColIndex = -1;
            this.lastRowIndex = -1;
            this.setTouchMode(-1);
         }

         this.editor.getStateManager().refresh();
      }

      return position;
   }

   /**
    * With a layout, the result is true only when touch mode is 2 and updateDragState finds a row,
    * column or corner handle under the finger. When no cell is under the finger and no such drag
    * is on, the selection is dropped as well. Without a layout it returns false and only stores
    * the raw point.
    */
   public final boolean onTouchMove(MotionEvent event, ShowTableShape shape, float zoom) {
      boolean result = true;
      this.lastTouchPoint[0] = Float.valueOf(event.getRawX());
      this.lastTouchPoint[1] = Float.valueOf(event.getRawY());
      if(this.layout != null) {
         CellInfo info = this.layout.findCell(shape, zoom, event.getX(), event.getY());
         this.recordTouch(event);
         boolean dragging = this.updateDragState(event, zoom);
         boolean cellDrag;
         if(this.touchMode == 2 && dragging) {
            cellDrag = true;
         } else {
            cellDrag = false;
         }

         if(info == null) {
            if(!cellDrag) {
               this.reset();
               clearSelection(shape);
               result = false;
            }
         } else {
            result = cellDrag;
         }
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Leaves lastColIndex and lastRowIndex at 0, not -1, so a following tap on cell (0,0) counts as
    * a repeat tap in onTouchDown.
    */
   public final void reset() {
      this.selectCell((CellInfo)null);
      this.setTouchMode(-1);
      this.lastColIndex = 0;
      this.lastRowIndex = 0;
      this.touchX = 0.0F;
      this.touchY = 0.0F;
   }

   /**
    * Replaces the whole selection with the one cell, or with nothing for null, and sets the range
    * to that single cell.
    */
   public final void selectCell(CellInfo info) {
      Iterator iterator = this.selectedCells.iterator();

      while(iterator.hasNext()) {
         CellInfo selected = (CellInfo)iterator.next();
         if(selected != null) {
            setCellSelected(selected, false);
         }
      }

      this.clearSelectedCells();
      if(info != null) {
         // A cell document with no owner is attached to tableShape; a failure here is printed and
         // selection carries on.
         try {
            DefaultStyledDocument doc = info.selectedCell.getTextBody().doc;
            if(doc.shape == null) {
               doc.setOwner(this.tableShape);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         setCellSelected(info, true);
         this.addSelectedCell(info);
         this.setSelectionRange(info.rowIndex, info.colIndex, info.rowIndex, info.colIndex);
      }

      this.setHandleCells(this.selectedCells);
   }

   /**
    * The cast requires a ShowTableShape. A new layout is built and registered under the shape ID,
    * then selectedCells is rebuilt in row-major order from the cells' flags. The range runs from
    * the first to the last flagged cell: flags at (1,2) and (2,0) give start (1,2) and end (2,0),
    * and readers sort the corners later.
    */
   public final void setShape(IShape iShape) {
      ShowTableShape shape = (ShowTableShape)iShape;
      TableLayout2 tableLayout = new TableLayout2();
      this.layout = tableLayout;
      this.layout.layoutTable(this.editor, shape);
      TableCellLayout.registerLayout(shape.getShapeID(), this.layout);
      boolean cleared;
      if(this.selectedCells != null) {
         this.selectedCells.clear();
         cleared = true;
      } else {
         cleared = false;
      }

      TableElementList rows = shape.getTableRowList();

      for(int row = 0; row < rows.size(); ++row) {
         TableElementList cells = ((TableRow)rows.get(row)).getTableCellList();

         for(int col = 0; col < cells.size(); ++col) {
            TableCell cell = (TableCell)cells.get(col);
            if(cell.isSelected()) {
               CellInfo info = this.getCellInfo(shape, row, col);
               this.addSelectedCell(info);
            }
         }
      }

      if(cleared && this.selectedCells.size() != 0) {
         CellInfo first = (CellInfo)this.selectedCells.get(0);
         CellInfo last = (CellInfo)this.selectedCells.get(this.selectedCells.size() - 1);
         this.setSelectionRange(first.rowIndex, first.colIndex, last.rowIndex, last.colIndex);
      }

      this.setHandleCells(this.selectedCells);
   }

   /**
    * Maps layout line codes to touch modes; any code outside -1..2 also forgets tableShape.
    */
   public final void setTouchMode(int selectedLine) {
      if(selectedLine == 1) {
         this.touchMode = 3;
      } else if(selectedLine == 2) {
         this.touchMode = 4;
      } else if(selectedLine == 0) {
         this.touchMode = 2;
      } else if(selectedLine == -1) {
         this.touchMode = 1;
      } else {
         this.touchMode = 0;
         this.tableShape = null;
      }

   }

   /**
    * Checks the row handle, then the column handle, then the corner handle, and sets the three
    * drag flags to match the first hit. When none is hit, the flags keep their previous values.
    */
   public final boolean updateDragState(MotionEvent event, float zoom) {
      TableLayout2 tableLayout = this.layout;
      this.setHandleCells(this.selectedCells);
      ShowTableShape shape = this.tableShape;
      boolean hit;
      if(this.rowHandle.hitTest(event, zoom, shape, tableLayout)) {
         this.isCellDragging = true;
         this.isRowDragging = true;
         this.isHandleDragging = false;
         hit = true;
      } else if(this.colHandle.hitTest(event, zoom, shape, tableLayout)) {
         this.isCellDragging = true;
         this.isRowDragging = false;
         this.isHandleDragging = false;
         hit = true;
      } else {
         TableHandle tableHandle = this.handle;
         CellInfo info;
         boolean handleHit;
         // Before the corner test, the range anchor moves to the first selected cell, so a handle
         // drag grows the range from there.
         if(tableHandle.owner.selectedCells.size() != 0 && (info = (CellInfo)tableHandle.owner.selectedCells.get(0)) != null) {
            tableHandle.owner.startRow = info.rowIndex;
            tableHandle.owner.startCol = info.colIndex;
            tableHandle.owner.isHandleHit = tableHandle.hitTestHandle(event, zoom, tableHandle.owner.selectedCells);
            handleHit = tableHandle.owner.isHandleHit;
         } else {
            handleHit = false;
         }

         if(handleHit) {
            this.isCellDragging = false;
            this.isRowDragging = false;
            this.isHandleDragging = true;
            hit = true;
         } else {
            hit = false;
         }
      }

      return hit;
   }

   /**
    * With a canvas it only draws the range from the anchor to the cell under the point; with a
    * null canvas it commits that range through selectRange. Needs tableShape and layout to be set.
    * Returns false only when no cell is found now and none was found before.
    */
   public static boolean drawSelection(TableSelectionController controller, float x, float y, float zoom, Canvas canvas) {
      ShowTableShape shape = controller.tableShape;
      RectangularBounds bounds = (RectangularBounds)shape.getBounds();
      float maxX = ShowUtils.toDeviceUnits(bounds.getX() + bounds.getWidth()) * zoom;
      int top = bounds.getY();
      float maxY = ShowUtils.toDeviceUnits(bounds.getHeight() + top) * zoom;
      // Keep the point inside the table's right and bottom edges.
      float clampedX = !(x > maxX) ? x : maxX;
      float clampedY = !(y > maxY) ? y : maxY;
      TableHandle tableHandle = controller.handle;
      CellInfo info = tableHandle.owner.layout.findCellAt(shape, zoom, clampedX, clampedY, tableHandle.halfWidth);
      if(info == null) {
         info = controller.lastCellInfo;
      }

      boolean drawn;
      if(info != null) {
         controller.lastCellInfo = info;
         int rowIndex = info.rowIndex;
         int colIndex = info.colIndex;
         TableCell cell = shape.getTableRowList().get(rowIndex).getTableCellList().get(colIndex);
         Integer rowSpan = cell.getRowSpan();
         Integer gridSpan = cell.getGridSpan();
         // A merged cell pushes the range end to its last covered row and column: a cell at row 2,
         // col 1 with row span 3 and grid span 2 gives end (4,2).
         int lastRow = rowSpan.intValue() > 1 ? rowSpan.intValue() - 1 + rowIndex : rowIndex;
         int lastCol = gridSpan.intValue() > 1 ? gridSpan.intValue() - 1 + colIndex : colIndex;
         controller.endRow = lastRow;
         controller.endCol = lastCol;
         if(canvas != null) {
            if(controller.endRow != -1 && controller.endCol != -1) {
               // Sorts the corners into ascending bounds without changing the stored ones: anchor
               // (1,3) with end (4,2) makes the loops cover rows 1 to 4 and cols 2 to 3.
               int maxRow = controller.startRow;
               int row = controller.endRow;
               if(controller.startRow <= controller.endRow) {
                  int swap = row;
                  row = maxRow;
                  maxRow = swap;
               }

               int maxCol = controller.startCol;
               int minCol = controller.endCol;
               if(controller.startCol <= controller.endCol) {
                  int swap = minCol;
                  minCol = maxCol;
                  maxCol = swap;
               }

               controller.rangeCells.clear();
               for(; row <= maxRow; row++) {
                  for(int col = minCol; col <= maxCol; col++) {
                     CellInfo rangeCell = controller.getCellInfo(shape, row, col);
                     controller.rangeCells.add(rangeCell);
                  }
               }

               // The union is scaled by zoom and rounded the same way hitTestHandle scales its
               // box.
               Rectangle2D rangeBounds = ShowTableUtils.unionCellBounds(controller.rangeCells);
               float left = Math.round(rangeBounds.getX() * zoom);
               float rectTop = Math.round(rangeBounds.getY() * zoom);
               float width = Math.round(rangeBounds.getWidth() * zoom);
               float height = Math.round(rangeBounds.getHeight() * zoom);
               controller.drawSelectionRect(canvas, new Rect((int)left, (int)rectTop, (int)(left + width), (int)(height + rectTop)));
            }
         } else {
            controller.selectRange(shape);
         }

         drawn = true;
      } else {
         drawn = false;
      }

      return drawn;
   }

   public void drawSelectionRect(Canvas canvas, Rect rect) {
      canvas.drawRect(rect, this.rectPaint);
   }

   public void recordTouch(MotionEvent event) {
      if(this.touchMode == 3) {
         this.touchX = event.getX();
      } else if(this.touchMode == 4) {
         this.touchY = event.getY();
      }

   }

   /**
    * Does nothing until an end corner exists. Swaps the stored corners into ascending order, so
    * after a commit startRow and startCol are the top-left corner. It then selects every cell in
    * the rectangle in row-major order.
    */
   public void selectRange(ShowTableShape shape) {
      if(this.endRow != -1 && this.endCol != -1) {
         this.clearSelectedCells();
         if(this.startRow > this.endRow) {
            int swap = this.startRow;
            this.startRow = this.endRow;
            this.endRow = swap;
         }

         if(this.startCol > this.endCol) {
            int swap = this.startCol;
            this.startCol = this.endCol;
            this.endCol = swap;
         }

         for(int row = this.startRow; row <= this.endRow; row++) {
            for(int col = this.startCol; col <= this.endCol; col++) {
               CellInfo info = this.getCellInfo(shape, row, col);
               setCellSelected(info, true);
               this.addSelectedCell(info);
            }
         }

         this.setHandleCells(this.selectedCells);
      }

   }

   /**
    * Returns a copy of the array, so callers cannot change the stored point.
    */
   public final Float[] getLastTouchPoint() {
      return this.lastTouchPoint.clone();
   }

   /** Lays the table out again, its selection kept. */
   public final void refresh() {
      if(this.tableShape != null) {
         this.setShape(this.tableShape);
      }
   }

   /**
    * Gives the same result as getCellInfo().
    */
   public final CellInfo getFirstSelectedCell() {
      CellInfo first = null;
      if(this.selectedCells.size() != 0) {
         first = (CellInfo)this.selectedCells.get(0);
      }

      return first;
   }
}
