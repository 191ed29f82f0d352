/*
 * Sorts every non-optional table style ID into one of four category lists once, when the class is
 * initialized, so lookups never rescan the enum. getStylesByCategory then hands out a shallow copy
 * of the matching list, so callers can reorder or trim their result without touching the shared
 * groups. Basic, null or any other category yields null rather than an empty list.
 */
package com.fendavio.office.dislikeshow.table.util;

import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

import java.util.ArrayList;

public final class TableStyleGroups {

    /**
     * Filled only by groupStyles during static initialization and never changed afterwards; the
     * lists keep the enum's declaration order.
     */
    private final static ArrayList themeStyles = new ArrayList();

    private final static ArrayList lightStyles = new ArrayList();

    private final static ArrayList mediumStyles = new ArrayList();

    private final static ArrayList darkStyles = new ArrayList();

    static {
        groupStyles();
    }

    /**
     * Compares by identity against the four grouped categories; for example Light returns a new
     * list holding the same non-optional Light IDs.
     */
    public final static ArrayList getStylesByCategory(TableStyleCategory category) {
        ArrayList categoryStyles = null;
        if (category == TableStyleCategory.Theme) {
            categoryStyles = (ArrayList) themeStyles.clone();
        } else if (category == TableStyleCategory.Light) {
            categoryStyles = (ArrayList) lightStyles.clone();
        } else if (category == TableStyleCategory.Medium) {
            categoryStyles = (ArrayList) mediumStyles.clone();
        } else if (category == TableStyleCategory.Dark) {
            categoryStyles = (ArrayList) darkStyles.clone();
        } else if (category == TableStyleCategory.Basic) {
        }
        return categoryStyles;
    }

    private static void groupStyles() {
        TableStyleIDList[] styleIDs = TableStyleIDList.values();
        for (TableStyleIDList tableStyleIDList : styleIDs) {
            // Optional styles never appear in any group, whatever their category.
            if (tableStyleIDList.isOptionalStyle()) {
                continue;
            }
            // IDs whose category is none of the four listed, such as Basic, fall through every
            // branch and are dropped.
            TableStyleCategory category = tableStyleIDList.getCategory();
            if (category == TableStyleCategory.Theme) {
                themeStyles.add(tableStyleIDList);
                continue;
            } else if (category == TableStyleCategory.Light) {
                lightStyles.add(tableStyleIDList);
            } else if (category == TableStyleCategory.Medium) {
                mediumStyles.add(tableStyleIDList);
            } else if (category == TableStyleCategory.Dark) {
                darkStyles.add(tableStyleIDList);
            }
        }
    }
}
