/*
 * Groups lower-case extensions into one array per kind of document, and answers each kind's
 * membership test through one private lookup that drops a leading dot and lower-cases the input.
 * The supported set, the search order and FileFormats' mapping are all built on these arrays. A
 * few queries go beyond extensions: the app's version code, whether the template folder exists,
 * and whether installed activities answer the edit or collection intents.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The kinds of file the program knows, by extension (given without the dot, in any case).
 */
public final class FileExtUtil {

    public static final String[] WORD_EXTENSIONS = {"doc", "docx", "dot", "dotx", "docm", "dotm", "rtf"};
    public static final String[] SHEET_EXTENSIONS = {"xls", "xlsx", "xlt", "xltx", "xlsm", "xltm", "csv"};
    public static final String[] SLIDE_EXTENSIONS = {"ppt", "pptx", "pps", "ppsx", "pot", "potx", "pptm"};
    public static final String[] PDF_EXTENSIONS = {"pdf"};
    public static final String[] HWP_EXTENSIONS = {"hwp"};
    public static final String[] PLAIN_TEXT_EXTENSIONS = {"txt"};
    /** The text document extensions once the write module also opens plain text. */
    public static final String[] WORD_EXTENSIONS_NEW = {"doc", "docx", "dot", "dotx", "docm", "dotm", "rtf", "txt"};
    /** The text category of the file lists, which they show as HWP. */
    public static final String[] TEXT_EXTENSIONS = {"hwp", "txt"};
    /**
     * Images and HTML are recognised by their own checks, but neither isSupportedExtension nor
     * getAllExtensions includes them.
     */
    public static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "bmp"};
    public static final String[] HTML_EXTENSIONS = {"html", "htm"};

    /** The document extensions in the order the file search asks for them. */
    public static final String[] FIRST_SEARCH_EXTENSIONS = WORD_EXTENSIONS;
    /**
     * Each search array is the same array object as its kind array, not a copy, so a change to
     * either one shows in both.
     */
    public static final String[] SECOND_SEARCH_EXTENSIONS = SHEET_EXTENSIONS;
    public static final String[] THIRD_SEARCH_EXTENSIONS = SLIDE_EXTENSIONS;
    public static final String[] FOURTH_SEARCH_EXTENSIONS = PDF_EXTENSIONS;
    public static final String[] FIFTH_SEARCH_EXTENSIONS = PLAIN_TEXT_EXTENSIONS;
    public static final String[] SIXTH_SEARCH_EXTENSIONS = HWP_EXTENSIONS;
    public static final String[] SEVENTH_SEARCH_EXTENSIONS = HTML_EXTENSIONS;
    /**
     * hwdt belongs to no kind array, so no kind check and not isSupportedExtension accepts it.
     */
    public static final String[] LAST_SEARCH_EXTENSIONS = {"hwdt"};

    private FileExtUtil() {
    }

    private static boolean in(String[] exts, String ext) {
        // Null belongs to no group.
        if (ext == null) {
            return false;
        }
        // Only one leading dot is removed, and case is folded with Locale.US so that a Turkish
        // default locale can't change letters such as I: ".DOCX" matches docx, but "..docx" does
        // not.
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        return Arrays.asList(exts).contains(e.toLowerCase(Locale.US));
    }

    /** The write module opens plain text as a text document. */
    public static boolean hasNewWordFormat() {
        return true;
    }

    /** Files whose opening the presentation cache service serves (slides), stopped after launching. */
    public static boolean isCacheExtension(String ext) {
        return isPowerPointExtension(ext);
    }

    /** Whether the local template folder is there to list templates from. */
    public static boolean isTemplateFolderAvailable() {
        return new java.io.File(FileUtils.getTemplateDir()).isDirectory();
    }

    public static boolean isWordExtension(String ext) {
        return in(WORD_EXTENSIONS, ext);
    }

    public static boolean isExcelExtension(String ext) {
        return in(SHEET_EXTENSIONS, ext);
    }

    public static boolean isPowerPointExtension(String ext) {
        return in(SLIDE_EXTENSIONS, ext);
    }

    public static boolean isPdfExtension(String ext) {
        return in(PDF_EXTENSIONS, ext);
    }

    public static boolean isHwpExtension(String ext) {
        return in(HWP_EXTENSIONS, ext);
    }

    public static boolean isTextExtension(String ext) {
        return in(PLAIN_TEXT_EXTENSIONS, ext);
    }

    public static boolean isImageExtension(String ext) {
        return in(IMAGE_EXTENSIONS, ext);
    }

    public static boolean isHtmlExtension(String ext) {
        return in(HTML_EXTENSIONS, ext);
    }

    /**
     * Whether the program opens files of the extension.
     */
    public static boolean isSupportedExtension(String ext) {
        // Here text means txt only; hwp has its own check, and images and HTML are excluded.
        return isWordExtension(ext) || isExcelExtension(ext) || isPowerPointExtension(ext)
                || isPdfExtension(ext) || isHwpExtension(ext) || isTextExtension(ext);
    }

    /**
     * Every extension the program opens.
     */
    public static ArrayList getAllExtensions() {
        // The kind arrays don't overlap, so each extension appears once, in the order word, sheet,
        // slide, pdf, hwp, txt; every call builds a new list.
        ArrayList<String> all = new ArrayList<String>();
        for (String[] group : new String[][] {WORD_EXTENSIONS, SHEET_EXTENSIONS, SLIDE_EXTENSIONS,
                PDF_EXTENSIONS, HWP_EXTENSIONS, PLAIN_TEXT_EXTENSIONS}) {
            all.addAll(Arrays.asList(group));
        }
        return all;
    }

    /**
     * The program's build number (its version code).
     */
    public static String getBuildNumber(Context context) {
        try {
            // versionCode is the integer version code from the package's manifest; if the lookup
            // throws NameNotFoundException, the result is an empty string.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether a viewer gets an "Edit" menu: some activity of this program takes the edit action.
     */
    public static boolean isEditMenuEnabled(Context context) {
        Intent edit = new Intent("com.tf.intent.action.EDIT");
        // Limiting the intent to this package counts only this program's activities;
        // MATCH_DEFAULT_ONLY keeps only those that also declare the DEFAULT category, which
        // startActivity needs.
        edit.setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(edit, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Whether documents can be added to a collection: the collection app takes its action.
     */
    public static boolean isCollectionEnabled(Context context) {
        Intent collection = new Intent("com.tf.intent.action.ADDTO_COLLECTION");
        // Asks only the named package, so the result is false when that package isn't installed or
        // has no activity for the action.
        collection.setPackage("com.tf.thinkdroid.amlite");
        return !context.getPackageManager().queryIntentActivities(collection, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
