/*
 * Keeps two keys in one properties file. Each save reads the whole file, changes one key and
 * writes everything back, so the other key stays in place.
 */
package com.fendavio.office.namager.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Tells the desktop launcher, which reads the shared info file, the device and the installed
 * package version.
 */
final class LauncherHelper {
    static void saveAndroidId(File sharedInfoFile, String androidId) {
        write(sharedInfoFile, "android_id", androidId);
    }

    static void writeSharedInfo(File sharedInfoFile, int versionCode) {
        write(sharedInfoFile, "version_code", String.valueOf(versionCode));
    }

    /**
     * Read and write errors are printed and swallowed, so the caller is never told. A missing file
     * just starts from empty properties.
     */
    private static void write(File file, String key, String value) {
        Properties info = new Properties();
        try {
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    info.load(in);
                } finally {
                    in.close();
                }
            }
            info.setProperty(key, value);
            // Opening for output truncates the file, which is why it is read in full first.
            FileOutputStream out = new FileOutputStream(file);
            try {
                info.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
