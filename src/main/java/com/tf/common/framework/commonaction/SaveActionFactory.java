/*
 * Keeps one save helper for the whole process.
 */
package com.tf.common.framework.commonaction;

/** Gives the save helper of the platform. */
public final class SaveActionFactory {

    private static SaveActionHelperBase instance;

    private SaveActionFactory() {
    }

    /**
     * Made on the first call. Because the method is synchronized, concurrent first calls still
     * share a single helper.
     */
    public static synchronized SaveActionHelperBase getInstance() {
        if (instance == null) {
            instance = new AndroidSaveActionHelper();
        }
        return instance;
    }
}
