/*
 * Both entry points go through tryLoad, which holds the class lock while it checks and fills one
 * shared map. Concurrent first calls for a name therefore still reach System.loadLibrary only
 * once.
 */
package com.tf.common.util;

import java.util.HashMap;

/**
 * Loads the native engines (rendering, fonts, export). Each is tried once; the outcome is kept.
 * Where an engine is absent, load() throws UnsatisfiedLinkError for its caller to catch, while
 * loadLibrary() logs it and answers false, so that the class loading it still works.
 */
public final class NativeLibraryLoader {

    private static final HashMap<String, Boolean> loaded = new HashMap<String, Boolean>();

    private NativeLibraryLoader() {
    }

    private static synchronized UnsatisfiedLinkError tryLoad(String name) {
        Boolean done = loaded.get(name);
        if (done == null) {
            try {
                System.loadLibrary(name);
                done = Boolean.TRUE;
            } catch (UnsatisfiedLinkError e) {
                done = Boolean.FALSE;
            }
            // A failure is cached too, so a library absent at first is never retried. Each later
            // call gets a new error with a fixed message, and the error System.loadLibrary threw
            // is not kept.
            loaded.put(name, done);
        }
        return done ? null : new UnsatisfiedLinkError("native library " + name + " is absent");
    }

    /** Loads the library; throws UnsatisfiedLinkError when it is absent. */
    public static void load(String name, Boolean once) {
        UnsatisfiedLinkError absent = tryLoad(name);
        if (absent != null) {
            throw absent;
        }
    }

    /** Loads the library; false (and a log line) when it is absent. */
    public static boolean loadLibrary(String name, Boolean once) {
        UnsatisfiedLinkError absent = tryLoad(name);
        if (absent != null) {
            // This goes only to standard error; the caller sees just the false.
            System.err.println("NativeLibraryLoader: " + absent.getMessage());
            return false;
        }
        return true;
    }
}
