/*
 * A thin wrapper over ResourceBundle: getBundle throws MissingResourceException when no bundle
 * exists for the base name, and getString throws it for an unknown key.
 */
package com.tf.common.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/** Texts of a resource bundle (a .properties file per locale) by key. */
public class LocalizedResources {

    private final ResourceBundle bundle;

    private LocalizedResources(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static LocalizedResources getBundle(String baseName, Locale locale, ClassLoader loader) {
        return new LocalizedResources(ResourceBundle.getBundle(baseName, locale, loader));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public Enumeration<String> getKeys() {
        // Includes the keys of parent bundles, such as the base bundle a locale falls back on.
        return bundle.getKeys();
    }
}
