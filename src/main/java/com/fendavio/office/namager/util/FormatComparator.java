/*
 * Orders file items for the format sort: a DefaultFileItem first, then directories before files.
 * Directories are ordered by lower-cased name. Files are ordered by lower-cased extension and,
 * within one extension, by lower-cased name.
 */
package com.fendavio.office.namager.util;

import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.FileItem;
import com.tf.thinkdroid.common.util.FileUtils;

import java.util.Comparator;

final class FormatComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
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
        
        // toLowerCase here uses the default locale.
        String extA = FileUtils.getPathExtension(itemA.file.getName()).toLowerCase();
        String extB = FileUtils.getPathExtension(itemB.file.getName()).toLowerCase();
        
        // Example: "b.doc" and "a.xls" put "doc" before "xls", so b.doc comes first. "b.doc" and
        // "a.doc" tie on extension and fall back to names, which puts a.doc first.
        int result = extA.compareTo(extB);
        if(result == 0){
        	return itemA.file.getName().toLowerCase().compareTo(itemB.file.getName().toLowerCase());
        }else
        	return result;
    }
}
