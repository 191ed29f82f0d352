/*
 * Accepts a file whose lower-cased extension begins with one of six word, spreadsheet or
 * presentation extensions.
 */
package com.fendavio.office.namager.template.task;

import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

public final class OfficeFileFilter implements FileFilter {

    private String [] extensions = {"docx", "doc", "pptx", "ppt", "xlsx", "xls"};

    @Override
    public final boolean accept(File file) {
        String fileName = FileUtils.getFileExtension(file).toLowerCase();
        for (String extension : extensions) {
            // This is a prefix test, so "docm" passes through "doc" and "xlsm" passes through
            // "xls".
            if (fileName.startsWith(extension))
                return true;
        }
        
        return false;
    }
}
