/*
 * Records one thing noted about a document during its load, by an unchangeable source type code.
 */
package com.tf.common.framework.context;

/** Something noted about a document while it loaded; sourceType tells what (1003: converted). */
public class ContextItem {

    public final int sourceType;

    public ContextItem(int sourceType) {
        this.sourceType = sourceType;
    }
}
