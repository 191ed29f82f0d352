/*
 * Converts between page sizes in millimetres and their display-name string resources.
 * PAGE_SIZE_ARRAY and PAGE_SIZE_ID are parallel tables indexed alike, and getPageSizeStrList
 * builds the names in the same order, so one index picks both the dimensions and the label.
 * getPageSizeStringId turns the tables around, finding the name for a given size in either
 * orientation.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.Context;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;

public class PageSizeUtils {

    /**
     * Order must match PAGE_SIZE_ARRAY row for row, because getPageSizeStringId returns the id at
     * the index where a size matched.
     */
    private static int[] PAGE_SIZE_ID = new int[] {
            R.string.write_page_size_a4, R.string.write_page_size_letter, R.string.write_page_size_b5,
            R.string.write_page_size_b4, R.string.write_page_size_print, R.string.write_page_size_a3,
            R.string.write_page_size_legal, R.string.write_page_size_a6, R.string.write_page_size_a5,
            R.string.write_page_size_braille, R.string.write_page_size_16_cut, R.string.write_page_size_shinkookpan
    };

    /**
     * Each row is {width, height}; getPageSizeStringId reads index 0 as the portrait width and
     * swaps the pair for landscape.
     */
    private static float[][] PAGE_SIZE_ARRAY = { {
            210, 297
    }, // A4
            {
                    215.9f, 279.4f
            }, // Letter
            {
                    182, 257
            }, // B5 (JIS)
            {
                    257, 364
            }, // B4（JIS）
            {
                    335.3f, 279.4f
            }, // Print
            {
                    297, 420
            }, // A3
            {
                    215.9f, 355.6f
            }, // Legal
            {
                    105, 148
            }, // A6
            {
                    148, 210
            }, // A5
            {
                    230, 279.4f
            }, // Braille
            {
                    159, 234
            }, // 16開
            {
                    148, 225
            }, // Shinkookpan
    };

    public static float[] getPageSize(int index) {
        // An index past the table yields null; the returned row is the table's own array, so
        // writing into it changes the shared data.
        if (index < PAGE_SIZE_ARRAY.length) {
            return PAGE_SIZE_ARRAY[index];
        } else {
            return null;
        }
    }

    /**
     * Builds the names afresh on each call from the context's resources, in table order, so a list
     * position can be passed straight to getPageSize.
     */
    public static String[] getPageSizeStrList(final Context context) {
        final String[] sPageSizeStrList;
        final Resources res = context.getResources();
        sPageSizeStrList = new String[] {
                res.getString(R.string.write_page_size_a4), res.getString(R.string.write_page_size_letter),
                res.getString(R.string.write_page_size_b5), res.getString(R.string.write_page_size_b4),
                res.getString(R.string.write_page_size_print), res.getString(R.string.write_page_size_a3),
                res.getString(R.string.write_page_size_legal), res.getString(R.string.write_page_size_a6),
                res.getString(R.string.write_page_size_a5), res.getString(R.string.write_page_size_braille),
                res.getString(R.string.write_page_size_16_cut), res.getString(R.string.write_page_size_shinkookpan),
        };

        return sPageSizeStrList;
    }

    /**
     * @param size
     *            The size of a page I want to set
     * @param isPortrait
     *            The page orientation
     * @return The string resource id of the matching page size, or the user-defined one if none matches
     */
    public static int getPageSizeStringId(float[] size, boolean isPortrait) {
        for (int i = 0; i < PAGE_SIZE_ARRAY.length; i++) {
            float[] pageSize = PAGE_SIZE_ARRAY[i];
            // For landscape the stored pair is swapped before comparison; e.g. A4 landscape
            // matches size {297, 210}.
            float pageWidth = isPortrait ? pageSize[0] : pageSize[1];
            float pageHeight = isPortrait ? pageSize[1] : pageSize[0];
            // Floats are compared exactly, so 215.9f must arrive as that same float; any near miss
            // falls through to the user-defined id.
            if (size[0] == pageWidth && size[1] == pageHeight) {
                return PAGE_SIZE_ID[i];
            }
        }

        return R.string.write_page_size_user_defined;
    }

}
