package com.fendavio.office.namager;

import com.fendavio.office.namager.file.FileNode;

/**
 * <p>Contains file information - the icon, name, description and the
 * corresponding file object.</p>
 */
public class FileItem {

    public String name = "";

    /**
     * 0 means show name; any other value is a string resource used instead.
     */
    public int nameResId = 0;

    public FileNode file;

    public int fileType;

    public String subDesc;

    /**
     * -1 means no icon; list rows then show an empty image.
     */
    public int iconRes;

    public long size;

    public long lastModified;

    @Override public String toString() {
        return name;
    }

}
