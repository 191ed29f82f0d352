/*
 * Reorders a cell range of a sheet by one or more keys, moving whole rows when byRow is set and
 * whole columns otherwise. sort checks merged blocks, snapshots per-position alignment, borders,
 * fill and protection, and sorts by the first key with either sortAxis (an in-place exchange sort
 * that also handles outline groups) or sortMapped (collect, quicksort, then apply a permutation).
 * Each pass returns runs of equal key values, and sortRecursive sorts each run by the next key.
 * After a pass, formulas, shapes and conditional formats are moved to match, and at the end the
 * snapshotted attributes are written back to their original positions. The working fields path,
 * skipped, moves and typeComparable are instance state shared by the methods of one pass and
 * rebuilt or reset between passes.
 */
package com.tf.calc.doc.util;

import com.tf.base.TFLog;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.OutlineManager;
import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.ConditionalFormatList;
import com.tf.cvcalc.doc.OutlineGroup;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.ShapeHolder;
import com.tf.cvcalc.doc.ShapeList;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.cvcalc.doc.util.OutlineEntry;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.ComparatorFactory;
import com.tf.spreadsheet.doc.MergeTable;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ExtendedFormat;
import com.tf.spreadsheet.doc.format.FormatStore;
import com.tf.spreadsheet.doc.format.FormatUtil;
import com.tf.spreadsheet.doc.formula.FormulaChecker;
import com.tf.spreadsheet.doc.formula.FormulaReader;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.formula.ReferenceShifter;
import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.doc.util.StringComparator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Holds the settings of one sort (custom list, direction, case rule) and the working state of the
 * pass in progress. Keys added through addSortKey apply in the order they were added: the first
 * key over the whole range, each later key only inside the runs of equal values left by the key
 * before it.
 */
public final class CellSorter {

    /**
     * Static, so it is shared by every instance; compare fetches it again from ComparatorFactory
     * before each text comparison and sets its caseSensitive flag each time, so no setting carries
     * over from an earlier call.
     */
    private static transient StringComparator comparator = null;
    /**
     * Fixed order for single-character values made of these symbols: when both compared values are
     * one such character, compare ranks them by their index here, so "-" sorts before "_" and "_"
     * before "!".
     */
    public static final char sortSymbols[] = {
            '-', '_', '!', '#', '$', '%', '&', '(', ')', '*', '@', '^', '+', '='
    };
    /**
     * Outline groups sortAxis kept for the current range; isLabelRow reads them through this field
     * rather than through a parameter.
     */
    OutlineGroup[] groups;
    private transient int[] path;
    /**
     * First line of the pass; subtracting it turns a row or column number into an index of path.
     */
    private transient int pathOffset;
    /**
     * SortKey objects in priority order; element 0 must exist before sort runs, since both sort
     * strategies read it.
     */
    private Vector sortKeys = new Vector(3);
    private CalcSheet sheet = null;
    private CalcDocument document = null;
    /**
     * When non-null, values that appear in this list sort by their index in it and ahead of values
     * that do not, and date- or time-formatted numbers compare by their displayed text (see
     * hasFormatFlag).
     */
    public String[] customOrder = null;
    /**
     * True: rows are reordered and the key is read from column SortKey.index. False: columns are
     * reordered and the key is read from that row.
     */
    private boolean byRow = true;
    private boolean caseSensitive = true;
    /**
     * Size of the merged block at the range's top-left corner; sort has checked that every block
     * has this size, and sortAxis steps by it so each block moves as a unit.
     */
    private transient int mergeWidth = 1;
    private transient int mergeHeight = 1;
    /**
     * Set by compareTypes: true when the two cell types alone decide the order, in which case the
     * value comparison is not run.
     */
    private transient boolean typeComparable = false;
    /**
     * Flat list of pairs: each even slot is an ArrayList of OutlineEntry holding one outline
     * group's cells, and the odd slot after it is an OutlineEntry for the line the group is tied
     * to. insertMovedRows and insertMovedColumns put each group back beside that line once the
     * sort is done.
     */
    ArrayList moves = new ArrayList();
    int skipped[] = new int[65536];
    /**
     * Index of the last used slot in skipped, -1 when the list is empty.
     */
    int skipCount = -1;
    /**
     * Set from isLabelRow when rows are sorted; while true, row groups are not gathered and
     * swapCells leaves the group anchor lines in moves untouched.
     */
    boolean skipSort = true;
    /**
     * Copied from the sheet's summaryBelow and summaryRight at the start of each pass; they decide
     * whether a group's anchor line is the one after its last line or the one before its first.
     */
    boolean forwardRow = true;
    boolean forwardCol = true;
    private HashMap cache = new HashMap(10);
    /**
     * Chooses sortMapped instead of sortAxis for every pass.
     */
    private boolean useHashSort;
    /**
     * Read only by collectValues, and only for rows: when true, hidden rows are collected and
     * sorted like visible ones.
     */
    private boolean ignoreHidden;

    /**
     * Keeps the sheet and its document; a null customOrder means plain ordering without a custom
     * list.
     */
    public CellSorter(CalcSheet sheet, String customOrder[], boolean byRow, boolean caseSensitive, boolean useHashSort) {
        this.sheet = sheet;
        document = sheet.getDocument();
        this.customOrder = customOrder;
        this.byRow = byRow;
        this.caseSensitive = caseSensitive;
        this.useHashSort = useHashSort;
    }

    /**
     * Same as the five-argument form, then sets ignoreHidden to true, so a hash sort with this
     * instance collects hidden rows as well.
     */
    public CellSorter(CalcSheet sheet, String customOrder[], boolean byRow, 
                      boolean caseSensitive, boolean useHashSort, boolean ignoreHidden) {
        this(sheet, customOrder, byRow, caseSensitive, useHashSort);
        this.ignoreHidden = true;
    }

    /**
     * Leaves sheet and document null, so sort and the methods that read the sheet cannot be used;
     * only the value helpers such as compare and indexOfCustom work on such an instance.
     */
    public CellSorter(boolean caseSensitive) {
        this.caseSensitive = false;
    }

    /**
     * Call once per key before sort, the most significant key first; the position in the list is
     * the key's level in sortRecursive.
     */
    public final void addSortKey(SortKey k) {
        sortKeys.addElement(k);
    }

    /**
     * Throws NonSortableException "NO_LIST" for a null range or one that is exactly a single
     * merged area, and "INVALID_MERGED_CELL" when blocks are merged unevenly. The range object is
     * changed in place: clamped here, and possibly narrowed to an outline group by sortAxis.
     */
    public final void sort(CellRange r)
        throws NonSortableException {
        if (r == null) {
            throw new NonSortableException("NO_LIST");
        }
        // A range that is itself one merged area holds a single logical cell, so there is nothing
        // to reorder.
        if (r.equals(sheet.getMergedRange(r.firstRow, r.firstCol))) {
            throw new NonSortableException("NO_LIST");
        }
        // Clamp the bottom and right edges to the sheet's last used row and column (0 on an empty
        // sheet). For example, rows 0..1000 on a sheet whose last used row is 40 become rows
        // 0..40; the top and left edges are not clamped.
        int lastRow = r.lastRow;
        int maxRow = Math.max(sheet.getLastRow(), 0);
        r.setLastRow(lastRow >= maxRow ? maxRow : lastRow);
        int lastCol = r.lastCol;
        int maxCol = Math.max(sheet.getLastColumn(), 0);
        r.setLastCol(lastCol >= maxCol ? maxCol : lastCol);
        int top = r.firstRow;
        short left = r.firstCol;
        int bottom = r.lastRow;
        short right = r.lastCol;
        CellFormat topLeftFormat = sheet.getCellFormat(top, left);
        MergeTable merges = sheet.mergeTable;
        // Example: with A1:B2 merged at the top-left corner the block is 2 wide and 2 high; an
        // unmerged corner gives 1 by 1.
        if (topLeftFormat.isMerged()) {
            CellRange merged = merges.getMergedRange(top, left);
            mergeWidth = merged.lastCol - merged.firstCol + 1;
            mergeHeight = merged.lastRow - merged.firstRow + 1;
        } else {
            mergeWidth = 1;
            mergeHeight = 1;
        }
        // Walk the range block by block; the cell at each block start must be merged to exactly
        // the corner's size, an unmerged cell counting as 1 by 1. For example, with blocks 2 wide,
        // an unmerged cell two columns right of the corner has width 1 and raises
        // INVALID_MERGED_CELL.
        for (int j = top; j <= bottom; j += mergeHeight) {
            for (int i = left; i <= right; i += mergeWidth) {
                CellRange merged = sheet.getMergedRange(j, i);
                merged = merged != null ? merged : new CellRange(j, i);
                if (merged.lastRow - merged.firstRow + 1 != mergeHeight || merged.lastCol - merged.firstCol + 1 != mergeWidth) {
                    throw new NonSortableException("INVALID_MERGED_CELL");
                }
            }
        }

        // One snapshot per position, indexed [row - top][column - left], so the attributes stay
        // with the place in the grid rather than moving with the cell's content.
        CellSnapshot oldcells[][] = new CellSnapshot[bottom - top + 1][right - left + 1];
        byte flag[][] = new byte[bottom - top + 1][right - left + 1];
        for (int i = 0; i < oldcells.length; i++) {
            for (int k = 0; k < oldcells[0].length; k++) {
                oldcells[i][k] = new CellSnapshot(this, (byte) 0);
                CellSnapshot snapshot = oldcells[i][k];
                CellFormat format = snapshot.owner.sheet.getCellFormat(top + i, left + k);
                snapshot.protection = format.getProtection();
                snapshot.horizontalAlignment = format.horizontalAlignment;
                snapshot.verticalAlignment = format.verticalAlignment;
                snapshot.wrapText = format.wrapText;
                snapshot.rotation = format.rotation;
                snapshot.indent = format.indent;
                snapshot.shrinkToFit = format.shrinkToFit;
                snapshot.borders = format.borders;
                snapshot.borderColors = format.borderColors;
                snapshot.fillPattern = format.fillPattern;
                snapshot.fillColors = format.getFillColors();
                flag[i][k] = (byte) (sheet.isLocked(top + i, left + k) ? 1 : 0);
            }
        }

        // The first key runs over the whole span of lines and returns the runs of equal values it
        // leaves behind.
        Vector v = null;
        if (byRow) {
            v = useHashSort ? sortMapped(top, bottom, r, 0) : sortAxis(top, bottom, r, 0);
        } else {
            v = useHashSort ? sortMapped(left, right, r, 0) : sortAxis(left, right, r, 0);
        }
        // With two or more keys, each run of equal first-key values is sorted again by the second
        // key, and so on downward.
        if (sortKeys.size() >= 2) {
            sortRecursive(1, v, r);
        }
        // restore the formats captured before sorting
        for (int k = 0; k < oldcells.length; k++) {
            for (int j = 0; j < oldcells[0].length; j++) {
                CellSnapshot snapshot = oldcells[k][j];
                int i1 = top + k;
                int j1 = left + j;
                // The current format of the position is copied and its snapshotted attributes are
                // put back; attributes not in the snapshot keep what the position holds after the
                // sort.
                FormatStore store = snapshot.owner.sheet.getDocument().formatStore;
                CellFormat format = snapshot.owner.sheet.getCellFormat(i1, j1).copy();
                format.setAttributes(snapshot.protection, snapshot.horizontalAlignment, snapshot.verticalAlignment, snapshot.wrapText, snapshot.rotation, snapshot.indent, snapshot.shrinkToFit, snapshot.borders, snapshot.borderColors, snapshot.fillPattern, snapshot.fillColors);
                // addFormat gives the store index of the resulting format, and setFormatIndex
                // points the cell at it.
                short i2 = (short) store.addFormat(format);
                snapshot.owner.sheet.setFormatIndex(i1, j1, i2);
            }
        }
    }

    /**
     * Each Point in parts is a run with x as its first line and y as its last. A level past the
     * last key ends the recursion. For example, with two keys, level 1 sorts each run such as (3,
     * 5) by the second key, and the runs it returns reach level 2, which does nothing.
     */
    private void sortRecursive(int level, Vector parts, CellRange list) {
        if (level < sortKeys.size()) {
            for (int i = 0; i < parts.size(); i++) {
                Point r = (Point) parts.elementAt(i);
                Vector v;
                if (useHashSort) {
                    v = sortMapped(r.x, r.y, list, level);
                } else {
                    v = sortAxis(r.x, r.y, list, level);
                }
                sortRecursive(level + 1, v, list);
            }
        }
    }

    /**
     * Starts path as the identity mapping. For example, mn 4 and mx 7 give pathOffset 4 and path
     * {4, 5, 6, 7}.
     */
    private void initPath(int mn, int mx) {
        pathOffset = mn;
        path = new int[mx - mn + 1];
        for (int i = 0; i < path.length; i++) {
            path[i] = i + mn;
        }
    }

    /**
     * A group's lines run from start - 1 to end - 1 (see collectGroupEntries), so this window also
     * takes in line end, the line after it. Returns null when no group matches; when several
     * match, the later one in the array wins.
     */
    private static OutlineGroup findGroup(OutlineGroup recs[], int n) {
        OutlineGroup rr = null;
        for (int j = 0; j < recs.length; j++) {
            if (n >= recs[j].start - 1 && n <= recs[j].end) {
                rr = recs[j];
            }
        }
        return rr;
    }

    /**
     * Appends to skipped every line whose outline level is at least one above the range's minimum,
     * stored as line + 1. For example, with minimum level 0 and rows 4 and 5 at level 1, skipped
     * starts {5, 6} and skipCount is 1.
     */
    private void collectSkips(CellRange r) {
        byte currentLevel = -1;
        int k;
        int k1;
        int k2;
        currentLevel = (byte) getMinLevel(r);
        k1 = r.firstRow;
        k2 = r.lastRow;
        if (byRow) {
            for (k = k1; k <= k2; k++) {
                if (sheet.getRow(k) != null && ((currentLevel + 1) <= sheet.getRow(k).getOutlineLevel())) {
                    skipped[++skipCount] = k + 1;
                }
            }
        } else if (!byRow) {
            k1 = r.firstCol;
            k2 = r.lastCol;
            for (k = k1; k <= k2; k++) {
                if (sheet.getColumns().getColumn(k) != null && ((currentLevel + 1) <= sheet.getColumns().getColumn(k).getOutlineLevel())) {
                    skipped[++skipCount] = k + 1;
                }
            }
        }
    }

    /**
     * One entry per cell of the group, line by line from start - 1 to end - 1 and across the range
     * within each line, each with that line's outline level and number. The list size is lines
     * times cells per line, which insertMovedRows and insertMovedColumns divide back to get the
     * number of lines.
     */
    private ArrayList collectGroupEntries(OutlineGroup rec, CellRange r) {
        ArrayList temp = new ArrayList();
        for (int k = rec.start - 1; k <= rec.end - 1; k++) {
            byte kLevel = -1;
            if (byRow) {
                for (int j = r.firstCol; j <= r.lastCol; j++) {
                    Cell cell = getCell(k, j);
                    // In row mode every line of the group is expected to have row info here.
                    kLevel = sheet.getRow(k).getOutlineLevel();
                    temp.add(new OutlineEntry(cell, kLevel, k));
                }
            } else if (!byRow) {
                for (int j = r.firstRow; j <= r.lastRow; j++) {
                    // getCell also detaches formula cells, so the gathered cells can be set
                    // elsewhere later.
                    Cell cell = getCell(j, k);
                    kLevel = sheet.getColumns().getColumn(k) == null ? 0 : sheet.getColumns().getColumn(k).getOutlineLevel();
                    temp.add(new OutlineEntry(cell, kLevel, k));
                }
            }
        }
        return temp;
    }

    /**
     * Only when the minimum level is 0 or less: finds the first row of the range one level deeper
     * than the minimum and returns true when a group holds that row and the group's start lies
     * more than two lines below the range's first row. For example, firstRow 0 with a group
     * starting at 6 gives 2 < 6, so true; sortAxis then does not arrange row groups.
     */
    private boolean isLabelRow(CellRange list) {
        boolean labelRow = false;
        OutlineGroup rec = null;
        byte currentLevel = -1;
        currentLevel = (byte) getMinLevel(list);
        if (currentLevel <= 0) {
            int k1 = list.firstRow;
            int k2 = list.lastRow;
            for (int k = k1; k <= k2; k++) {
                if (sheet.getRow(k) != null && ((currentLevel + 1) == sheet.getRow(k).getOutlineLevel())) {
                    rec = findGroup(groups, k);
                    if (rec != null && (list.firstRow + 2) < rec.start) {
                        labelRow = true;
                    }
                    return labelRow;
                }
            }
        }
        return labelRow;

    }

    /**
     * Gathers the groups one level below the range's minimum into moves, so the sort can work on
     * the summary lines alone and the groups are put back beside them afterwards. The skip list is
     * built first so sortAxis passes over the group lines.
     */
    private void arrangeRowGroups(OutlineGroup recs[], CellRange list) {
        byte currentLevel = -1;
        int k1;
        int k2;
        currentLevel = (byte) getMinLevel(list);
        k1 = list.firstRow;
        k2 = list.lastRow;
        collectSkips(list);
        boolean multiple = false;
        int pos = 0;
        byte currLevel = sheet.getRow(k1) != null ? sheet.getRow(k1).getOutlineLevel() : 0;
        byte prevLevel = sheet.getRow(k1 - 1) != null ? sheet.getRow(k1 - 1).getOutlineLevel() : 0;
        // The range starts at the minimum level right after a deeper row; if the row just above is
        // exactly one level deeper, pos becomes that row and multiple is set, so the group found
        // at pos + 1 is recorded before the others.
        if (currLevel == currentLevel && currentLevel < prevLevel) {
            for (int y = k1 - 1; y > 0; y--) {
                if (sheet.getRow(k1 - 1).getOutlineLevel() == currentLevel + 1) {
                    pos = y;
                    multiple = true;
                    break;
                }
            }

        }

        // With summaries above their groups, the row after the range is checked the same way,
        // scanning down for the first row one level deeper.
        if (!forwardRow) {
            currLevel = sheet.getRow(k2) != null ? sheet.getRow(k2).getOutlineLevel() : 0;
            byte nextLevel = sheet.getRow(k2 + 1) != null ? sheet.getRow(k2 + 1).getOutlineLevel() : 0;
            if (currLevel == currentLevel && currentLevel < nextLevel) {
                for (int y = k2 + 1; y < 65536; y++) {
                    if (sheet.getRow(y).getOutlineLevel() == currentLevel + 1) {
                        pos = y;
                        multiple = true;
                        break;
                    }

                }
            }
        }

        // A row one level deeper than the minimum begins a group; moveRowGroup records it and
        // returns the group's end, so the loop resumes after the group instead of visiting each of
        // its rows.
        for (int k = k1; k <= k2; k++) {
            if ((sheet.getRow(k) != null && (currentLevel + 1) == sheet.getRow(k).getOutlineLevel()) || multiple) {
                if (multiple) {
                    OutlineGroup r = findGroup(recs, pos + 1);
                    k = moveRowGroup(r, list, k);
                    // After the group outside the range has been recorded, k goes back to k1, so
                    // with the loop's increment the scan resumes from the second row of the range.
                    k = k1;
                    multiple = false;
                } else if (!multiple) {
                    OutlineGroup r = findGroup(recs, k);
                    k = moveRowGroup(r, list, k);
                }
            }
        }

    }

    /**
     * Appends the pair (group cells, anchor entry) to moves and returns r.end, or end unchanged
     * when r is null. With summaries below, the anchor is row r.end, the line after the group;
     * otherwise it is row r.start - 2, the line before it. For example, start 6 and end 9 cover
     * rows 5..8, with anchor 9 or 4.
     */
    private int moveRowGroup(OutlineGroup r, CellRange list, int end) {
        if (r != null) {
            ArrayList temp = collectGroupEntries(r, list);
            end = r.end;
            if (forwardRow) {
                Cell cell = getCell(end, list.firstCol);
                byte kLevel = -1;
                kLevel = sheet.getRow(end).getOutlineLevel();
                OutlineEntry lj = new OutlineEntry(cell, kLevel, end);
                moves.add(temp);
                moves.add(lj);
            } else {
                Cell cell = getCell(r.start - 2, list.firstCol);
                byte kLevel = -1;
                kLevel = sheet.getRow(r.start - 2).getOutlineLevel();
                OutlineEntry lj = new OutlineEntry(cell, kLevel, r.start - 2);
                moves.add(temp);
                moves.add(lj);
            }

        }
        return end;
    }

    /**
     * Column counterpart of arrangeRowGroups; the backward scan stops at the workbook's maximum
     * column, and unlike the row case it runs whatever isLabelRow would say.
     */
    private void arrangeColGroups(OutlineGroup recs[], CellRange list) {
        byte currentLevel = -1;
        int k1;
        short k2;
        k1 = list.firstCol;
        k2 = list.lastCol;
        currentLevel = (byte) getMinLevel(list);
        collectSkips(list);
        boolean multiple = false;
        byte currLevel = sheet.getColumns().getColumn(k1) != null ? sheet.getColumns().getColumn(k1).getOutlineLevel() : 0;
        byte prevLevel = sheet.getColumns().getColumn(k1 - 1) != null ? sheet.getColumns().getColumn(k1 - 1).getOutlineLevel() : 0;
        int pos = 0;
        if (currLevel == currentLevel && currentLevel < prevLevel) {
            for (int y = k1 - 1; y > 0; y--) {
                if (sheet.getColumns().getColumn(y).getOutlineLevel() == currentLevel + 1) {
                    pos = y;
                    multiple = true;
                    break;
                }
            }
        }

        if (!forwardCol) {
            currLevel = sheet.getColumns().getColumn(k2) != null ? sheet.getColumns().getColumn(k2).getOutlineLevel() : 0;
            byte nextLevel = sheet.getColumns().getColumn(k2 + 1) != null ? sheet.getColumns().getColumn(k2 + 1).getOutlineLevel() : 0;
            if (currLevel == currentLevel && currentLevel < nextLevel) {
                int last = sheet.getWorkbook().getMaxColumn();
                for (int y = k2 + 1; y < last; y++) {
                    if (sheet.getColumns().getColumn(y).getOutlineLevel() == currentLevel + 1) {
                        pos = y;
                        multiple = true;
                        break;
                    }
                }
            }
        }
        for (int k = k1; k <= k2; k++) {
            if ((sheet.getColumns().getColumn(k) != null && (currentLevel + 1) == sheet.getColumns().getColumn(k).getOutlineLevel()) || multiple) {
                if (multiple) {
                    OutlineGroup r = findGroup(recs, pos + 1);
                    k = moveColGroup(r, list, k);
                    k = k1;
                    multiple = false;
                } else if (!multiple) {
                    OutlineGroup r = findGroup(recs, k);
                    k = moveColGroup(r, list, k);
                }
            }
        }

    }

    /**
     * Column counterpart of moveRowGroup; a column without info gives the anchor entry level 0.
     */
    private int moveColGroup(OutlineGroup r, CellRange list, int end) {
        byte kLevel = 0;
        if (r != null) {
            ArrayList temp = collectGroupEntries(r, list);
            end = r.end;
            if (forwardCol) {
                Cell cell = getCell(list.firstRow, end);
                kLevel = sheet.getColumns().getColumn(end) != null ? sheet.getColumns().getColumn(end).getOutlineLevel() : kLevel;
                OutlineEntry lj = new OutlineEntry(cell, kLevel, end);
                moves.add(temp);
                moves.add(lj);
            } else {
                Cell cell = getCell(list.firstRow, r.start - 2);
                kLevel = sheet.getColumns().getColumn(r.start - 2) != null ? sheet.getColumns().getColumn(r.start - 2).getOutlineLevel() : kLevel;
                OutlineEntry lj = new OutlineEntry(cell, kLevel, r.start - 2);
                moves.add(temp);
                moves.add(lj);
            }

        }
        return end;
    }

    /**
     * Returns the group when the range spans exactly one group together with its summary line,
     * otherwise null. With summaries below, the first line must lie one level deeper than the
     * minimum and the range's last line must be that group's end; with summaries above, the last
     * line is tested and the first line must be start - 2.
     */
    private OutlineGroup findMatchingGroup(CellRange range, OutlineGroup groups[]) {
        OutlineGroup grup = null;
        int pos = byRow ? range.firstRow : range.firstCol;
        int end = byRow ? range.lastRow : range.lastCol;
        byte currentLevel = (byte) getMinLevel(range);
        RowInfo row = null;
        ColumnInfo col = null;
        if (byRow) {
            if (forwardRow) {
                int j = pos;
                pos = end;
                end = j;
            }
            // No row info on the tested line means no group can start there.
            row = sheet.getRow(end);
            if (row == null) {
                return grup;
            }
        } else {
            if (forwardCol) {
                int j = pos;
                pos = end;
                end = j;
            }
            col = sheet.getColumns().getColumn(end);
            if (col == null) {
                return grup;
            }
        }
        if ((byRow ? row.getOutlineLevel() : col.getOutlineLevel()) == currentLevel + 1) {
            grup = findGroup(groups, end);
            int g = grup.end;
            g = byRow && !forwardRow ? grup.start - 2 : g;
            g = !byRow && !forwardCol ? grup.start - 2 : g;
            if (g == pos) {
                return grup;
            }
        }
        return null;
    }

    /**
     * Unhides every column of the range; the selection is the single cell on row 0 of column k,
     * which the column list applies to the whole column.
     */
    private void resetColumns(CellRange r) {
        int left = r.firstCol;
        int right = r.lastCol;
        ColumnList collist = sheet.getColumns();
        for (int k = left; k <= right; k++) {
            SheetSelection sel = new SheetSelection(0, k, 0, k);
            collist.setHidden(sel, false);
        }
    }

    /**
     * Exchange sort on one key: each position i1 is compared with every later position i2, and
     * whenever i1's value belongs after i2's the two lines are swapped, so after the inner loop
     * the least remaining value sits at i1. Steps follow the merge size, lines in skipped are
     * passed over, and path records each swap. Afterwards moved groups are put back, formulas,
     * shapes and conditional formats follow, and the runs of equal key values are returned.
     */
    private Vector sortAxis(int min, int max, CellRange range, int i) {
        initPath(min, max);
        SortKey x = ((SortKey) sortKeys.elementAt(i));
        boolean forward = x.ascending;
        int caret = x.index;
        int caretRow = caret;
        // Outline groups of the sheet that touch this range along the sorted direction.
        OutlineGroup[] grp = sheet.getOutline().getGroups(range, byRow).groups;
        OutlineGroup[] temp;
        ArrayList tempGroups = new ArrayList();
        // j is the line just past the range's end in the sorted direction.
        int j = range.lastRow + 1;
        if (!byRow) {
            j = range.lastCol + 1;
        }

        forwardRow = sheet.outlineSettings.summaryBelow;
        forwardCol = sheet.outlineSettings.summaryRight;

        // Groups are copied up to the first null slot, keeping those with end - 1 or start - 1 at
        // or before j. For example, with j 11 a group with start 15 and end 20 fails both tests
        // and is dropped.
        for (int k = 0; k < grp.length; k++) {
            OutlineGroup r = grp[k];
            if (grp[k] == null) {
                break;
            }
            if (r.end - 1 <= j || r.start - 1 <= j) {
                tempGroups.add(r);
            }
        }

        temp = new OutlineGroup[tempGroups.size()];

        for (int k = 0; k < tempGroups.size(); k++) {
            temp[k] = (OutlineGroup) tempGroups.get(k);
        }
        groups = temp;
        if (groups.length != 0) {
            // When the range is one group plus its summary line, it is narrowed to the group's own
            // lines (end - 1, and start - 1 with summaries above), so the summary line stays where
            // it is. For example, start 3, end 8 and summaries below make max 7.
            OutlineGroup matchingGroup = findMatchingGroup(range, groups);
            if (matchingGroup != null) {
                max = matchingGroup.end - 1;
                if (byRow) {
                    range.setLastRow(max);
                } else {
                    range.setLastCol(max);
                }
                if (byRow ? !forwardRow : !forwardCol) {
                    min = matchingGroup.start - 1;
                    if (byRow) {
                        range.setFirstRow(min);
                    } else {
                        range.setFirstCol(min);
                    }
                }
            }
            if (byRow) {
                // Columns are always arranged; afterwards every column of the range is unhidden,
                // because swapCells does not move hidden columns.
                skipSort = isLabelRow(range);
                if (!skipSort) {
                    arrangeRowGroups(groups, range);
                }
            } else {
                arrangeColGroups(groups, range);
                resetColumns(range);
            }
        }
        if (byRow) {
            // The last position needs no pass of its own, hence i1 < max.
            for (int i1 = min; i1 < max; i1 += mergeHeight) {
                for (int k = 0; k < skipped.length && skipped[k] != 0; k++) {
                    i1 = i1 == skipped[k] - 1 ? i1+1 : i1;
                }
                // The key value: null for an empty cell (type 0), a Boolean for type 3, the
                // displayed text when hasFormatFlag holds, otherwise a String or Double from
                // cellValue.
                short ith_type = sheet.getCellType(i1, caretRow);
                Object ith_value = null;
                if (ith_type != 0) {
                    ith_value = ith_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(i1, caretRow)) :
                                ((hasFormatFlag(i1, caretRow)) ? sheet.getDisplayValue(i1, caretRow) : cellValue(i1, caretRow));
                }

                for (int i2 = i1 + mergeHeight; i2 <= max; i2 += mergeHeight) {
                    for (int k = 0; k < skipped.length && skipped[k] != 0; k++) {
                        if (i2 == skipped[k] - 1) {
                            i2++;
                        }
                    }
                    // Skipping may push i2 past the end of the range, so the comparison is
                    // abandoned there.
                    if (max < i2) {
                        break;
                    }
                    short jth_type = sheet.getCellType(i2, caretRow);
                    Object jth_value = null;
                    if (jth_type != 0) {
                        jth_value = jth_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(i2, caretRow)) : 
                                ((hasFormatFlag(i2, caretRow)) ? sheet.getDisplayValue(i2, caretRow) : cellValue(i2, caretRow));
                    }
                    // The type check comes first; when it decides (typeComparable stays true) its
                    // result is used and the values are not compared.
                    int v = compareTypes(ith_type, jth_type);
                    if (!typeComparable) {
                        v = compareValuesWithMode(ith_value, jth_value, forward);
                    }

                    // After a swap, i1 holds another line's content, so its type and value are
                    // read again before the next comparison.
                    if (v > 0) {
                        boolean rows = byRow;
                        swapCells(i1, i2, range, rows);
                        ith_type = sheet.getCellType(i1, caretRow);
                        ith_value = null;
                        if (ith_type != 0) {
                            ith_value = ith_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(i1, caretRow)) :
                                        ((hasFormatFlag(i1, caretRow)) ? sheet.getDisplayValue(i1, caretRow) : cellValue(i1, caretRow));
                        }
                    }
                }
            }

        } else if (!byRow) {
            for (int i1 = min; i1 < max; i1 += mergeWidth) {
                for (int k = 0; k < skipped.length && skipped[k] != 0; k++) {
                    i1 = i1 == skipped[k] - 1 ? i1+1 : i1;
                }
                short ith_type = sheet.getCellType(caretRow, i1);
                Object ith_value = null;
                if (ith_type != 0) {
                    ith_value = ith_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(caretRow, i1)) :
                                ((hasFormatFlag(caretRow, i1)) ? sheet.getDisplayValue(caretRow, i1) : cellValue(caretRow, i1));
                }
                for (int i2 = i1 + mergeWidth; i2 <= max; i2 += mergeWidth) {
                    for (int k = 0; k < skipped.length && skipped[k] != 0; k++) {
                        if (i2 == skipped[k] - 1) {
                            i2++;
                        }
                    }
                    if (max < i2) {
                        break;
                    }
                    short jth_type = sheet.getCellType(caretRow, i2);
                    Object jth_value = null;
                    if (jth_type != 0) {
                        jth_value = jth_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(caretRow, i2)) : 
                                ((hasFormatFlag(caretRow, i2)) ? sheet.getDisplayValue(caretRow, i2) : cellValue(caretRow, i2));
                    }
                    int v = compareTypes(ith_type, jth_type);
                    if (!typeComparable) {
                        v = compareValuesWithMode(ith_value, jth_value, forward);
                    }

                    if (v > 0) {
                        boolean rows = byRow;
                        swapCells(i1, i2, range, rows);

                        ith_type = sheet.getCellType(caretRow, i1);
                        ith_value = null;
                        if (ith_type != 0) {
                            ith_value = ith_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(caretRow, i1)) :
                                        ((hasFormatFlag(caretRow, i1)) ? sheet.getDisplayValue(caretRow, i1) : cellValue(caretRow, i1));
                        }
                    }
                }
            }
        }

        // The skip list is cleared so the next pass, such as a deeper key in sortRecursive, starts
        // from an empty list.
        skipped = new int[65536];
        skipCount = -1;
        // moves is never null here, so one of the two branches always runs; the groups are put
        // back and the pairs dropped.
        if (moves != null && byRow) {
            insertMovedRows(range);
            moves.clear();
        } else if (moves != null && !byRow) {
            insertMovedColumns(range);
            moves.clear();
        }
        // Formulas are fixed before shapes and conditional formats, and all three read path, so
        // they move by the same mapping.
        collectMovedEntries(range, min, max);
        moveShapes(range);
        moveCellFormats(range);
        return collectRuns(min, max, caret);
    }

    /**
     * Hash sort on one key: the visible lines' key values are collected, quicksorted, and the
     * resulting order is applied as one permutation of whole lines. This strategy does not look at
     * outline groups. Formulas, shapes and conditional formats are then handled and the runs of
     * equal values returned, as in sortAxis.
     */
    private Vector sortMapped(int min, int max, CellRange range, int i) {
        initPath(min, max);
        SortKey x = ((SortKey) sortKeys.elementAt(i));
        boolean forward = x.ascending;
        int caret = x.index;
        forwardRow = sheet.outlineSettings.summaryBelow;
        forwardCol = sheet.outlineSettings.summaryRight;
        ArrayList origVals = new ArrayList();
        ArrayList sortValues = new ArrayList();
        // origVals receives the collected line numbers in order and sortValues one SortEntry for
        // each; both lists have the same length.
        collectValues(origVals, sortValues, min, max, caret);
        if (origVals.size() > 0 && sortValues.size() > 0) {
            quickSort(sortValues, 0, sortValues.size() - 1, forward);
            HashMap before = new HashMap();
            HashMap after = new HashMap();
            // Each collected value is paired with its collected position; positions that were
            // left out map to themselves.
            for (int k = 0; k < origVals.size(); k++) {
                before.put(origVals.get(k), ((SortEntry) sortValues.get(k)).index);
                after.put(((SortEntry) sortValues.get(k)).index, origVals.get(k));
            }
            // Lines left out of the collection (hidden ones) map to themselves, so both maps hold
            // every line from min to max and applyPermutation leaves those lines in place.
            for (int k = min; k <= max; k++) {
                if (!before.containsKey(Integer.valueOf(k))) {
                    before.put(Integer.valueOf(k), Integer.valueOf(k));
                    after.put(Integer.valueOf(k), Integer.valueOf(k));
                }
            }
            applyPermutation(range, before, after, min, max);
            origVals.clear();
            sortValues.clear();
        }
        applyMoves(range, min, max);
        moveShapes(range);
        moveCellFormats(range);
        return collectRuns(min, max, caret);
    }

    /**
     * Hidden rows are passed over unless ignoreHidden is set; hidden columns are always passed
     * over. The key cell is (k, caret) in row mode and (caret, k) in column mode, read the same
     * way as in sortAxis.
     */
    private void collectValues(ArrayList values, ArrayList sortValues, int min, int max, int caret) {
        for (int k = min; k <= max; k++) {
            if (byRow) {
                RowInfo row = sheet.getRow(k);
                if (row != null && row.isHidden() && !ignoreHidden) {
                    continue;
                }
            } else {
                ColumnInfo col = sheet.getColumns().getColumn(k);
                if (col != null && col.isHidden()) {
                    continue;
                }
            }
            short ith_type = sheet.getCellType(byRow ? k : caret, byRow ? caret : k);
            Object ith_value = null;
            if (ith_type != 0) {
                ith_value = ith_type == 3 ? Boolean.valueOf(sheet.getBooleanValue(byRow ? k : caret, byRow ? caret : k)) :
                            ((hasFormatFlag(byRow ? k : caret, byRow ? caret : k)) ? sheet.getDisplayValue(byRow ? k : caret, byRow ? caret : k) :
                             cellValue(byRow ? k : caret, byRow ? caret : k));
            }
            values.add(Integer.valueOf(k));
            sortValues.add(new SortEntry(this, k, ith_value, Short.valueOf(ith_type)));
        }
    }

    /**
     * Quicksort with the middle element moved to the end as pivot and a single-index partition;
     * the left side is sorted by recursion and the right side by the loop. Values equal to the
     * pivot go alternately left and right through offset, which keeps the parts balanced when many
     * keys are equal.
     */
    private void quickSort(ArrayList sortList, int min, int max, boolean forward) {
        while (max > min) {
            int i1 = min;
            int i2 = max;
            int offset = 0;
            int swap = (min + max) / 2;
            swapEntries(sortList, swap, max);
            swap = i1 - 1;
            for (int k = i1; k < i2; k++) {
                int v = compareTypes(((SortEntry) sortList.get(k)).type.shortValue(), ((SortEntry) sortList.get(i2)).type.shortValue());
                if (!typeComparable) {
                    v = compareValuesWithMode(((SortEntry) sortList.get(k)).value, ((SortEntry) sortList.get(i2)).value, forward);
                }
                if (v < 0) {
                    swap++;
                    swapEntries(sortList, swap, k);
                } else if (v == 0) {
                    // offset starts at 0, so the first equal value stays on the right, the second
                    // moves left, and so on.
                    if (offset != 0) {
                        swap++;
                        swapEntries(sortList, swap, k);
                    }
                    offset ^= 1;
                }
            }
            // The pivot lands just after the last element that went left, which is its final
            // place.
            swapEntries(sortList, swap + 1, i2);
            i2 = swap + 1;
            quickSort(sortList, i1, i2 - 1, forward);
            min = i2 + 1;
        }
    }

    /**
     * Two text entries (type 2) with the same text, compared without case when caseSensitive is
     * false, are left where they are; every other pair, equal numbers included, is exchanged.
     */
    private void swapEntries(ArrayList sortList, int k, int pos) {
        SortEntry first = (SortEntry) sortList.get(k);
        SortEntry second = (SortEntry) sortList.get(pos);
        if (first.value != null && second.value != null && first.type.equals(second.type) && first.type.equals((short) 2)) {
            String firstValue = String.valueOf(first.value);
            String secondValue = String.valueOf(second.value);
            if (caseSensitive ? firstValue.equals(secondValue) : firstValue.toUpperCase().equals(secondValue.toUpperCase())) {
                return;
            }
        }
        sortList.set(k, second);
        sortList.set(pos, first);
    }

    /**
     * Moves whole lines cycle by cycle: line k takes the content of before(k), then the content it
     * held is carried along the after chain, each displaced line being stored in save or save2
     * until it is placed. done is indexed by line - min; before holds one key per line from min to
     * max, so its size equals that span.
     */
    private void applyPermutation(CellRange range, HashMap before, HashMap after, int min, int max) {
        boolean done[] = new boolean[before.size()];
        int i1 = byRow ? range.firstCol : range.firstRow;
        int i2 = byRow ? range.lastCol : range.lastRow;
        Cell save[] = new Cell[byRow ? range.lastCol - range.firstCol + 1 : range.lastRow - range.firstRow + 1];
        Cell save2[] = new Cell[byRow ? range.lastCol - range.firstCol + 1 : range.lastRow - range.firstRow + 1];
        for (int k = min; k <= max; k++) {
            // A line that maps to itself, or one already filled by an earlier cycle, is skipped.
            if (k == ((Integer) before.get(Integer.valueOf(k))).intValue() || done[k - min]) {
                continue;
            }
            save[i2 - i1] = null;
            save2[i2 - i1] = null;
            // First step of a cycle: line k's own cells go to save and it takes the cells of the
            // line that sorted into its place.
            for (int pos = i1; pos <= i2; pos++) {
                if (byRow) {
                    save[pos - i1] = getCell(k, pos);
                    setCell(k, pos, getCell(((Integer) before.get(Integer.valueOf(k))).intValue(), pos));
                } else {
                    save[pos - i1] = getCell(pos, k);
                    setCell(pos, k, getCell(pos, ((Integer) before.get(Integer.valueOf(k))).intValue()));
                }
            }
            done[k - min] = true;

            for (int h = k; !done[h - min] || !done[((Integer) after.get(h)).intValue() - min];) {
                int pos;
                if (byRow) {
                    for (pos = i1; pos <= i2; pos++) {
                        // The last slot of save shows which buffer holds the content still to be
                        // placed, so the two buffers take turns along the cycle.
                        if (save[i2 - i1] == null) {
                            save[pos - i1] = getCell(((Integer) after.get(h)).intValue(), pos);
                            setCell(((Integer) after.get(h)).intValue(), pos, save2[pos - i1]);
                            save2[pos - i1] = null;
                        } else {
                            save2[pos - i1] = getCell(((Integer) after.get(h)).intValue(), pos);
                            setCell(((Integer) after.get(h)).intValue(), pos, save[pos - i1]);
                            save[pos - i1] = null;
                        }
                    }
                    done[((Integer) after.get(h)).intValue() - min] = true;
                    h = ((Integer) after.get(h)).intValue();
                }

                else {
                    for (pos = i1; pos <= i2; pos++) {
                        if (save[i2 - i1] == null) {
                            save[pos - i1] = getCell(pos, ((Integer) after.get(h)).intValue());
                            setCell(pos, ((Integer) after.get(h)).intValue(), save2[pos - i1]);
                            save2[pos - i1] = null;
                        } else {
                            save2[pos - i1] = getCell(pos, ((Integer) after.get(h)).intValue());
                            setCell(pos, ((Integer) after.get(h)).intValue(), save[pos - i1]);
                            save[pos - i1] = null;
                        }
                    }
                    done[((Integer) after.get(h)).intValue() - min] = true;
                    h = ((Integer) after.get(h)).intValue();
                }
            }

        }

    }

    /**
     * Each conditional format found on a cell of the range is moved to where path sends that cell;
     * the moves are gathered first and applied afterwards, so a format just moved is not met again
     * during the scan. The re-added copy covers only its single target cell.
     */
    private void moveCellFormats(CellRange r) {
        ConditionalFormatList cfm = sheet.conditionalFormats;
        int x;
        int y;
        ArrayList temp = new ArrayList();
        for (int row = r.firstRow; row <= r.lastRow; row++) {
            for (int col = r.firstCol; col <= r.lastCol; col++) {
                ConditionalFormat f = cfm.getFormat(row, col);
                if (f == null) {
                    continue;
                }
                if (byRow) {
                    int _i = row - pathOffset;
                    y = path[_i];
                    x = col;
                } else {
                    int _i = col - pathOffset;
                    x = path[_i];
                    y = row;
                }
                // Formats already at their target are left alone.
                if (row != y || col != x) {
                    temp.add(new FormatMove(this, f, y, x));
                }
            }
        }
        for (int k = 0; k < temp.size(); k++) {
            FormatMove form = (FormatMove) temp.get(k);
            ConditionalFormat fmt = form.format;
            y = form.row;
            x = form.col;
            cfm.remove(fmt);
            ConditionalFormat fmtCopy = (ConditionalFormat) fmt.clone();
            fmtCopy.range = new CellRange(y, x, y, x);
            cfm.add(fmtCopy);
        }
    }

    /**
     * Puts each gathered group back next to its anchor line, whose position the sort may have
     * changed. k runs one line past the range so an anchor just below it is found too. Lines
     * between the group's old place and the anchor are shifted by diff lines to make room,
     * together with their outline levels, and shiftMoves keeps the other pending entries in step.
     */
    private void insertMovedRows(CellRange list) {
        int k = list.firstRow;
        for (k = list.firstRow; k <= list.lastRow + 1; k++) {

            for (int i = 1; i < moves.size(); i += 2) {
                if (k == ((OutlineEntry) moves.get(i)).index) {
                    ArrayList temp = (ArrayList) moves.get(i - 1);
                    OutlineEntry first = (OutlineEntry) temp.get(0);
                    OutlineEntry last = (OutlineEntry) temp.get(temp.size() - 1);
                    // diff is the group's number of lines: entries divided by cells per line.
                    int diff = temp.size() / list.getColumnCount();
                    int firstRow = first.index;
                    int lastRow = last.index;
                    // The anchor now lies above the group: the lines in between move down by diff,
                    // working upward from firstRow - 1 so each line is copied before it is
                    // overwritten.
                    if (k < firstRow) {
                        if (forwardRow) {
                            for (int y = firstRow - 1; y >= k; y--) {
                                shiftMoves(y, diff, true);
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    Cell temp2 = getCell(y, j);
                                    byte kLevel = -1;
                                    kLevel = sheet.getRow(y).getOutlineLevel();
                                    setCell(y + diff, j, temp2);
                                    sheet.getRow(y + diff).setOutlineLevel(kLevel);
                                }
                            }
                            int loc = 0;
                            // With summaries below, the group fills lines k to k + diff - 1, so
                            // the anchor, moved down by diff, ends directly under it.
                            for (int y = k; y < k + diff; y++) {
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(y, j, value);
                                    entry.index = y;
                                    sheet.getRow(y).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        } else if (!forwardRow) {
                            // With summaries above, the anchor line k itself stays, and the group
                            // fills lines k + 1 to k + diff, directly under it.
                            for (int y = firstRow - 1; y > k; y--) {
                                shiftMoves(y, diff, true);
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    Cell temp2 = getCell(y, j);
                                    byte kLevel = -1;
                                    kLevel = sheet.getRow(y).getOutlineLevel();
                                    setCell(y + diff, j, temp2);
                                    sheet.getRow(y + diff).setOutlineLevel(kLevel);
                                }
                            }

                            int loc = 0;

                            for (int y = k + 1; y < k + diff + 1; y++) {
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(y, j, value);
                                    entry.index = y;
                                    sheet.getRow(y).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        }
                    } else {
                        // The anchor lies below the group: the lines after the group move up by
                        // diff, working downward from lastRow + 1, since the group's cells are
                        // already held in temp. For example, a two-line group at rows 2..3 with
                        // its anchor now at 7 shifts rows 4..6 to 2..4 and fills rows 5 and 6.
                        if (forwardRow) {
                            for (int y = lastRow + 1; y < k; y++) {
                                shiftMoves(y, diff, false);
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    Cell temp2 = getCell(y, j);
                                    byte kLevel = -1;
                                    kLevel = sheet.getRow(y).getOutlineLevel();
                                    setCell(y - diff, j, temp2);
                                    sheet.getRow(y - diff).setOutlineLevel(kLevel);
                                }
                            }

                            int loc = 0;

                            for (int y = 0; y < diff; y++) {
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(Math.abs(k - diff + y), j, value);
                                    entry.index = Math.abs(k - diff + y);
                                    sheet.getRow(Math.abs(k - diff + y)).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        } else if (!forwardRow) {
                            // With summaries above, the anchor line is shifted up too, so it ends
                            // at k - diff and the group fills k - diff + 1 to k, directly under
                            // it.
                            for (int y = lastRow + 1; y <= k; y++) {
                                shiftMoves(y, diff, false);
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    Cell temp2 = getCell(y, j);
                                    byte kLevel = -1;
                                    kLevel = sheet.getRow(y).getOutlineLevel();
                                    setCell(y - diff, j, temp2);
                                    sheet.getRow(y - diff).setOutlineLevel(kLevel);
                                }
                            }
                            int loc = 0;

                            for (int y = 0; y < diff; y++) {
                                for (int j = list.firstCol; j <= list.lastCol; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(Math.abs(k - diff + y + 1), j, value);
                                    entry.index = Math.abs(k - diff + y + 1);
                                    sheet.getRow(Math.abs(k - diff + y + 1)).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        }
                    }
                }

            }

        }

    }

    /**
     * Column counterpart of insertMovedRows: diff is entries divided by rows per column, and
     * column outline levels move with the cells.
     */
    private void insertMovedColumns(CellRange list) {
        int k = list.firstCol;
        ColumnList groups = sheet.getColumns();
        for (k = list.firstCol; k <= list.lastCol + 1; k++) {
            for (int i = 1; i < moves.size(); i += 2) {
                if (k == ((OutlineEntry) moves.get(i)).index) {
                    ArrayList temp = (ArrayList) moves.get(i - 1);
                    OutlineEntry first = (OutlineEntry) temp.get(0);
                    OutlineEntry last = (OutlineEntry) temp.get(temp.size() - 1);
                    int diff = temp.size() / list.getRowCount();
                    int firstCol = first.index;
                    int lastCol = last.index;
                    if (k < firstCol) {
                        if (forwardCol) {
                            for (int y = firstCol - 1; y >= k; y--) {

                                shiftMoves(y, diff, true);
                                for (int j = list.firstRow; j <= list.lastRow; j++) {

                                    Cell temp2 = getCell(j, y);
                                    byte kLevel = -1;
                                    kLevel = groups.getColumn(y).getOutlineLevel();
                                    setCell(j, y + diff, temp2);
                                    groups.getColumn(y + diff).setOutlineLevel(kLevel);
                                }
                            }
                            int loc = 0;
                            for (int y = k; y < k + diff; y++) {
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(j, y, value);
                                    entry.index = y;
                                    groups.getColumn(y).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        } else if (!forwardCol) {
                            for (int y = firstCol - 1; y > k; y--) {
                                shiftMoves(y, diff, true);
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    Cell temp2 = getCell(j, y);
                                    byte kLevel = -1;
                                    kLevel = groups.getColumn(y).getOutlineLevel();
                                    setCell(j, y + diff, temp2);
                                    sheet.getColumns().getColumn(y + diff).setOutlineLevel(kLevel);
                                }
                            }
                            int loc = 0;
                            for (int y = k + 1; y < k + diff + 1; y++) {
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(j, y, value);
                                    entry.index = y;
                                    groups.getColumn(y).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        }
                    } else {
                        if (forwardCol) {

                            for (int y = lastCol + 1; y < k; y++) {
                                shiftMoves(y, diff, false);
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    setCell(j, y - diff, getCell(j, y));
                                    byte kLevel = groups.getColumn(y).getOutlineLevel();
                                    sheet.getColumns().getColumn(y - diff);
                                    sheet.getColumns().getColumn(y - diff).setOutlineLevel(kLevel);
                                }
                            }
                            int loc = 0;
                            for (int y = 0; y < diff; y++) {
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(j, Math.abs(k - diff + y), value);
                                    entry.index = Math.abs(k - diff + y);
                                    groups.getColumn(Math.abs(k - diff + y)).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }

                        } else if (!forwardCol) {
                            for (int y = lastCol + 1; y <= k; y++) {
                                shiftMoves(y, diff, false);
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    Cell temp2 = getCell(j, y);
                                    byte kLevel = -1;
                                    kLevel = groups.getColumn(y).getOutlineLevel();
                                    setCell(j, y - diff, temp2);
                                    groups.getColumn(y - diff).setOutlineLevel(kLevel);
                                }
                            }
                            int loc = 0;
                            for (int y = 0; y < diff; y++) {
                                for (int j = list.firstRow; j <= list.lastRow; j++) {
                                    OutlineEntry entry = (OutlineEntry) temp.get(loc);
                                    Cell value = entry.cell;
                                    byte kLevel = entry.level;
                                    setCell(j, Math.abs(k - diff + y + 1), value);
                                    entry.index = Math.abs(k - diff + y + 1);
                                    groups.getColumn(Math.abs(k - diff + y + 1)).setOutlineLevel(kLevel);
                                    loc++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any pending group entry or anchor recorded at line val is moved by diff, down or right when
     * plus is true and up or left otherwise, so later insertions find the lines where they now
     * are.
     */
    private void shiftMoves(int val, int diff, boolean plus) {
        for (int y = 0; y < moves.size(); y += 2) {
            ArrayList temp = (ArrayList) moves.get(y);
            for (int q = 0; q < temp.size(); q++) {
                OutlineEntry entry = (OutlineEntry) temp.get(q);
                if (val == entry.index) {
                    if (plus) {
                        entry.index = val + diff;
                    } else if (!plus) {
                        entry.index = val - diff;
                    }
                }
            }

        }
        for (int y = 1; y < moves.size(); y += 2) {
            OutlineEntry value = (OutlineEntry) moves.get(y);
            if (val == value.index) {
                if (plus) {
                    value.index = val + diff;
                } else if (!plus) {
                    value.index = val - diff;
                }

            }
        }

    }

    /**
     * Callers handle empty cells and booleans (type 3) before calling; any other cell reads as its
     * string if it has one, else as a Double.
     */
    private Object cellValue(int k1, int k2) {
        return sheet.hasStringValue(k1, k2) ? (Object) sheet.getStringValue(k1, k2) : new Double(sheet.getNumericValue(k1, k2));
    }

    /**
     * Each shape anchored at a cell of the range is moved to the cell path maps it to, keeping its
     * anchor size and offsets. The moves are gathered first; old holders are removed as they are
     * handled and the new ones are added only after all have been handled.
     */
    private void moveShapes(CellRange r) {
        ShapeList shp = new ShapeList(sheet.getShapes());
        List org = new ArrayList();
        for (int ix = r.firstRow; ix <= r.lastRow; ix++) {
            for (int j = r.firstCol; j <= r.lastCol; j++) {
                ShapeHolder obj = shp.getShape(ix, j);
                if (obj == null) {
                    continue;
                }
                int x, y;
                if (byRow) {
                    int _i = ix - pathOffset;
                    x = path[_i];
                    y = j;
                } else {
                    int _i = j - pathOffset;
                    y = path[_i];
                    x = ix;
                }
                if (ix != x || j != y) {
                    org.add(new ShapeMove(this, obj, x, y));
                }
            }
        }

        List nsp = new ArrayList(org.size());
        for (int k = 0; k < org.size(); k++) {
            ShapeMove mv = (ShapeMove) org.get(k);
            ShapeHolder obj = mv.holder;
            // Nothing to do when the shape's holder is already at the target cell.
            if (obj.row == mv.row && mv.holder.col == mv.col) {
                continue;
            }
            shp.remove(mv.holder);
            int px = mv.row;
            int py = mv.col;
            IShape ibj = obj.shape;
            ShapeHolder nobj = new ShapeHolder(obj.owner, px, py, obj.flags, ibj);
            nobj.row = px;
            nobj.col = (short) py;
            nsp.add(nobj);
            CellAnchoredBounds bounds = (CellAnchoredBounds) ibj.getBounds();
            CellAnchor va = bounds.anchor;
            CellRange ca = new CellRange(va.firstRow, va.firstCol, va.lastRow, va.lastCol);
            int dx = px - obj.row;
            int dy = py - obj.col;
            // The whole anchor rectangle shifts by the holder's move, keeping its size. For
            // example, a shape on rows 3..5 whose holder moves from row 3 to row 8 ends on rows
            // 8..10.
            ca.moveTo(dx + ca.firstRow, dy + ca.firstCol);
            CellAnchor vb = new CellAnchor(ca.firstRow, va.firstRowOffset, ca.firstCol, va.firstColOffset, ca.lastRow, va.lastRowOffset, ca.lastCol, va.lastColOffset);
            CellAnchoredBounds ct = new CellAnchoredBounds((CVSheet) sheet, vb);
            ibj.setBounds(ct);
        }

        for (ShapeHolder shp1 : (List<ShapeHolder>) nsp) {
            shp.add(shp1);
        }

    }

    /**
     * Collects the formula cells of the sorted block that need their references shifted, each with
     * the distance its line moved: the path entry for the cell's recorded line minus that line.
     * For example, a cell recorded at row 5 whose line now sits at row 8 gets offset 3.
     */
    private final void collectMovedEntries(CellRange range, int min, int max) {
        int min2 = byRow ? min : range.firstRow;
        int max2 = byRow ? max : range.lastRow;
        int min3 = byRow ? range.firstCol : min;
        int max3 = byRow ? range.lastCol : max;
        ArrayList cells = new ArrayList();
        for (int x = min2; x <= max2; x++) {
            for (int y = min3; y <= max3; y++) {
                if (sheet.isFormulaCell(x, y)) {
                    FormulaCell obj = (FormulaCell) sheet.getCell(x, y);
                    byte formula[] = obj.getFormula();
                    if (hasBadFormula(formula)) {
                        int n;
                        int _n;
                        if (byRow) {
                            n = obj.getRow();
                            _n = n - pathOffset;
                            n = path[_n] - n;
                            cells.add(new ShiftedCell(this, obj, n));
                        } else {
                            n = obj.getColumn();
                            _n = n - pathOffset;
                            n = path[_n] - n;
                            cells.add(new ShiftedCell(this, obj, n));
                        }
                    }
                }
            }
        }
        recalcFormulas(cells, byRow);
    }

    /**
     * Same collection as collectMovedEntries for the hash sort: in row mode the offset is the row
     * where the cell now sits minus its recorded row, since applyPermutation moved the cells; in
     * column mode it is taken from path.
     */
    private void applyMoves(CellRange range, int min, int max) {
        int min2 = byRow ? min : range.firstRow;
        int max2 = byRow ? max : range.lastRow;
        int min3 = byRow ? range.firstCol : min;
        int max3 = byRow ? range.lastCol : max;
        ArrayList cells = new ArrayList();
        for (int ix = min2; ix <= max2; ix++) {
            for (int j = min3; j <= max3; j++) {
                if (sheet.isFormulaCell(ix, j)) {
                    FormulaCell obj = (FormulaCell) sheet.getCell(ix, j);
                    byte formula[] = obj.getFormula();
                    if (hasBadFormula(formula)) {
                        int n;
                        if (byRow) {
                            n = ix - obj.getRow();
                            cells.add(new ShiftedCell(this, obj, n));
                        } else {
                            n = obj.getColumn();
                            int row = n - pathOffset;
                            n = path[row] - n;
                            cells.add(new ShiftedCell(this, obj, n));
                        }
                    }
                }
            }
        }
        recalcFormulas(cells, byRow);
    }

    /**
     * Returns false for constant formulas, true when the calculator's analyzer reports the formula
     * as not valid or throws LabelFormulaException, and false otherwise; only formulas for which
     * it returns true have their references shifted.
     */
    private boolean hasBadFormula(byte[] formula) {
        if (FormulaChecker.isConstant(document, formula)) {
            return false;
        }
        try {
            return !document.calculator.analyzer.analyze(null, formula).valid;
        } catch (LabelFormulaException e) {
            return true;
        }

    }

    /**
     * Applies only with a custom list and a non-text cell: true when the cell's number format is a
     * date or time format, so the cell is compared by its displayed text, which can then match an
     * entry of the list.
     */
    private boolean hasFormatFlag(int row, int col) {
        if (customOrder != null && !sheet.isTextCell(row, col)) {
            CellFormat format = sheet.getCellFormat(row, col);
            ExtendedFormat xfmt = document.extendedFormats.get(format.extendedFormatIndex);
            int id = document.numberFormats.getFormatId(xfmt.numberFormatIndex);
            if (FormatUtil.isDateFormat(id) || FormatUtil.isTimeFormat(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the key line from k1 to k2 and returns runs of at least two equal consecutive values
     * as Points (first line, last line), stopping at the first empty key cell. value starts as a
     * fresh Object, which equals nothing, so the first line always opens a new run. For example,
     * A, A, B, C, C gives (k1, k1 + 1) and (k1 + 3, k1 + 4).
     */
    private Vector collectRuns(int k1, int k2, int caret) {
        Vector ranges = new Vector();
        Object value = new Object();
        if (byRow) {
            boolean found = false;
            int rangemin = 0;
            for (int i1 = k1; i1 <= k2; i1++) {
                if (sheet.isEmptyCell(i1, caret)) {
                    if (found) {
                        ranges.addElement(new Point(rangemin, i1 - 1));
                    }
                    break;
                }
                Object value2;
                // Without case sensitivity text is compared in upper case, so "abc" and "ABC" fall
                // into one run.
                if (!caseSensitive && sheet.getCellType(i1, caret) == 2) {
                    value2 = String.valueOf(cellValue(i1, caret)).toUpperCase();

                } else {
                    value2 = cellValue(i1, caret);
                }
                if (!value.equals(value2)) {
                    if (found) {
                        ranges.addElement(new Point(rangemin, i1 - 1));
                    }
                    found = false;
                    rangemin = i1;
                } else {
                    // A run that reaches k2 is closed here, since no later line will close it.
                    if (i1 == k2) {
                        ranges.addElement(new Point(rangemin, i1));
                    }
                    found = true;
                }
                value = value2;
            }

        } else {
            boolean found = false;
            int rangemin = 0;
            for (int i1 = k1; i1 <= k2; i1++) {
                if (sheet.getCellType(caret, i1) == 0) {
                    if (found) {
                        ranges.addElement(new Point(rangemin, i1 - 1));
                    }
                    break;
                }

                Object value2;
                if (!caseSensitive && sheet.getCellType(caret, i1) == 2) {
                    value2 = String.valueOf(cellValue(caret, i1)).toUpperCase();
                } else {
                    value2 = cellValue(caret, i1);
                }
                if (!value.equals(value2)) {
                    if (found) {
                        ranges.addElement(new Point(rangemin, i1 - 1));
                    }
                    found = false;
                    rangemin = i1;
                } else {
                    if (i1 == k2) {
                        ranges.addElement(new Point(rangemin, i1));
                    }
                    found = true;
                }
                value = value2;
            }
        }
        return ranges;
    }

    /**
     * Linear search for the slot of path holding a line number; on a miss it logs an error and
     * returns 0.
     */
    private final int getPathIndex(int cell) {
        int n = path.length;
        for (int i = 0; i < n; i++) {
            if (path[i] == cell) {
                return i;
            }
        }

        TFLog.error(TFLog.Category.CALC, "[Sorter::getPathIndex] Abnormal State");
        return 0;
    }

    /**
     * Exchanges two whole lines across the range and records the exchange in path. Nothing happens
     * when either line is hidden: for rows both need row info, for columns either one hidden is
     * enough. Group anchors in moves that point at either line are swapped too, once per call.
     */
    private final void swapCells(int cell1, int cell2, CellRange range, boolean rows) {
        boolean unskip = false;
        int index1 = getPathIndex(cell1);
        int index2 = getPathIndex(cell2);
        if (rows) {
            RowInfo row1 = sheet.getRow(cell1);
            RowInfo row2 = sheet.getRow(cell2);
            if (row1 != null && row2 != null && (row1.isHidden() || row2.isHidden())) {
                return;
            }
        } else {
            ColumnInfo col1 = sheet.getColumns().getColumn(cell1);
            ColumnInfo col2 = sheet.getColumns().getColumn(cell2);
            if (col1 != null && col1.isHidden() || col2 != null && col2.isHidden()) {
                return;
            }
        }
        path[index1] = cell2;
        path[index2] = cell1;
        int startRow = range.firstRow;
        short startCol = range.firstCol;
        int tmpRow = range.lastRow;
        short tmpCol = range.lastCol;
        if (!rows) {
            for (int row = startRow; row <= tmpRow; row++) {
                if (moves != null) {
                    for (int k = 1; k < moves.size(); k += 2) {
                        OutlineEntry check = (OutlineEntry) moves.get(k);
                        if (check.index == cell1 && !unskip) {
                            check.index = cell2;
                        } else if (check.index == cell2 && !unskip) {
                            check.index = cell1;
                        }
                    }
                    // unskip makes the anchor swap happen only on the first pass of the loop,
                    // since a second pass would swap each anchor back.
                    unskip = true;
                }
                Cell c1 = getCell(row, cell1);
                setCell(row, cell1, getCell(row, cell2));
                setCell(row, cell2, c1);
            }

        } else {
            for (int col = startCol; col <= tmpCol; col++) {
                if (moves != null && !skipSort) {
                    for (int k = 1; k < moves.size(); k += 2) {
                        OutlineEntry check = (OutlineEntry) moves.get(k);
                        if (check.index == cell1 && !unskip) {
                            check.index = cell2;
                        } else if (check.index == cell2 && !unskip) {
                            check.index = cell1;
                        }
                    }
                    unskip = true;
                }
                Cell c1 = getCell(cell1, col);
                setCell(cell1, col, getCell(cell2, col));
                setCell(cell2, col, c1);
            }
        }

    }

    /**
     * Formula cells are detached from the sheet's formula tracking before they move; setCell
     * attaches them again at the new place, so a cell read here should be stored back through
     * setCell.
     */
    private Cell getCell(int row, int col) {
        Cell cell = sheet.getCell(row, col);
        if (cell == null) {
            return cell;
        }
        if (!cell.isDetached() && cell.isFormula()) {
            sheet.detachFormula((FormulaCell) cell);
        }
        return cell;
    }

    /**
     * A formula cell is attached at its new place and given the document after setCell stores it.
     */
    private void setCell(int row, int col, Cell cell) {
        sheet.setCell(row, col, cell);
        if (cell != null && cell.isFormula()) {
            FormulaCell dc = ((FormulaCell) sheet.getCell(row, col));
            sheet.attachFormula(dc);
            dc.setDocument(sheet.getDocument());
        }
    }

    /**
     * All cells are unregistered from the calculator first, then each one gets its recorded row or
     * column moved by its offset, the references in its formula bytes shifted by the same amount,
     * its parsed form rebuilt and it is registered again. dx holds the row shift and dy the column
     * shift.
     */
    private void recalcFormulas(ArrayList cells, boolean rows) {
        Calculator flg = document.calculator;
        for (int k = 0; k < cells.size(); k++) {
            ShiftedCell osp = (ShiftedCell) cells.get(k);
            if (osp == null) {
                return;
            }
            flg.unregister(osp.cell);
        }
        int next = 0;
        // If a cell's rebuild throws LabelFormulaException the inner loop ends, and this loop
        // starts it again at the cell after the failing one, since next already points there.
        while (next < cells.size()) {
        try {
            for (int k = next; k < cells.size(); k++) {
                next = k + 1;
                ShiftedCell osp = (ShiftedCell) cells.get(k);
                if (osp == null) {
                    return;
                }
                FormulaCell obj = osp.cell;
                byte fmla[] = obj.getFormula();
                if (fmla == null) {
                    continue;
                }
                int trgRow = obj.getRow();
                int trgCol = obj.getColumn();
                int dx = 0, dy = 0;
                if (rows) {
                    dx = osp.offset;
                } else {
                    dy = osp.offset;
                }
                obj.setRow(trgRow + dx);
                obj.setColumn(trgCol + dy);
                SpreadsheetDocument sp = document;
                FormulaReader endParser = new FormulaReader(sp, fmla);
                int length = endParser.getLength() + 2;
                try {
                    // shift every reference token of the formula by the row/column offset
                    while (length > endParser.position) {
                        byte b = endParser.readByte();
                        if (TokenTypes.isReference(b)) {
                            ReferenceShifter.shiftReference(sp.referenceTable, endParser, 0, 0, dy, dx, false, false);
                        } else if (TokenTypes.isArea(b)) {
                            ReferenceShifter.shiftArea(endParser, dy, dx, false);
                        } else if (TokenTypes.isRelativeReference(b)) {
                            ReferenceShifter.shiftReference(sp.referenceTable, endParser, 0, 0, dy, dx, true, false);
                        } else if (TokenTypes.isRelativeArea(b)) {
                            ReferenceShifter.shiftArea(endParser, dy, dx, true);
                        } else if (TokenTypes.isAttribute(b)) {
                            endParser.skip(3);
                        } else {
                            ReferenceShifter.skipToken(endParser, b);
                        }
                    }

                } catch (Exception e) {
                    TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                }
                obj.setParsedFormula(document, document.getFormulaEngine().getBuilder().build(100, null, obj.getFormula(), obj.getOptions(), obj.getRow(), obj.getColumn()));
                flg.register(obj);
            }

        } catch (LabelFormulaException e) {
            // the failing cell stays unregistered; the loop goes on with the cells after it
        }
        }
    }

    /**
     * Orders by type rank first, then by value. The rank difference is not negated for descending
     * order, so blanks (rank 3) end up last in both directions. For example, ascending 5.0 against
     * "x" gives ranks 0 and 1, so the number comes first; descending gives 2 and 1, so the text
     * comes first.
     */
    private int compareValuesWithMode(Object ob1, Object ob2, boolean forward) {

        // set ranks
        int rank1 = typeRank(ob1, forward);
        int rank2 = typeRank(ob2, forward);

        // compare ranks
        int res = rank1 - rank2;
        if (res != 0) {
            return res;
        } else {

            // With a custom list, values found in it come before values not in it, listed values
            // follow their index, and two unlisted values fall back to compare.
            if (customOrder != null) {
                String str1, str2;
                if (ob1 instanceof Double) {
                    // Numbers are turned into text without a trailing ".0" so that 3.0 can match a
                    // list entry "3".
                    str1 = trimNumber((Double) ob1);
                } else {
                    str1 = ob1 == null ? null : caseSensitive ? ob1.toString() : ob1.toString().toUpperCase();
                }
                if (ob2 instanceof Double) {
                    str2 = trimNumber((Double) ob2);
                } else {
                    str2 = ob2 == null ? null : caseSensitive ? ob2.toString() : ob2.toString().toUpperCase();
                }
                int indexOfStr1 = indexOfCustom(str1);
                int indexOfStr2 = indexOfCustom(str2);
                if (indexOfStr1 == -1) {
                    if (indexOfStr2 == -1) {
                        res = compare(ob1, ob2);
                    } else {
                        res = 1;
                    }
                } else {
                    if (indexOfStr2 == -1) {
                        res = -1;
                    } else {
                        res = indexOfStr1 - indexOfStr2;
                    }
                }

            } else {
                res = compare(ob1, ob2);
            }

            // Only the value part is reversed for descending order.
            return (forward) ? res : -res;
        }
    }

    /**
     * Ascending ranks numbers 0, text 1 and other values such as booleans 2; descending ranks
     * other values 0, text 1 and numbers 2. Null and empty text are 3 in both.
     */
    private static byte typeRank(Object ob, boolean forward) {
        byte rank = 3;
        if (forward) {
            if (ob == null || ob.equals("")) {
                rank = 3;
            } else if (ob instanceof Double) {
                rank = 0;
            } else if (ob instanceof String) {
                rank = 1;
            } else {
                rank = 2;
            }
        } else {
            if (ob == null || ob.equals("")) {
                rank = 3;
            } else if (ob instanceof Double) {
                rank = 2;
            } else if (ob instanceof String) {
                rank = 1;
            } else {
                rank = 0;
            }
        }
        return rank;
    }

    /**
     * Both null gives 0. Booleans come after any other value, with false before true; numbers
     * compare numerically; a number against text gives 1. Other values are compared upper-cased:
     * two single-character values from sortSymbols use that order, all others go to the shared
     * string comparator.
     */
    public final int compare(Object a, Object b) {
        int status = 0;
        if (a == null && b == null) {
            return status;
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            boolean first = ((Boolean) a).booleanValue();
            boolean second = ((Boolean) b).booleanValue();
            if (first == true && second == false) {
                status = 1;
            } else if (first == second) {
                status = 0;
            } else {
                status = -1;
            }

        } else if (a instanceof Boolean) {
            status = 1;
        } else if (b instanceof Boolean) {
            return -1;
        } else if (a instanceof Double && b instanceof Double) {
            double diff = ((Double) a).doubleValue() - ((Double) b).doubleValue();
            status = diff < 0 ? -1 : diff == 0 ? 0 : 1;
        } else if (a instanceof Double && b instanceof String) {
            status = 1;
        } else if (a instanceof String && b instanceof Double) {
            return -1;
        } else {
            String A = (a != null) ? a.toString().toUpperCase() : "";
            String B = (b != null) ? b.toString().toUpperCase() : "";
            int iA, iB;
            iA = A.length() == 0 ? -1 : indexOfSymbol(A.charAt(0));
            iB = B.length() == 0 ? -1 : indexOfSymbol(B.charAt(0));
            // symbol order applies only to single-character values
            if (A.length() != 1 || B.length() != 1) {
                iA = -1;
            }
            if (iA == -1 || iB == -1) {
                comparator = ComparatorFactory.getComparator();
                if (caseSensitive) {
                    comparator.caseSensitive = true;
                    status = comparator.compare(a, b);
                    // When the case-sensitive comparison gives a tie, the toString forms are
                    // compared again and the result is reversed.
                    if (status == 0) {
                        String org1 = a.toString();
                        String org2 = b.toString();
                        status = comparator.compare(org1, org2);
                        status *= -1;
                    }
                } else {
                    comparator.caseSensitive = false;
                    status = comparator.compare(A, B);
                }
            } else {
                status = iA - iB;
            }
        }
        return status;

    }

    /**
     * Removes trailing zeros and then a trailing point from Double.toString. For example, 3.0
     * gives "3" and 2.50 gives "2.5"; a string without a point is returned as it is.
     */
    public final static String trimNumber(Double doub) {
        String str = doub.toString();
        if (str.indexOf('.') == -1) {
            return str;
        }
        char nextChar;
        boolean quit = false;

        StringBuffer sb = new StringBuffer(str);

        while (!quit) {
            nextChar = sb.charAt(sb.length() - 1);
            if (nextChar == '0') {
                sb.setLength(sb.length() - 1);
            } else if (nextChar == '.') {
                sb.setLength(sb.length() - 1);
                quit = true;
            } else {
                quit = true;
            }
        }
        str = sb.toString();
        return str;

    }

    // typeComparable stays set when the result is decided by the cell types alone
    private final int compareTypes(short t1, short t2) {
        // An empty cell (type 0) on either side leaves the decision to the values. Type 4 comes
        // after any other type and ties with itself; for example, t1 4 and t2 2 give 1 with
        // typeComparable true. Any other pair is left undecided.
        typeComparable = true;
        if (t1 == 0 || t2 == 0) {
            typeComparable = false;
            return 0;
        }
        if (t1 == 4) {
            if (t2 != 4) {
                return 1;
            }
            return 0;
        }
        if (t2 == 4) {
            return -1;
        }
        typeComparable = false;
        return 0;
    }

    /**
     * Position of the character in sortSymbols, or -1 when it is not listed.
     */
    private static int indexOfSymbol(char sym) {
        for (int k = 0; k < sortSymbols.length; k++) {
            if (sym == sortSymbols[k]) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Index of the first list entry equal to value, entries upper-cased when caseSensitive is
     * false to match callers that upper-case the value; -1 when there is no list, no match, or
     * value is null.
     */
    public int indexOfCustom(String value) {
        if (customOrder != null) {
            for (int k = 0; k < customOrder.length; k++) {
                String str = customOrder[k];
                if (!caseSensitive) {
                    str = str.toUpperCase();
                }
                if (str.equals(value)) {
                    return k;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Smallest outline level among the range's lines, starting from 8. A row without row info
     * repeats the level of the row before it (0 at the start), while a column without info counts
     * as 0. For example, rows at levels 1, 2 and 1 give 1.
     */
    private int getMinLevel(CellRange list) {
        byte minlevel = 8;
        byte currentLevel = 0;
        int k1 = list.firstRow;
        int k2 = list.lastRow;
        if (byRow) {
            for (int k = k1; k <= k2; k++) {
                if (sheet.getRow(k) != null && sheet.getRow(k) != null) {
                    currentLevel = sheet.getRow(k).getOutlineLevel();
                }
                minlevel = minlevel > currentLevel ? currentLevel : minlevel;
            }
        }
        if (!byRow) {
            k1 = list.firstCol;
            k2 = list.lastCol;
            for (int k = k1; k <= k2; k++) {
                currentLevel = sheet.getColumns().getColumn(k) != null ? sheet.getColumns().getColumn(k).getOutlineLevel() : 0;
                minlevel = minlevel > currentLevel ? currentLevel : minlevel;
            }
        }
        return minlevel;
    }

    /** A key of the sort: the column (or, sorting columns, the row) it reads, ascending or not. */
    public static final class SortKey {
        final int index;
        /**
         * False reverses the value order, but blanks stay last either way (see
         * compareValuesWithMode).
         */
        final boolean ascending;

        public SortKey(int index, boolean ascending) {
            this.index = index;
            this.ascending = ascending;
        }
    }

    /** A line's key value and cell type, with the line it came from. */
    static final class SortEntry {
        final CellSorter owner;
        /**
         * The line (row or column number) the value was read from; sortMapped uses it to build the
         * before and after maps.
         */
        final int index;
        final Object value;
        final Short type;

        SortEntry(CellSorter owner, int index, Object value, Short type) {
            this.owner = owner;
            this.index = index;
            this.value = value;
            this.type = type;
        }
    }

    /** A formula cell and how far (in lines) it moved. */
    static final class ShiftedCell {
        final CellSorter owner;
        final FormulaCell cell;
        /**
         * Number of lines the cell's line moved, positive down or right; recalcFormulas adds it to
         * the cell's row or column and to its references.
         */
        final int offset;

        ShiftedCell(CellSorter owner, FormulaCell cell, int offset) {
            this.owner = owner;
            this.cell = cell;
            this.offset = offset;
        }
    }

    /** The alignment, borders, fill and protection of a place in the range before the sort. */
    static final class CellSnapshot {
        final CellSorter owner;
        /**
         * Created with 0 by sort.
         */
        final byte kind;
        byte protection;
        byte horizontalAlignment;
        byte verticalAlignment;
        boolean wrapText;
        int rotation;
        byte indent;
        boolean shrinkToFit;
        byte[] borders;
        int[] borderColors;
        byte fillPattern;
        int[] fillColors;

        CellSnapshot(CellSorter owner, byte kind) {
            this.owner = owner;
            this.kind = kind;
        }
    }

    /** A shape and the cell its anchor moves to. */
    static final class ShapeMove {
        final CellSorter owner;
        final ShapeHolder holder;
        final int row;
        final int col;

        ShapeMove(CellSorter owner, ShapeHolder holder, int row, int col) {
            this.owner = owner;
            this.holder = holder;
            this.row = row;
            this.col = col;
        }
    }

    /** A conditional format and the cell it moves to. */
    static final class FormatMove {
        final CellSorter owner;
        final ConditionalFormat format;
        final int row;
        final int col;

        FormatMove(CellSorter owner, ConditionalFormat format, int row, int col) {
            this.owner = owner;
            this.format = format;
            this.row = row;
            this.col = col;
        }
    }
}
