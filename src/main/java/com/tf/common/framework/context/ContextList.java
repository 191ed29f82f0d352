/*
 * Keeps a document context's ContextItem entries in the order they were added. Callers add
 * entries, test whether there are any, and walk them with a raw iterator that yields ContextItem
 * objects.
 */
package com.tf.common.framework.context;

import java.util.ArrayList;
import java.util.Iterator;

/** The ContextItem entries of a document context. */
public class ContextList {

    private final ArrayList<ContextItem> items = new ArrayList<ContextItem>();

    public void add(ContextItem item) {
        items.add(item);
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public Iterator iterator() {
        return items.iterator();
    }
}
