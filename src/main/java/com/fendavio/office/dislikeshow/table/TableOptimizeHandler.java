/*
 * Cleans up a table after merges. optimize wraps the shape in a handler, removes rows whose cells
 * are all vertical continuations, then removes columns whose cells are all horizontal
 * continuations. Each removed row's height or column's width is added to the one before it, and
 * the spans of the matching merge origins shrink. Afterwards it deselects any selected
 * continuation cell whose origin, found with findColumnSpanOrigin or findRowSpanOrigin, is not
 * selected. Exceptions are caught and printed, leaving the table as far as the work got.
 */
package com.fendavio.office.dislikeshow.table;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;

/**
 * セルの最適化ハンドラ。
 * 結合セルだけでできた行・列を取り除き、セルの選択状態を整える。
 */
public final class TableOptimizeHandler {
  /**
   * The table being optimized; set once by the private constructor and read by both removal
   * methods.
   */
  private ShowTableShape shape;
  
  /**
   * 最適化
   *
   */
  public static void optimize(ShowTableShape shape){
    try {
      // The strategy is fixed to Full here, so rows are removed before columns.
      OptimizeEvidence evidence = OptimizeEvidence.Full;
      try {
        TableOptimizeHandler optimize = new TableOptimizeHandler(shape);
        
        switch(evidence){
        case Full:
          optimize.removeMergedRows();
          optimize.removeMergedColumns();
          break;
          
        case DummyRow:
          optimize.removeMergedRows();
          break;
          
        case DummyColumn:
          optimize.removeMergedColumns();
          break;
          
        default:
          // NOP
        }
        
        // The selection pass runs after removal, so its indices refer to the table's final layout.
        TableElementList rows = optimize.shape.getTableRowList();
        for (int rowIndex=0; rowIndex < rows.size(); rowIndex++) {
          TableElementList cells = ((TableRow) rows.get(rowIndex)).getTableCellList();
          for (int colIndex=0; colIndex < cells.size(); colIndex++) {
            TableCell cell = (TableCell) cells.get(colIndex);
            if (cell.isSelected()){
              // セルが結合中の場合、起点セルが選択中なら選択続行
              boolean selected = true;
              if (cell.isHorizontalMerge()) {
                // A horizontal continuation follows its origin in the same row; e.g. with cells 0
                // (span 3), 1 and 2 where only cell 2 is selected, origin 0 is unselected, so cell
                // 2 is deselected.
                selected = ((TableCell) cells.get(findColumnSpanOrigin(rows, rowIndex, colIndex))).isSelected();  
              }
              if (selected && cell.isVerticalMerge()) {
                // A vertical continuation follows its origin above in the same column; this pass
                // can only clear selection, never set it.
                selected = (((TableRow) rows.get(findRowSpanOrigin(rows, rowIndex, colIndex)
                    .intValue())).getTableCellList().get(colIndex)).isSelected().booleanValue();  
              }
              if (!selected) {
                // 選択解除
                cell.setSelected(false);
              }
            }
          }
        }
      } catch (Exception e) {
        // A failure skips the remaining removal and selection work; changes already made stay in
        // the table.
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private TableOptimizeHandler(ShowTableShape shape) {
    this.shape = shape;
  }
  
  /**
   * すべてのセルが縦に結合された行を削除する
   */
  private void removeMergedRows(){
    TableElementList rows = shape.getTableRowList();
    // Walks from the last row upward, so removing a row never shifts rows that are still to be
    // checked.
    for(int rowCnt=rows.size()-1; rowCnt >=0; rowCnt--){
      boolean isMergedRow = true;
      TableElementList cells = ((TableRow)rows.get(rowCnt)).getTableCellList();
      for(TableCell cell : (Iterable<TableCell>) cells){
        // One cell that is not a vertical continuation keeps the row.
        if(!cell.isVerticalMerge()){
          isMergedRow = false;
          break;
        }
      }
      
      if(isMergedRow){
        try{
          rows = this.shape.getTableRowList();
          long delRowHeight = ((TableRow)rows.get(rowCnt)).getRowHeight().getValue();
          // The removed row's height goes to the row above; e.g. 300 and 200 become one row of
          // 500, so the total height is kept.
          Long subRowHeight = ((TableRow)rows.get(rowCnt-1)).getRowHeight().getValue() + delRowHeight;
          ((TableRow)rows.get(rowCnt-1)).setRowHeight(STCoordinate.valueOf(subRowHeight));
          // 削除される行に結合元を参照するセルがあることがある
          cells = ((TableRow)rows.get(rowCnt)).getTableCellList();
          for (int i =0; i< cells.size(); i++) {
            // For each column, the origin above loses one row of span: spans over 2 drop by one,
            // e.g. 3 to 2, and a span of 2 or less becomes 0.
            TableCell baseCell = ((TableRow)rows.get(findRowSpanOrigin(rows, rowCnt, i).intValue())).getTableCellList().get(i);
            Integer rowSpan = baseCell.getRowSpan();
            if (rowSpan > 2) {
              baseCell.setRowSpan(rowSpan-1);
            } else {
              baseCell.setRowSpan(0);
            }
          }
          // The row is removed only after the spans are updated, so the origin search still sees
          // it.
          rows.remove(rowCnt);
        }catch(Exception e){
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * すべてのセルが横に結合された列を削除する
   */
  private void removeMergedColumns(){
    // 各行のセルでマージ状態のものは結合してセルを消す
    TableElementList rows = shape.getTableRowList();
    // Walks columns from the last one down, so a removal never shifts columns that are still to be
    // checked.
    int lastCol = shape.getColumnSize() - 1;
    for (int colCnt = lastCol; colCnt >= 0; colCnt--) {
      // マージされた列かどうかのフラグ
      boolean isMergedCol = true;
      for (TableRow row : (Iterable<TableRow>) rows) {
        TableElementList cells = row.getTableCellList();
        // Cells are read by grid index, so every row must have a cell at colCnt.
        if(!((TableCell)cells.get(colCnt)).isHorizontalMerge()){
          isMergedCol = false;
          break;
        }
      }
      if(isMergedCol) {
        // 列グリッドを削除
        TableGrid tableGrid = this.shape.tableGrid;
        TableElementList gridColumnList = tableGrid.getGridColumnList();
        // The two widths are summed into the left neighbour; e.g. 1000 and 500 give 1500.
        Long subWidth = ((TableGridColumn)gridColumnList.get(colCnt)).getWidth().getValue() + ((TableGridColumn)gridColumnList.get(colCnt-1)).getWidth().getValue();
        this.shape.tableGrid.removeGridColumn(colCnt);
        ((TableGridColumn)gridColumnList.get(colCnt-1)).setWidth(STCoordinate.valueOf(subWidth));
        // 各セルの値を削除
        rows = this.shape.getTableRowList();
        for(int rowIndex=0; rowIndex < rows.size(); rowIndex++) {
          TableRow row = (TableRow) rows.get(rowIndex);
          // 削除される列に結合元を参照するセルがあることがある
          Integer refCol = findColumnSpanOrigin(rows, rowIndex, colCnt);
          TableCell baseCell = row.getTableCellList().get(refCol.intValue());
          Integer gridSpan = baseCell.getGridSpan();
          // A span over 1 shrinks by one; otherwise the cell stays at span 1.
          if (gridSpan > 1) {
            baseCell.setGridSpan(gridSpan-1);
          } else {
            baseCell.setGridSpan(1);
          }
          row.removeTableCell(colCnt);
        }
      }
    }
  }
  
  /**
   * セルの列結合により遡ってその結合の起点となるセルの列番号を調べる
   * @param rows テーブル行リスト
   * @param rowIndex 基準行インデックス
   * @param colIndex 基準列インデックス
   * @return 結合の起点セルの列番号
   */
  private static Integer findColumnSpanOrigin(TableElementList rows, int rowIndex, int colIndex){
    Integer refCol = Integer.valueOf(colIndex);
    // Returns the nearest cell to the left with gridSpan over 1, or colIndex when there is none;
    // e.g. spans [2,1,3,1] searched from index 3 give 2.
    for (int i = colIndex -1; i >= 0; i--) {
      TableCell baseCell = ((TableRow)rows.get(rowIndex)).getTableCellList().get(i);
      Integer gridSpan = baseCell.getGridSpan();
      if (gridSpan > 1) {
        refCol = Integer.valueOf(i);
        break;
      }
    }
    return refCol;
  }
  
  /**
   * セルの行結合により遡ってその結合の起点となるセルの行番号を調べる
   * @param rows テーブル行リスト
   * @param rowIndex 基準行インデックス
   * @param colIndex 基準列インデックス
   * @return 結合の起点セルの行番号
   */
  private static Integer findRowSpanOrigin(TableElementList rows, int rowIndex, int colIndex) {
    Integer refRow = Integer.valueOf(rowIndex);
    // Returns the nearest row above whose cell in colIndex has rowSpan over 1, or rowIndex when
    // there is none; e.g. spans 1,2,1,1 down the column, searched from row 3, give row 1.
    for (int i = rowIndex -1; i >= 0; i--) {
      TableRow baseRow = (TableRow)rows.get(i);
      TableElementList cells = baseRow.getTableCellList();
      TableCell baseCell = (TableCell)cells.get(colIndex);
      Integer rowSpan = baseCell.getRowSpan();
      if (rowSpan > 1) {
        refRow = Integer.valueOf(i);
        break;
      }
    }
    return refRow;
  }
  
  /**
   * テーブルの最適化方法
   */
  public enum OptimizeEvidence {
    Full,          // すべて最適化
    DummyRow,      // 不要な行を削除
    DummyColumn;   // 不要な列を削除
  }
}
