/*
 * One class loader for the process: the one that setInstance installs, falling back to the loader
 * of this class.
 */
package com.tf.common;

/** The class loader that classes loaded by name come from: the one installed, else this one's own. */
public class ClassLoaderProvider {

    private static ClassLoaderProvider instance;
    private final ClassLoader classLoader;

    public ClassLoaderProvider(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public static void setInstance(ClassLoaderProvider provider) {
        instance = provider;
    }

    public static ClassLoader getClassLoader() {
        ClassLoaderProvider provider = instance;
        // A provider installed with a null loader also falls back, so this never returns the
        // installed null.
        return provider != null && provider.classLoader != null ? provider.classLoader
                : ClassLoaderProvider.class.getClassLoader();
    }
}
