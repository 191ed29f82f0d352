/*
 * Extends DocumentContext with a set of event names. Every context made by
 * DocumentContext.getContext is of this kind, so callers can cast it to record and test events. A
 * repeated name is kept only once.
 */
package com.tf.common.framework.context;

import java.util.HashSet;

/** A document context that also records named events ("dialogCancelEvent") of the load. */
public class EventDocumentContext extends DocumentContext {

    private final HashSet<String> events = new HashSet<String>();

    public void addEvent(String event) {
        events.add(event);
    }

    public boolean hasEvent(String event) {
        return events.contains(event);
    }
}
