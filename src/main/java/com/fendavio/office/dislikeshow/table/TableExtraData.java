/*
 * Holds the mutable list of selected cells that a table's tracker keeps alongside the shape.
 */
package com.fendavio.office.dislikeshow.table;

import java.util.ArrayList;

/**
 * What a table's shape tracker keeps beside the shape: the cells selected in it (CellInfo).
 */
public class TableExtraData {

    public final ArrayList cellInfos = new ArrayList();
}
