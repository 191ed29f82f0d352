package com.tf.thinkdroid.common.widget.actionbar;

import java.util.Set;

/**
 * Properties of one action bar item, like type, id and so on.
 */
public interface ItemProperties {

    /**
     * Get property value.
     * 
     * Use properties keys to search for value.
     * 
     * @param name
     *            - property name to load it value
     * @return property value or null if there is no property with such name
     */
    public Object get(String name);

    /**
     * Get all property keys
     * 
     * @return all property keys
     */
    public Set keys();

    /**
     * Set property value.
     * 
     * @param name
     *            - property name to change value
     * @param value
     *            - value to set
     */
    public void put(String name, Object value);

    /**
     * Get value as integer.
     * 
     * @param name
     *            - property name to load
     * @return property value as integer
     */
    public int getInt(String name);
}
