/*
 * Holds the hints as a plain name-to-value map that callers fill through values; get answers null
 * for a name never put.
 */
package com.tf.common.framework.documentloader;

import java.util.HashMap;

/** Named hints for the import filter ("text import hint": how to split a text file into cells). */
public class FilterHints {

    public final HashMap<String, Object> values = new HashMap<String, Object>();

    public Object get(String name) {
        return values.get(name);
    }
}
