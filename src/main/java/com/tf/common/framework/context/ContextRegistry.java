/*
 * Holds, in one process-wide instance, the DocumentContext in use for each editor type number. The
 * importer replaces an entry with each newly opened document's context, and getContext falls back
 * to registering a fresh empty one. Lookups and registrations are synchronized on the instance.
 */
package com.tf.common.framework.context;

import java.util.HashMap;

/** The document context of each editor type (1 spreadsheet, 2 text, 3 presentation) in use. */
public final class ContextRegistry {

    private static final ContextRegistry instance = new ContextRegistry();

    /**
     * A type maps to at most one context; registering again replaces the earlier one.
     */
    private final HashMap<Integer, DocumentContext> contexts = new HashMap<Integer, DocumentContext>();
    private int type;

    private ContextRegistry() {
    }

    public static ContextRegistry getInstance() {
        return instance;
    }

    /** The editor type now in front. */
    public void setType(int type) {
        this.type = type;
    }

    public synchronized DocumentContext get(int type) {
        return contexts.get(type);
    }

    public synchronized DocumentContext register(int type) {
        return register(type, new DocumentContext());
    }

    /** Makes the context, that of the document just opened, the type's context. */
    public synchronized DocumentContext register(int type, DocumentContext context) {
        contexts.put(type, context);
        return context;
    }

    /** The type's context, registered on first use. */
    public synchronized DocumentContext getContext(int type) {
        DocumentContext context = contexts.get(type);
        // A context made here is a plain DocumentContext, not the EventDocumentContext that
        // DocumentContext.getContext creates for documents.
        return context != null ? context : register(type);
    }
}
