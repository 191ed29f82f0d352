/*
 * Makes the classes in the given files loadable through an existing class loader by calling
 * URLClassLoader's addURL through reflection once for each file, in list order. Loaders of other
 * kinds are left as they are.
 */
package com.tf.thinkdroid.multidex;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/**
 * Adds code files (jars) to a class loader, so that their classes load through it.
 */
public final class DexInstaller {

    private DexInstaller() {
    }

    /**
     * Adds each file to the loader. A loader that takes no files (not a URL class loader) stays as
     * it is; optimizedDir is where an optimised copy would go and is made when missing.
     */
    public static void install(ClassLoader loader, File optimizedDir, List<File> files) {
        // The directory is made before the loader check, so it is made even when nothing is added;
        // the result of mkdirs is not checked.
        optimizedDir.mkdirs();
        if (!(loader instanceof URLClassLoader)) {
            return;
        }
        try {
            Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            // addURL is protected, so it has to be opened before it can be invoked from here.
            addURL.setAccessible(true);
            for (File file : files) {
                addURL.invoke(loader, file.toURI().toURL());
            }
        } catch (Exception e) {
            // Any reflection failure or bad file URL ends the loop with this exception; files
            // added before it stay added.
            throw new IllegalStateException("cannot add code files to " + loader, e);
        }
    }
}
