/*
 * Static helpers that edit and inspect a table shape's grid columns, rows and cell selection
 * flags. Column and row insertion copy a base column or row count times. They then fix the
 * horizontal or vertical merge flags of each copy and widen the merge origin's span, which they
 * find by walking back toward index 0, and mark every new cell selected. Both insert methods first
 * clear the selection of every cell through setCellsSelected, so afterwards only the inserted
 * cells are selected, and the selection queries below read that back. The remaining helpers union
 * cell bounds, pick the bottom-right cell and set the enabled state of table menu items.
 */
package com.fendavio.office.dislikeshow.table;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoListener;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * テーブル機能のユーティリティークラス
 */
public final class ShowTableUtils {
  
  /**
   * セルの範囲を結合した矩形を得る。
   * 
   * @param cellList  取り出すセルのリスト
   * @return  矩形
   */
  public static Rectangle2D unionCellBounds(ArrayList<CellInfo> cellList){
    // Stays null when the list is empty or holds only null entries, so callers get null in that
    // case.
    Rectangle2D ret = null;
    
    for(CellInfo cellInfo : cellList) {
      if(cellInfo != null){
        Rectangle2D cellBounds = cellInfo.cellBounds;
        if(ret == null) {
          // Cloning the first bounds means add() below grows a copy and never changes the
          // rectangle held by the cell.
          ret = (Rectangle2D) cellBounds.clone();
        } else {
          // add() grows ret to the smallest rectangle holding both; e.g. (0,0,10,10) plus
          // (10,0,5,10) gives (0,0,15,10).
          ret.add((Rectangle2D) cellBounds.clone());
        }
      }
    }
    
    return ret;
  }
  
  /**
   * テーブルのメニューを編集中の選択状態に合わせて更新します
   * @param activity Activity
   * @param enabled セル結合のメニューを有効にするならtrue
   */
  public static void updateTableMenu(ShowEditorActivity activity, boolean enabled){
    // The split-cells item always gets this label, whatever enabled is; only the two merge entries
    // follow the flag.
    String label = activity.getResources().getString(R.string.show_label_table_split_cells);
    BasePopupView oBasePopupView = activity.getSpopupViewManager().getTableMenu();
    // When the table popup does not exist, nothing is updated and no error is raised.
    if (oBasePopupView != null) {
      oBasePopupView.setItemEnabled(R.id.show_ui_table_merge_button_row, enabled);
      oBasePopupView.setItemEnabled(R.id.show_action_table_merge_cells, enabled);
      oBasePopupView.setSelectedObject(R.id.show_action_table_split_cells, label);
    }
  }
  
  /**
   * 指定の数の列を挿入する。<br>
   * @param action アンドゥー用オブジェクト
   * @param shape テーブルオブジェクト
   * @param baseIndex ベース列インデックス
   * @param targetIndex 対象列インデックス
   * @param count 挿入列数
   */
  public static void insertColumns(ShowUndoListener action, ShowTableShape shape, int baseIndex, int targetIndex, int count){
    // セルをすべて未選択に
    setCellsSelected(shape, false);
    
    // Column count before any insertion, used below to tell whether the base column is the
    // rightmost one.
    Integer baseColCnt = shape.getColumnSize();
    TableGrid tableGrid = shape.tableGrid;
    TableGridColumn baseColumn = tableGrid.getGridColumnList().get(baseIndex);
    // Every inserted grid column gets the base column's width.
    Long columnWidth = baseColumn.getWidth().getValue();
    // 列グリッドを挿入
    for(int i=0; i < count; i++){
      TableGridColumn newColumn = new TableGridColumn("gridCol");
      newColumn.setWidth(STCoordinate.valueOf(columnWidth));
      // Each column goes in at targetIndex, so later inserts push earlier ones right; they all
      // have the same width, so the order has no effect.
      tableGrid.addGridColumn(targetIndex, newColumn);
    }
    // 各セルの値を挿入
    TableElementList rows = shape.getTableRowList();
    for (TableRow row : (Iterable<TableRow>) rows) {
      TableElementList cells = row.getTableCellList();
      // Cells are looked up by grid index, so each row must hold one cell per grid column, merge
      // continuation cells included.
      TableCell baseCell = (TableCell) cells.get(baseIndex);
      for (int i=0; i < count; i++) {
        // baseCell was read before this loop, so every copy comes from the same cell even when
        // inserting at or left of baseIndex shifts that cell right.
        TableCell newCell = baseCell.copyCell(false);
        if (baseIndex < targetIndex) {
          // 挿入列が基準より右側にある場合
          if (newCell.getGridSpan() > 1) {
            // 基準セルが結合の起点のときは、複製したセルの結合を解除して結合の一部とする
            newCell.setGridSpan(1);
            // The copy lands inside the merge that the base cell starts, so it becomes a
            // continuation and the origin's span grows; e.g. a base at 1 with gridSpan 2 and a
            // target of 2 gives a copy with span 1 and an origin with span 3.
            newCell.setHorizontalMerge(true);
            // Starting at baseIndex finds the base cell itself on the first step, because its span
            // is over 1.
            int c = baseIndex;
            // 結合元のセルを+1して連結を広げる
            while (true) {
              // Walks left until a cell with span over 1; this relies on a merge origin existing
              // at or left of the start index.
              TableCell uCell = (TableCell) cells.get(c--);
              if (uCell.getGridSpan() > 1) {
                uCell.setGridSpan(uCell.getGridSpan() + 1);
                break;
              }
            }
          } else if (newCell.isHorizontalMerge()) {
            // セルが結合しているが結合先の起点ではないわけなので連結先のセルを判断してフラグをセット
            if(baseIndex == baseColCnt-1){
              // 結合なし
              newCell.setHorizontalMerge(false);
            } else {
              // 右隣が結合セルかどうかをみてフラグを立てる
              if (((TableCell) cells.get(baseIndex+1)).isHorizontalMerge()) {
                // The base continues a merge and so does its right neighbour, so the copy stays
                // inside that merge and the origin left of the base widens by one; when the base
                // is the last column or the neighbour is not merged, the copy ends up past the
                // merge and its flag is cleared.
                int c = baseIndex - 1;
                // 結合元のセルを+1して連結を広げる
                while (true) {
                  TableCell uCell = (TableCell) cells.get(c--);
                  if (uCell.getGridSpan() > 1) {
                    uCell.setGridSpan(uCell.getGridSpan() + 1);
                    break;
                  }
                }
              } else {
                // 結合なし
                newCell.setHorizontalMerge(false);
              } 
            }
          }
        } else {
          // 挿入列が基準以左のわけなのでそれまでの結合を変更しない代わりにここでの初めのセルは普通の幅
          if (newCell.getGridSpan() > 1) {
            // Inserting at or left of the base puts the copy before the merge origin, so the copy
            // becomes a plain one-column cell and the origin keeps its span.
            newCell.setGridSpan(1);
          } else if (newCell.isHorizontalMerge()) {
            // A continuation copy inserted at or before the base lands inside the merge, so the
            // nearest origin left of the base widens by one.
            int c = baseIndex - 1;
            // 結合元のセルを+1して連結を広げる
            while (true) {
              TableCell uCell = (TableCell) cells.get(c--);
              if (uCell.getGridSpan() > 1) {
                uCell.setGridSpan(uCell.getGridSpan() + 1);
                break;
              }
            }
          }
        }
        // Text edits in the new cell are then reported to the undo listener.
        newCell.getTextBody().doc.addUndoableEditListener(action);
        newCell.setSelected(true);
        cells.add(targetIndex, newCell);
      }
      // Stores the grown list back on the row once all count cells are in place.
      row.setTableCellList(cells);
    }
  }
  
  /**
   * テーブルのセルをすべて未選択にする。
   * @param shape ShowTableShape
   * @param select 未使用
   */
  public static void setCellsSelected(ShowTableShape shape, boolean select){
    // 既存のセルをぜんぶ未選択に
    TableElementList rows = shape.getTableRowList();
    for (TableRow row : (Iterable<TableRow>) rows) {
      TableElementList cells = row.getTableCellList();
      for (TableCell cell : (Iterable<TableCell>) cells) {
        cell.setSelected(false);
      }
    }
  }
  
  /**
   * テーブルのセルがすべて選択状態かどうかを調べる。<br>
   * もし非選択セルが1つでもあればfalse。<br>
   * @param shape ShowTableShape
   * @return すべて選択されていればtrue
   */
  public static boolean isAllSelected(ShowTableShape shape){
    TableElementList rows = shape.getTableRowList();
    for (TableRow row : (Iterable<TableRow>) rows) {
      TableElementList cells = row.getTableCellList();
      for (TableCell cell : (Iterable<TableCell>) cells) {
        // Any single unselected cell ends the scan with false.
        Boolean selected = cell.isSelected();
        if (!selected) {
          return false;
        }
      }
    }
    // A table with no rows or cells also returns true.
    return true;
  }
  

  /**
   * 一番右下のセルを返す。
   * 
   * @param cellList  セルのリスト
   * @return  一番右下のセル。ないときはnull
   */
  public static CellInfo findLastCell(ArrayList<CellInfo> cellList){
    CellInfo ret = null;
    
    int maxRow = 0;
    int maxCol = 0;
    
    if(cellList != null && cellList.size() != 0) {
      for(CellInfo cellInfo : cellList) {
        if(cellInfo != null) {
          int row = cellInfo.rowIndex;
          int col = cellInfo.colIndex;
          // A cell replaces the pick only when both its row and its column are at least the
          // current maxima, so the result depends on list order; e.g. (2,0) then (0,3) keeps
          // (2,0), because row 0 fails the test.
          if(row >= maxRow && col >= maxCol) {
            maxRow = row;
            maxCol = col;
            ret = cellInfo;
          }
        }
      }
    }
    
    // Null for a null or empty list, or for one that holds only null entries.
    return ret;
  }


  /**
   * 表の中で選択状態になっているセルを集める<br>
   */
  public static ArrayList getSelectedCells(ShowTableShape shape) {
    // Raw list of TableCell objects in row-major order.
    ArrayList selectedCells = new ArrayList();
    TableElementList rows = shape.getTableRowList();
    for (TableRow row : (Iterable<TableRow>) rows) {
      for (TableCell cell : (Iterable<TableCell>) row.getTableCellList()) {
        if (cell.isSelected()) {
          selectedCells.add(cell);
        }
      }
    }
    return selectedCells;
  }
  
  /**
   * 指定行数の行を挿入する。<br>
   * @param action アンドゥー用オブジェクト
   * @param shape テーブルオブジェクト
   * @param baseIndex ベース行インデックス
   * @param targetIndex 対象行インデックス
   * @param count 挿入行数
   */
  public static void insertRows(ShowUndoListener action, ShowTableShape shape, int baseIndex, int targetIndex, int count) {
      // セルをすべて未選択に
      setCellsSelected(shape, false);
      ArrayList tableRowInsertList = new ArrayList();
      // 各セルの値を挿入
      TableRow baseRow = shape.getTableRowList().get(baseIndex);
      for (int i=0; i < count; i++) {
          // Each new row copies the same base row, is adjusted cell by cell and is inserted at
          // targetIndex.
          TableRow newRow = baseRow.copyRow(false);
          if (baseIndex < targetIndex) {
              // 挿入行が基準より下側にある場合
              TableElementList cells = newRow.getTableCellList();
              for (int c = 0; c < cells.size(); c++) {
                  TableCell cell = (TableCell) cells.get(c);
                  if (cell.isVerticalMerge()) {
                      // A continuation copy below the base extends the merge: the search walks up
                      // from the row above the base in column c, and the first cell with row span
                      // over 1 gets one more row.
                      int sr = baseIndex-1;
                      // 結合元のセルを+1して連結を広げる
                      while (true) {
                          TableElementList baseRowCells = shape.getTableRowList();
                          TableCell uCell = ((TableRow) baseRowCells.get(sr--)).getTableCellList().get(c);
                          if (uCell.getRowSpan() > 1) {
                              uCell.setRowSpan(uCell.getRowSpan() + 1);
                              break;
                          }
                      } 
                  } else {
                    if (cell.getRowSpan()> 1) {
                      cell.setRowSpan(1);
                      // The base cell starts a vertical merge, so the copy below becomes a
                      // continuation and the base grows; e.g. base span 2 with one row inserted
                      // gives span 3.
                      cell.setVerticalMerge(true);
                      // 結合元のセルを+1して連結を広げる
                      TableCell uCell = baseRow.getTableCellList().get(c);
                      // The base row's cell is the origin itself, so no upward search is needed.
                      uCell.setRowSpan(uCell.getRowSpan() + 1);
                    }
                  }
                  cell.getTextBody().doc.addUndoableEditListener(action);
                  cell.setSelected(true);
              }
          } else {
              // ベース行と同じかベースの上行に挿入するとき
              TableElementList cells = newRow.getTableCellList();
              for (int c = 0; c < cells.size(); c++) {
                  TableCell cell = (TableCell) cells.get(c);
                  // At or above the base, a copy of a merge origin becomes a single cell and the
                  // base keeps its span.
                  if (cell.getRowSpan() > 1) {
                      cell.setRowSpan(1);
                  } else if (cell.isVerticalMerge()) {
                      // 複数セルを結合していて、挿入基準がその上になるときここでさらにセルを複製するので
                      // ひとつ結合数を+1する
                      int sr = baseIndex -1;
                      // 結合元のセルを+1して連結を広げる
                      while (true) {
                          TableElementList baseRowCells = shape.getTableRowList();
                          // The continuation copy lands inside the merge, so the nearest origin
                          // above the base in column c gets one more row; this relies on such an
                          // origin existing above.
                          TableCell uCell = ((TableRow) baseRowCells.get(sr--)).getTableCellList().get(c);
                          if (uCell.getRowSpan() > 1) {
                              uCell.setRowSpan(uCell.getRowSpan() + 1);
                              break;
                          }
                      }
                  }
                  cell.getTextBody().doc.addUndoableEditListener(action);
                  cell.setSelected(true);
              }
          }
          TableElementList baseRowCells = shape.getTableRowList();
          // Inserting each copy at targetIndex stacks them; when targetIndex is at or above
          // baseIndex the base row moves down, but baseRow still refers to it.
          baseRowCells.add(targetIndex, newRow);
          tableRowInsertList.add(newRow);
      }
  }
  

  /**
   * 選択されたセルのインデックスを集める<br>
   * @param shape  ShowTableShape
   * @return  選択セルのインデックス（[0]行目、[1]列目）の配列のリスト
   */
  public static ArrayList getSelectedCellIndices(ShowTableShape shape){
    ArrayList selectedCells = new ArrayList();
    TableElementList rows = shape.getTableRowList();
    for (int rowCnt = 0; rowCnt < rows.size(); rowCnt++) {
      TableRow row = (TableRow) rows.get(rowCnt);
      for (int colCnt=0; colCnt < row.getTableCellList().size(); colCnt++) {
        TableCell cell = row.getTableCellList().get(colCnt);
        if (cell.isSelected()) {
          // Each entry is {row, position in that row's cell list}; e.g. a selected third cell in
          // the second row gives [1, 2].
          Integer[] addCell = new Integer[2];
          addCell[0] = Integer.valueOf(rowCnt);
          addCell[1] = Integer.valueOf(colCnt);
          selectedCells.add(addCell);
        }
      }
    }
    return selectedCells;
  }
  
  /**
   * 2つ以上のセルが選択状態かを調べる<br>
   */
  public static boolean hasMultipleSelectedCells(ShowTableShape shape) {
    int cntSelectedCell = 0;
    for (TableRow row : (Iterable<TableRow>) shape.getTableRowList()) {
      for (TableCell cell : (Iterable<TableCell>) row.getTableCellList()) {
        Boolean selected = cell.isSelected();
        // A null selection flag counts as not selected.
        if (selected != null) {
          if (selected.booleanValue()) {
            cntSelectedCell++;
            // Returns as soon as a second selected cell is found, without scanning the rest of the
            // table.
            if (cntSelectedCell >= 2) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * 追加する方向
   */
  public enum AddDirection {
    Upper,  // 上に追加
    Left,   // 左に追加
    Right,  // 右に追加
    Below;  // 下に追加
  }
  
}
