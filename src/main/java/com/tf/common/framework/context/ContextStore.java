/*
 * Stores a context's named values in one map, where each value sits either wrapped in a
 * ContextValue or as a plain object. The typed getters unwrap a ContextValue first, so both forms
 * read the same. A missing or wrongly typed value falls back to a default instead of failing.
 */
package com.tf.common.framework.context;

import java.util.HashMap;
import java.util.Map;

/** Named values of a context; a value may be put plain or wrapped in a ContextValue. */
public class ContextStore {

    /**
     * getProperties hands this map out directly, so outside code can put into it without wrapping,
     * as the importer does with loadResult.
     */
    private final HashMap<Object, Object> properties = new HashMap<Object, Object>();

    public Map<Object, Object> getProperties() {
        return properties;
    }

    public void put(String name, ContextValue value) {
        properties.put(name, value);
    }

    public void setValue(String name, ContextValue value) {
        put(name, value);
    }

    public void remove(Object name) {
        properties.remove(name);
    }

    public boolean contains(String name) {
        return properties.containsKey(name);
    }

    /** The value as put: a ContextValue stays one, a plain value is wrapped. */
    public ContextValue getValue(String name) {
        Object value = properties.get(name);
        // A plain value is wrapped in a new ContextValue on each call, so two calls return
        // different objects. A missing name gives null.
        return value == null || value instanceof ContextValue ? (ContextValue) value : new ContextValue(value);
    }

    private Object plain(String name) {
        Object value = properties.get(name);
        // Unwraps one level only, so a ContextValue that holds another ContextValue returns the
        // inner wrapper.
        return value instanceof ContextValue ? ((ContextValue) value).value : value;
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Object value = plain(name);
        // Only a Boolean counts; the string "true" or a number under the name yields the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean getBooleanProperty(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    /** The number put under the name, or -1. */
    public int getInt(String name) {
        Object value = plain(name);
        // Any Number is cut down to an int, so a stored Double of 3.9 reads as 3 and a large Long
        // is truncated.
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    public String getString(String name, String defaultValue) {
        Object value = plain(name);
        // Any non-null value is rendered with toString, so a Boolean true reads as "true".
        return value != null ? value.toString() : defaultValue;
    }

    /**
     * Stores the value unwrapped; DocumentContext keeps its Boolean flags this way.
     */
    protected void set(String name, Object value) {
        properties.put(name, value);
    }

    protected Object valueOf(String name) {
        return plain(name);
    }
}
