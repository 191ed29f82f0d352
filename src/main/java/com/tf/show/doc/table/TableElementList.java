package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * The rows of a table, or the cells of a row.
 */
public class TableElementList extends ArrayList<TableElement> {
}
