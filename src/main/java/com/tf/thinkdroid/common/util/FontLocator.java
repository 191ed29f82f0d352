/*
 * Finds font files in a shared folder under external storage: the cache folder named by
 * FileUtils.cacheDirName, then HOffice9/Shared/Fonts. listFontFiles returns them sorted, or null
 * when the folder is missing or cannot be listed.
 */
package com.tf.thinkdroid.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public final class FontLocator {
    
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();
    private static final File hofficeDir = new File(externalStorageDir.getPath(), FileUtils.cacheDirName);
    public static final File sharedFontDir = new File(hofficeDir.getPath(), "HOffice9/Shared/Fonts");
    
    public static File[] listFontFiles() {
        File[] files = null;
        if (sharedFontDir.exists())
        {
            FilenameFilter filenameFilter = new FilenameFilter() {
                
                @Override
                public boolean accept(File dir, String filename) {
                    // The suffix check has no dot and ignores case, so both .TTF and .otf files
                    // match.
                    return filename.toLowerCase().endsWith("ttf") || filename.toLowerCase().endsWith("otf");
                }
            };
            files = sharedFontDir.listFiles(filenameFilter);
            if (files != null) {
                Arrays.sort(files);
            }
        }
        
        return files;
    }
}
