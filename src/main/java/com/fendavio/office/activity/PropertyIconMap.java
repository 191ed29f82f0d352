/*
 * Maps numeric document property ids to small and large icon drawables in two static tables filled
 * once at class load. getKeys exposes the large table's ids, and InfoLoader checks them before
 * reading the title, author and last-author summary properties, ids 2, 4 and 8.
 */
package com.fendavio.office.activity;

import com.estrong.office.document.editor.global.R;

import java.util.HashMap;
import java.util.Set;

public final class PropertyIconMap {
    /**
     * The small table lacks ids 12, 13, 16, 18 and 19, and has ids 1, 9 and 10 that the large
     * table does not.
     */
    private static HashMap smallIcons = new HashMap();
    private static HashMap largeIcons = new HashMap();

    static {
        // int keys are autoboxed to Integer, so a contains(2) call on the key set matches because
        // it boxes the same way.
        smallIcons.put(4, R.drawable.ic_property_author_small);
        smallIcons.put(2, R.drawable.ic_property_title_small);
        smallIcons.put(1, R.drawable.ic_property_codepage_small);
        smallIcons.put(15, R.drawable.ic_property_words_small);
        smallIcons.put(9, R.drawable.ic_property_revision_small);
        smallIcons.put(5, R.drawable.ic_property_keywords_small);
        smallIcons.put(14, R.drawable.ic_property_pages_small);
        smallIcons.put(10, R.drawable.ic_property_edit_time_small);
        smallIcons.put(8, R.drawable.ic_property_last_author_small);
        smallIcons.put(6, R.drawable.ic_property_comments_small);
        smallIcons.put(3, R.drawable.ic_property_subject_small);
        smallIcons.put(7, R.drawable.ic_property_template_small);
        smallIcons.put(11, R.drawable.ic_property_last_printed_small);
        largeIcons.put(18, R.drawable.ic_property_application);
        largeIcons.put(4, R.drawable.ic_property_author);
        largeIcons.put(16, R.drawable.ic_property_characters);
        largeIcons.put(6, R.drawable.ic_property_comments);
        largeIcons.put(12, R.drawable.ic_property_created);
        largeIcons.put(5, R.drawable.ic_property_keywords);
        largeIcons.put(11, R.drawable.ic_property_last_printed);
        largeIcons.put(13, R.drawable.ic_property_last_saved);
        largeIcons.put(14, R.drawable.ic_property_pages);
        largeIcons.put(3, R.drawable.ic_property_subject);
        largeIcons.put(7, R.drawable.ic_property_template);
        largeIcons.put(2, R.drawable.ic_property_title);
        largeIcons.put(15, R.drawable.ic_property_words);
        largeIcons.put(19, R.drawable.ic_property_security);
        largeIcons.put(8, R.drawable.ic_property_last_author);
    }

    public static Set getKeys() {
        // Returns the HashMap's live key view, not a copy; removing from it removes icons from the
        // table.
        return largeIcons.keySet();
    }
}
