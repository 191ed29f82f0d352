package com.fendavio.office.namager.shared;

import android.os.Environment;

import java.io.File;

/**
 * Shared directories.
 */
public final class SharedPaths {

    // Main application root
    public static final File rootDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), ".Hnc");

    // Product directory, under Hnc
    public static final File appDir = new File(SharedPaths.rootDir, "HOffice9");

    // Shared folder
    public static final File sharedDir = new File(SharedPaths.appDir, "Shared");

    // TemplateLite folder
    public static final File calcTemplateDir = new File(SharedPaths.sharedDir,
                        "TemplateLite/CalcTemplate");
    /**
     * All shared paths sit on external storage under the hidden ".Hnc" root, so they need external
     * storage access and are fixed when the class loads.
     */
    public static final File showTemplateDir = new File(SharedPaths.sharedDir,
                        "TemplateLite/ShowTemplate");

    // Fonts directory
    public static final File fontsDir = new File(SharedPaths.sharedDir, "Fonts");

    // Font information directory
    public static final File fInfoDir = new File(SharedPaths.sharedDir, "FInfo");

    // Cache folder
    public static final File cacheDir = new File(SharedPaths.rootDir, "cache");

    // Lock file
    public static final File lockFile = new File(SharedPaths.rootDir, ".lock");

    // Shared flag file
    public static final File sharedFlagFile = new File(SharedPaths.rootDir, "sharedFlag");

    // Version information file
    public static final File versionInfoFile = new File(SharedPaths.rootDir, "versionInfo");

    // Shared information file
    public static final File sharedInfoFile = new File(SharedPaths.rootDir, "sharedInfo");

}
