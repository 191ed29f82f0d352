/*
 * Holds one insertion-ordered table from lower-case extension to MIME type, filled once in the
 * static initializer, and answers lookups in both directions. A forward lookup strips everything
 * up to the last slash, then everything up to the last dot. A reverse lookup collects every
 * extension whose type matches, in table order, so the order of the puts decides which extension
 * comes first for a shared type.
 */
package com.tf.thinkdroid.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the document formats the program opens and of the pictures and videos it inserts,
 * by file extension, and back.
 */
public final class MimeTypes {

    /**
     * LinkedHashMap keeps the order of the puts, which getExtensions depends on:
     * application/msword gives doc before dot.
     */
    private static final Map<String, String> TYPES = new LinkedHashMap<String, String>();

    static {
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
        TYPES.put("docm", "application/vnd.ms-word.document.macroEnabled.12");
        TYPES.put("dotm", "application/vnd.ms-word.template.macroEnabled.12");
        TYPES.put("doc", "application/msword");
        TYPES.put("dot", "application/msword");
        TYPES.put("rtf", "application/rtf");
        TYPES.put("txt", "text/plain");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
        TYPES.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
        TYPES.put("xltm", "application/vnd.ms-excel.template.macroEnabled.12");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlt", "application/vnd.ms-excel");
        TYPES.put("csv", "text/csv");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        TYPES.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
        TYPES.put("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pps", "application/vnd.ms-powerpoint");
        TYPES.put("pot", "application/vnd.ms-powerpoint");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("hwp", "application/hwp");
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        // jpg is put before jpeg, so getExtensions("image/jpeg") returns {jpg, jpeg}.
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("m4v", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("3gpp", "video/3gpp");
        TYPES.put("3g2", "video/3gpp2");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("webm", "video/webm");
        TYPES.put("avi", "video/avi");
        TYPES.put("wmv", "video/x-ms-wmv");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("mpg", "video/mpeg");
        TYPES.put("mpeg", "video/mpeg");
        TYPES.put("zip", "application/zip");
    }

    private MimeTypes() {
    }

    /**
     * The MIME type of an extension, or of the extension of a file name, path or URI; null when
     * unknown.
     */
    public static String getMimeType(String extension) {
        if (extension == null) {
            return null;
        }
        // Whatever follows the last slash is taken as the file name, so "/sdcard/a.b/report.DOCX"
        // gives "report.DOCX", then "DOCX", then docx.
        int slash = extension.lastIndexOf('/');
        String name = slash >= 0 ? extension.substring(slash + 1) : extension;
        int dot = name.lastIndexOf('.');
        // A string with no dot is used whole, so "pdf" and ".pdf" both give application/pdf; a
        // trailing dot leaves an empty extension and null.
        String ext = dot >= 0 ? name.substring(dot + 1) : name;
        // Lower-casing with Locale.US keeps the keys matching whatever the default locale is.
        return TYPES.get(ext.toLowerCase(Locale.US));
    }

    public static String getMimeTypeFromExtension(String extension) {
        return getMimeType(extension);
    }

    /**
     * The extensions of a MIME type, the most usual first; null when none is known.
     */
    public static String[] getExtensions(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        List<String> exts = new ArrayList<String>();
        for (Map.Entry<String, String> e : TYPES.entrySet()) {
            // The whole string must match, ignoring only case, so a type that carries parameters
            // after a semicolon matches nothing.
            if (e.getValue().equalsIgnoreCase(mimeType)) {
                exts.add(e.getKey());
            }
        }
        return exts.isEmpty() ? null : exts.toArray(new String[exts.size()]);
    }
}
