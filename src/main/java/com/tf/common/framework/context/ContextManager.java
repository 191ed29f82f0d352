/*
 * Keeps one ContextManager per screen object in a static identity map, so every static lookup
 * returns the same instance until initialize replaces it. Each manager is also a DocumentContext,
 * so its named values live in the ContextStore map. It acts as its own ActionDispatcher, and
 * dispatching drops the action's entry from that map.
 */
package com.tf.common.framework.context;

import java.util.IdentityHashMap;

/**
 * The context of one screen (an editor activity): named values that its actions pass on
 * ("action.save.exit", "action.save.file_creation" ...), and whether a save is under way.
 * One per screen, found with getInstance(screen).
 */
public class ContextManager extends DocumentContext implements ActionDispatcher {

    /**
     * Keyed by identity, so two screen objects that are equal but distinct get separate managers.
     * No method here removes an entry.
     */
    private static final IdentityHashMap<Object, ContextManager> managers = new IdentityHashMap<Object, ContextManager>();

    /**
     * Starts false; only setBusy changes it.
     */
    private boolean busy;

    /**
     * Creates and stores the manager on the first lookup. It is synchronized so that two threads
     * asking for the same screen get one instance.
     */
    public static synchronized ContextManager getInstance(Object owner) {
        ContextManager manager = managers.get(owner);
        if (manager == null) {
            manager = new ContextManager();
            managers.put(owner, manager);
        }
        return manager;
    }

    public static ContextManager get(Object owner) {
        return getInstance(owner);
    }

    public static ContextManager getContext(Object owner) {
        return getInstance(owner);
    }

    public static ContextManager getActivityContext(Object owner) {
        return getInstance(owner);
    }

    public static ActionDispatcher getDispatcher(Object owner) {
        return getInstance(owner);
    }

    /** Starts the screen with an empty context. */
    public static synchronized void initialize(Object owner) {
        // Replaces any existing manager, so values put in the old one are no longer reachable
        // through getInstance.
        managers.put(owner, new ContextManager());
    }

    public static void attach(Object owner) {
        getInstance(owner);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** True when the screen was told to save nothing ("action.save.disabled"). */
    public boolean isSaveDisabled() {
        // Only a Boolean true under that name disables saving; an absent or non-Boolean value
        // counts as false.
        return getBoolean("action.save.disabled", false);
    }

    /** The action has been handed on, so it is no longer pending in this context. */
    @Override
    public void dispatch(Object action) {
        // The parameter is typed Object, so this call resolves to the inherited
        // ContextStore.remove(Object), not to the static DocumentContext.remove(Document). The
        // action object itself is the key that is removed.
        remove(action);
    }
}
