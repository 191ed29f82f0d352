/*
 * Describes one template and where its files live, using static folder paths under a shared
 * directory on external storage. Per-item fields hold the app type, the title, the source and
 * local paths, and a source type. sourcePath holds the template file and localPath its thumbnail.
 */
package com.fendavio.office.namager.template.task;

import android.os.Environment;

import java.io.File;

public class TemplateItem {
    public static final String rootDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".Hnc" + File.separator + "HOffice9" + File.separator + "Shared" + File.separator);
    public static final String calcDir = (rootDir + "TemplateLite" + File.separator + "CalcTemplate");
    public static final String showDir = (rootDir + "TemplateLite" + File.separator + "ShowTemplate");
    public static final String writeDir = (rootDir + "HwordTemplate");
    public static final String writeThumbDir = (rootDir + "TemplateLite" + File.separator + "WriteThumbnail");
    public String appType;
    public String localPath;
    public long size;
    public String sourcePath;
    /**
     * NewFileTask reads 0 as a blank document, 1 as an asset path and 2 or 4 as a file path.
     */
    public int sourceType;
    public String title;
}
