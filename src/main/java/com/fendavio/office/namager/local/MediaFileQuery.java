/*
 * Finds document files through the MediaStore Files table for external storage. Selection strings
 * restrict the _data path to a set of extensions and to the roots listed by RootProvider. They are
 * built on first use for each filter type and cached in static fields until clearCache. queryFiles
 * runs a selection, keeps existing non-directory files that pass the hidden-file setting, and
 * deletes media rows whose file no longer exists.
 */
package com.fendavio.office.namager.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.RootProvider;
import com.fendavio.office.namager.file.ContainerFile;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class MediaFileQuery {
    /**
     * Content URI of the external volume's Files table; queryFiles both queries it and deletes
     * stale rows from it.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * Cached selections, one per filter type, where null means not built yet. They are static, so
     * every context shares them.
     */
    public static String allFilesSelection = null;
    public static String wordSelection = null;
    public static String slideSelection = null;
    public static String pdfSelection = null;
    public static String textSelection = null;
    public static String sheetSelection = null;

    /**
     * Builds an SQL WHERE clause from an extension list and the current roots. For the extensions
     * doc and docx with one root /r, the result is (_data LIKE '%.doc' OR _data LIKE '%.docx') AND
     * (_data LIKE '/r%'). The root is cast to ContainerFile, so RootProvider has to return one.
     */
    private static String buildSelection(Context context, String[] strArr) {
        File[] rootFiles = ((ContainerFile) RootProvider.getRoot(context)).listFiles();
        StringBuffer stringBuffer2 = new StringBuffer();
        for (String str : strArr) {
            if (stringBuffer2.length() > 0) {
                stringBuffer2.append(" OR ");
            }
            stringBuffer2.append("_data LIKE '%.").append(str).append("'");
        }
        StringBuffer stringBuffer3 = new StringBuffer();
        for (File file : rootFiles) {
            if (stringBuffer3.length() > 0) {
                stringBuffer3.append(" OR ");
            }
            stringBuffer3.append("_data LIKE '").append(file.getPath()).append("%'");
        }
        StringBuffer stringBuffer4 = new StringBuffer();
        stringBuffer4.append("(").append(stringBuffer2).append(") AND (").append(stringBuffer3).append(")");
        return stringBuffer4.toString();
    }

    /**
     * Only resets the strings; the next build call recomputes them from the current roots and
     * extension lists.
     */
    public static void clearCache() {
        allFilesSelection = null;
        wordSelection = null;
        textSelection = null;
        pdfSelection = null;
        sheetSelection = null;
        slideSelection = null;
    }

    /**
     * Runs a full query without a cancel checker, so it also deletes stale media rows as a side
     * effect.
     */
    public static final int countFiles(Context context, String str) {
        return queryFiles(context, str, null).size();
    }

    /**
     * Maps a filter type of the filter menu to its selection: 0 all, 1 word, 2 sheet, 3 slide,
     * 4 pdf, 5 text. Any other value gives null, which queries every row.
     */
    public static final String getSelection(Context context, int i) {
        if (i == 0) {
            return buildAllFilesSelection(context);
        }
        if (i == 1) {
            return buildWordSelection(context);
        }
        if (i == 4) {
            return buildPdfSelection(context);
        }
        if (i == 5) {
            return buildTextSelection(context);
        }
        if (i == 2) {
            return buildSheetSelection(context);
        }
        if (i == 3) {
            return buildSlideSelection(context);
        }
        return null;
    }

    /**
     * Returns the existing non-directory files that match selection str, in cursor order; a null
     * selection matches every row. The cancel checker, if given, is polled after each row and ends
     * the scan early.
     */
    public static final ArrayList queryFiles(Context context, String str, TaskCancelChecker taskCancelChecker) {
        ArrayList<File> arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(filesUri, null, str, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks either
        // column.
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
        int columnIndexOrThrow2 = query.getColumnIndexOrThrow("_data");
        for (int i = 0; i < query.getCount(); i++) {
            query.moveToPosition(i);
            int id = query.getInt(columnIndexOrThrow);
            String string = query.getString(columnIndexOrThrow2);
            File file = new File(string);
            if (!file.exists()) {
                // stale media entry, removed below
                arrayList2.add(Integer.valueOf(id));
            } else {
                // A file passes when hidden files are shown or when its path is not hidden.
                boolean isShowHiddenFiles = AppPreferences.getInstance(context).isShowHiddenFiles() || !FileUtils.isHiddenPath(file);
                if (!file.isDirectory() && isShowHiddenFiles) {
                    arrayList.add(file);
                    if (taskCancelChecker != null) {
                        taskCancelChecker.isCancelled();
                    }
                }
            }
            // After a cancel, stale entries among the rows already seen are still deleted below.
            if (taskCancelChecker != null && taskCancelChecker.isCancelled()) {
                break;
            }
        }
        // Stale rows are deleted only after the cursor is closed, with one delete per id.
        query.close();
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            int intValue = ((Integer) it.next()).intValue();
            String str2 = "_id=\"" + String.valueOf(intValue) + "\"";
            context.getContentResolver().delete(filesUri, str2, null);
        }
        return arrayList;
    }

    /**
     * Builds the same kind of clause as buildSelection, but over every extension from
     * FileExtUtil.getAllExtensions; it is built once and cached.
     */
    public static final String buildAllFilesSelection(Context context) {
        if (allFilesSelection == null) {
            ArrayList allExtensions = FileExtUtil.getAllExtensions();
            File[] rootFiles = ((ContainerFile) RootProvider.getRoot(context)).listFiles();
            StringBuffer stringBuffer2 = new StringBuffer();
            Iterator it = allExtensions.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (stringBuffer2.length() > 0) {
                    stringBuffer2.append(" OR ");
                }
                stringBuffer2.append("_data LIKE '%.").append(str).append("'");
            }
            StringBuffer stringBuffer3 = new StringBuffer();
            for (File file : rootFiles) {
                if (stringBuffer3.length() > 0) {
                    stringBuffer3.append(" OR ");
                }
                stringBuffer3.append("_data LIKE '").append(file.getPath()).append("%'");
            }
            StringBuffer stringBuffer4 = new StringBuffer();
            stringBuffer4.append("(").append(stringBuffer2).append(") AND (").append(stringBuffer3).append(")");
            allFilesSelection = stringBuffer4.toString();
        }
        return allFilesSelection;
    }

    public static final String buildWordSelection(Context context) {
        if (wordSelection == null) {
            // The choice between the two Word extension lists is made only once, so a later change
            // in hasNewWordFormat has no effect until clearCache.
            if (FileExtUtil.hasNewWordFormat()) {
                wordSelection = buildSelection(context, FileExtUtil.WORD_EXTENSIONS_NEW);
            } else {
                wordSelection = buildSelection(context, FileExtUtil.WORD_EXTENSIONS);
            }
        }
        return wordSelection;
    }

    /**
     * This builder and each one after it cache buildSelection over its own FileExtUtil extension
     * list.
     */
    public static final String buildPdfSelection(Context context) {
        if (pdfSelection == null) {
            pdfSelection = buildSelection(context, FileExtUtil.PDF_EXTENSIONS);
        }
        return pdfSelection;
    }

    public static final String buildTextSelection(Context context) {
        if (textSelection == null) {
            textSelection = buildSelection(context, FileExtUtil.TEXT_EXTENSIONS);
        }
        return textSelection;
    }

    public static final String buildSheetSelection(Context context) {
        if (sheetSelection == null) {
            sheetSelection = buildSelection(context, FileExtUtil.SHEET_EXTENSIONS);
        }
        return sheetSelection;
    }

    public static final String buildSlideSelection(Context context) {
        if (slideSelection == null) {
            slideSelection = buildSelection(context, FileExtUtil.SLIDE_EXTENSIONS);
        }
        return slideSelection;
    }
}
