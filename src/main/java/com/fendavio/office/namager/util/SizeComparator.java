/*
 * Orders file items for the size sort: a DefaultFileItem first, then directories before files.
 * Directories are ordered by lower-cased name, and files by size with the smallest first.
 */
package com.fendavio.office.namager.util;

import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.FileItem;

import java.util.Comparator;

final class SizeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second)   {
    	final int SWAP 	= 1;	//switch to lower
    	final int EQUAL = 0;
    	final int ORDER = -1;
    	
        FileItem itemA = (FileItem) first;
        FileItem itemB = (FileItem) second;
        
        if (itemA instanceof DefaultFileItem) {
            return ORDER;
        } else if (itemB instanceof DefaultFileItem) {
            return SWAP;
        }

        boolean isADir = itemA.file.isDirectory();
        boolean isBDir = itemB.file.isDirectory();

        if (isADir && isBDir) {
            return itemA.file.getName().toLowerCase().compareTo(itemB.file.getName().toLowerCase());
        } 
        else if (isADir || isBDir) {
            return isADir ? ORDER : SWAP;
        }
        
        long sizeA = itemA.file.getSize();
    	long sizeB = itemB.file.getSize();
        
    	// Example: sizes 10 and 20 give -1, which keeps the 10-byte file first. Equal sizes give
    	// 0.
    	if(sizeA==sizeB)
    		return EQUAL;
    	else
    		return sizeA>=sizeB ? SWAP : ORDER ;
    }
}
