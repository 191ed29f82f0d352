/*
 * load copies every file in the assets' fonts folder into a fonts folder under the app's files
 * directory, then publishes that folder and the asset names in two static fields, which stay null
 * until the first load completes.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The fonts that ship with the program (the assets' fonts folder): load copies them to a folder
 * of the program's files, where typefaces are made from them, and names them.
 */
public final class AssetFontConfig {

    static final String ASSET_FONT_FOLDER = "fonts";

    /** The folder the asset fonts are copied to; null until load. */
    public static String assetFontDir;

    /** The file names of the asset fonts; null until load. */
    public static String[] assetFontNames;

    private AssetFontConfig() {
    }

    /**
     * Copies the asset fonts that are not there yet and names them.
     */
    public static synchronized void load(Context context) {
        File dir = new File(FileUtils.getFilesDirPath(context), ASSET_FONT_FOLDER);
        dir.mkdirs();
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            // A listing failure is treated as no fonts: an empty array, not an exception.
            names = assets.list(ASSET_FONT_FOLDER);
        } catch (IOException e) {
            names = new String[0];
        }
        for (String name : names) {
            File target = new File(dir, name);
            // Files already present are kept, so a later load copies only what is missing, and a
            // changed asset under an old name is not copied again.
            if (target.exists()) {
                continue;
            }
            try {
                InputStream in = assets.open(ASSET_FONT_FOLDER + "/" + name);
                OutputStream out = new FileOutputStream(target);
                try {
                    FileUtils.copyStream(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
                // A partly written file is removed, so the next load tries it again instead of
                // skipping it.
                target.delete();
            }
        }
        assetFontDir = dir.getAbsolutePath();
        assetFontNames = names;
    }
}
