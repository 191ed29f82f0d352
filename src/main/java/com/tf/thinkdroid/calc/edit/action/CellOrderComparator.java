package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.CellRange;

import java.util.Comparator;

/**
 * A comparator ordering cell ranges by their last row or last column, largest first.
 */
final class CellOrderComparator implements Comparator {
    
    private boolean byRow;
    
    /**
     * {@inheritDoc}
     */
    public final int compare(Object o1, Object o2) {
        
        // Ranges with an equal last row or column compare as 0, so the stable sort keeps them in
        // their given order.
        int ret = 0;
        
        CellRange range1 = (CellRange)o1;
        CellRange range2 = (CellRange)o2;
        
        // A negative result puts the larger last row or column first: a range ending at row 10
        // sorts before one ending at row 3.
        if (byRow) {
            if (range1.lastRow > range2.lastRow) {
                ret = -1;
            } else if (range1.lastRow < range2.lastRow) {
                ret = 1;
            }
        } else {
            if (range1.lastCol > range2.lastCol) {
                ret = -1;
            } else if (range1.lastCol < range2.lastCol) {
                ret = 1;
            }
        }
        
        return ret;
    }
    
    /**
     * Constructs CellOrderComparator.
     * @param byRow whether order by last row
     */
    CellOrderComparator(final boolean byRow) {
        this.byRow = byRow;
    }
    
}
