/*
 * Wraps a single unchangeable reference, so a value can be put into a ContextStore as a
 * ContextValue.
 */
package com.tf.common.framework.context;

/** A value put in a context under a name. */
public class ContextValue {

    public final Object value;

    public ContextValue(Object value) {
        this.value = value;
    }
}
