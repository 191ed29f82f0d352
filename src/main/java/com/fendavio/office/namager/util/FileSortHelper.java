/*
 * Maps a sort key to a comparator and supplies the matching menu labels. Keys 0 to 3 are name,
 * date, size and format, in the same order as getSortNames.
 */
package com.fendavio.office.namager.util;

import android.content.Context;

import com.estrong.office.document.editor.global.R;

import java.util.Comparator;

/**
 * Helper class of sort list
 */
public final class FileSortHelper {

    private static final Comparator dateComparator = new DateComparator();
    private static final Comparator sizeComparator = new SizeComparator();
    private static final Comparator typeComparator = new FormatComparator();
    private static String[] sortNames = null;

    public static Comparator getComparator(int sortBy) {
        switch (sortBy) {
        	case 0:
        		// NameComparator keeps a Collator in a field, so each call gets a new instance.
        		// The other three hold no state and are shared.
        		return new NameComparator();
        		
            case 1:
                return dateComparator;
            case 2:
                return sizeComparator;
            case 3:
                return typeComparator;
        }

        throw new IllegalArgumentException("unknown sortby : " + sortBy);
    }

    /**
     * Rebuilds the labels from resources on every call, so they follow the current language.
     */
    public static synchronized String[] getSortNames(Context context) {
        sortNames = new String[4];

        sortNames[0] = context.getString(R.string.sortby_name);
        sortNames[1] = context.getString(R.string.sortby_date);
        sortNames[2] = context.getString(R.string.sortby_size);
        sortNames[3] = context.getString(R.string.sortby_format);

        return sortNames;
    }
}
