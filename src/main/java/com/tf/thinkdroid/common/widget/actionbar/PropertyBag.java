/*
 * Holds one item's properties in a HashMap keyed by name; the constructor seeds id and type, and
 * put overwrites any existing value.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import java.util.HashMap;
import java.util.Set;

/**
 * Class stores plain properties for one item in action bar.
 */
public final class PropertyBag implements ItemProperties {

    protected HashMap properties = new HashMap();

    public PropertyBag(int id, int kind) {
        properties.put("id", Integer.valueOf(id));
        properties.put("type", Integer.valueOf(kind));
    }

    @Override
    public final Object get(String name) {
        return properties.get(name);
    }

    @Override
    public final Set keys() {
        return properties.keySet();
    }

    @Override
    public final void put(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public final int getInt(String name) {
        // A missing name reads as 0; a non-Integer value under the name throws ClassCastException.
        Integer kind = (Integer) properties.get(name);
        return (kind == null) ? 0 : kind.intValue();
    }
}
