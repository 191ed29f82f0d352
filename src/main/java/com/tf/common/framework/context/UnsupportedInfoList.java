/*
 * Collects a document's UnsupportedInfo entries in the order they were added, exposed through a
 * raw iterator. A DocumentContext holds a list only after setUnsupportedInfoList is called.
 */
package com.tf.common.framework.context;

import java.util.ArrayList;
import java.util.Iterator;

/** The features of a document that the import could not keep. */
public class UnsupportedInfoList {

    private final ArrayList<UnsupportedInfo> items = new ArrayList<UnsupportedInfo>();

    public void add(UnsupportedInfo info) {
        items.add(info);
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public Iterator iterator() {
        return items.iterator();
    }
}
