/*
 * Orders file items for the name sort: a DefaultFileItem first, then directories before files,
 * then names by a locale-aware Collator.
 */
package com.fendavio.office.namager.util;

import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.FileItem;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator	{
    /**
     * The Collator is created on the first comparison, with the default locale at that moment, and
     * later comparisons on this instance reuse it.
     */
    private Collator collator;
    
    @Override
    public final int compare(Object first, Object second)   {
        FileItem itemA = (FileItem) first;
        FileItem itemB = (FileItem) second;
        
        if (itemA instanceof DefaultFileItem) {
            return -1;
        } else if (itemB instanceof DefaultFileItem) {
            return 1;
        }
        
        boolean isADir = itemA.file.isDirectory();
        boolean isBDir = itemB.file.isDirectory();

        if (isADir != isBDir) {
            return isADir ? -1 : 1;
        }
        
        if (collator == null) {
            collator = Collator.getInstance();
        }
        
        String fileName1 = itemA.file.getName();
        String fileName2 = itemB.file.getName();
    
        // Compares the full names, extensions included, by the locale's collation rules rather
        // than by char codes.
        return collator.compare(fileName1, fileName2 );
    }
}
