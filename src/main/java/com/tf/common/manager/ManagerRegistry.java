/*
 * Collects providers in one static list under the class lock. Registration only appends:
 * duplicates are kept and nothing is ever removed.
 */
package com.tf.common.manager;

import java.util.ArrayList;

/** The providers of managers that the platform registers at start. */
public final class ManagerRegistry {

    private static final ArrayList<Object> providers = new ArrayList<Object>();

    private ManagerRegistry() {
    }

    public static synchronized void register(Object provider) {
        providers.add(provider);
    }
}
