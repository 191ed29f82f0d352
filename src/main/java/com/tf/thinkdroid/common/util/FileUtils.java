/*
 * Android file and storage helpers. They build unique file and folder names, pull extensions and
 * base names out of '/'-separated paths, and compose document, cache and send directories under
 * external storage or the app's files directory. They also copy, move and delete trees, measure
 * content size, check and clean file names, and write zip archives. The only shared state is the
 * external root string, which getExternalRoot fills once and which the cache, template, font and
 * free-space helpers then reuse. Helpers that take a Context fall back to
 * ESViewApplication.applicationContext when it is null, except prepareSendTempDir, which needs a
 * real one.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.ESViewApplication;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds static helpers only; it keeps no per-instance state.
 */
public final class FileUtils {
    
    /**
     * Absolute external storage path ending in '/', null until getExternalRoot first runs and
     * never recomputed after that.
     */
    private static String externalRootCache = null;
    
    /**
     * Cache folder name under the external root, read once from the system property
     * tfo.io.cache.dirname and defaulting to ".seltatec".
     */
    public static final String cacheDirName = System.getProperty("tfo.io.cache.dirname", ".seltatec");

    /**
     * Returns parent/name, or, when that exists, the name with "-n" put before its last dot, using
     * the smallest free n from 1; e.g. with "report.doc" and "report-1.doc" taken it returns
     * "report-2.doc". A null parent throws, a parent that can't be created gives null, and a
     * parent that is a plain file throws IllegalArgumentException.
     */
    public static File getUniqueFile(File parent, String name) {
        if (parent == null) {
            throw new NullPointerException();
        }
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                return null;
            }
        } else if (!parent.isDirectory()) {
            throw new IllegalArgumentException("invalid directory: " + parent);
        }
        File f = new File(parent, name);
        if (f.exists()) {
            final int dotIndex = name.lastIndexOf('.');
            String leftPart, rightPart;
            // A dot at index 0 is not treated as an extension, so ".cfg" becomes ".cfg-1".
            if (dotIndex > 0) {
                leftPart = name.substring(0, dotIndex);
                rightPart = name.substring(dotIndex);
            } else {
                leftPart = name;
                rightPart = "";
            }
            final StringBuilder sb = new StringBuilder();
            sb.append(leftPart);
            sb.append('-');
            // The stem length is kept so each round truncates back to "stem-" and appends only the
            // new number.
            final int leftPartLength = sb.length();
            // The loop has no upper bound and ends at the first name that does not exist.
            for (int n = 1; ; ++n) {
                sb.setLength(leftPartLength);
                sb.append(n);
                sb.append(rightPart);
                f = new File(parent, sb.toString());
                if (!f.exists()) {
                    return f;
                }
            }
        }
        return f;
    }
    
    /**
     * copy entire stream
     */
    public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
    	StreamUtils.copy(in, out);
    }

    /**
     * Tries path itself, then path-1, path-2 and so on, creates the first free one with a
     * single-level mkdir whose result is ignored, and returns its path; e.g. with "/sdcard/x" and
     * "/sdcard/x-1" present it returns "/sdcard/x-2".
     */
    public static String makeUniqueDir(final String path) {
        File dir = new File(path);
        int i = 1;
        String newPath = path;
        while (dir.exists()) {
            newPath =  path + "-" + i;
            dir = new File(newPath);
            i++;
        }
        dir.mkdir();

        return newPath;
    }
    
    /**
     * Only builds the path; unlike getExternalRoot it does not create the folder.
     */
    public static String getDocumentsDirectory() {
        final File storageDir = Environment.getExternalStorageDirectory();
        return storageDir.getPath() + "/My Documents";
    }
    
    /**
     * Returns the same string as getDocumentsDirectory.
     */
    public static String getDocumentsPath() {
        final File storageDir = Environment.getExternalStorageDirectory();
        return storageDir.getPath() + "/My Documents";
    }

    /**
     * Writes a "Backup of ....wbk" copy of the binary into the folder of the given path.
     * @param from binary to copy
     * @param to path of the original file
     * @throws IOException if reading or writing fails
     */
    public static void writeBackup(RoBinary from, String to) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            in = from.createInputStream();

            // The name is the text between the last '/' and the last '.'; for
            // "/sdcard/a/Report.doc" startIdx is 10, extIdx is 16, and the backup becomes
            // "/sdcard/a/Backup of Report.wbk".
            int extIdx =  to.lastIndexOf(".");
            int startIdx = to.lastIndexOf("/") + 1;

            if (startIdx < 0) {
                throw  new IllegalArgumentException("invalid path : " + to);
            }

            String fileName = to.substring(startIdx, extIdx);

            String wbkPath = "Backup of " + fileName + ".wbk";

            out = new FileOutputStream(to.substring(0, startIdx) + wbkPath);

            StreamUtils.copy(in, out);

        } finally {
            // Both streams are closed here whether the copy succeeded or threw.
            StreamUtils.closeQuietly( (Closeable) in);
            StreamUtils.closeQuietly( out);
        }

    }

    /**
     * Takes the text after the last '/' and then after the last dot, so "a/b.tar.gz" gives "gz",
     * ".cfg" gives "cfg" and a path ending in '/' gives "".
     */
    public static String getPathExtension(final String path) {
        final String fileName = getFileName(path);
        if (fileName == null) {
            return null;
        }
        final int firstDotIndexFromLast = fileName.lastIndexOf('.'); // -1 when there is no dot, so the whole name is returned
        return fileName.substring(firstDotIndexFromLast + 1);
    }

    public static String getFileExtension(final File file) {
        if (file == null) {
            return null;
        }
        final String fileName = file.getName();
        return getPathExtension(fileName);
    }

    public static String getUriExtension(final Uri uri) {
        if (uri == null) {
            return null;
        }
        final String uriString = uri.toString();
        return getPathExtension(uriString);
    }

    /**
     * Drops the text from the last dot unless that dot is the first character, then appends the
     * new extension; "a/notes.txt" with "md" gives "a/notes.md", ".profile" with "bak" gives
     * ".profile.bak", and a null extension only strips.
     */
    public static File changeExtension(final File f, final String newExtension) {
        File parent = f.getParentFile();
        String name = f.getName();

        final int lastIndex = name.lastIndexOf('.');
        if (lastIndex > 0) {
            name = name.substring(0, lastIndex);
        }
        if (newExtension != null) {
            name += "." + newExtension;
        }
        return name != null ? new File(parent, name) : null;
    }

    /**
     * With no '/' the index is -1, so the whole string is returned.
     */
    public static String getFileName(final String path) {
        if (path == null) {
            return null;
        }
        int fileNameIndex = path.lastIndexOf('/');
        return path.substring(fileNameIndex + 1);
    }

    /**
     * Get base name of a file.
     * e.g.
     * <p><code>getBaseName("/home/user/Test.doc") == "Test"</code></p>
     * <p><code>getBaseName("work.ppt") == "work"</code></p>
     */
    public static String getBaseName(final String path) {
        // Unlike changeExtension, a dot at index 0 also counts, so ".cfg" gives an empty base
        // name.
        if (path == null) {
            return null;
        }
        String base = path.substring(path.lastIndexOf('/') + 1);
        int i = base.lastIndexOf('.');
        if (i >= 0) {
            base = base.substring(0, i);
        }
        return base;
    }

    /**
     * Returns true as soon as the path exists, even when it is a plain file; only a failed mkdirs
     * falls through to the stepwise attempt.
     */
    public static boolean ensureDirectory(String name) {
        File dir = new File(name);

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // Fall back to creating each level in turn.
                return createDirsStepwise(name);
            }
        }
        return true;
    }

    /**
     * Create directory stepwise. If the path was "newdir/hello/world",
     * it tries to create them in the order "/newdir", "/newdir/hello",
     * and "/newdir/hello/world"
     * @param name path of the directory
     * @return false if a level could not be created
     */
    private static boolean createDirsStepwise(String name) {

        // Empty tokens are skipped, so "//a//b" walks the same levels as "/a/b".
        File dir = new File(name);
        String prefix = "";
        if (!dir.exists()) {
            StringTokenizer tokens = new StringTokenizer(name, "/");
            while (tokens.hasMoreTokens()) {
                prefix += "/" + tokens.nextToken();
                dir = new File(prefix);
                if (!dir.exists() && !dir.mkdir()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();

        // "mounted" is the Environment.MEDIA_MOUNTED value, so a read-only mount ("mounted_ro")
        // returns false.
        if (state.equals("mounted")) {
            return true;
        }

        return false;
    }
    
    public static boolean hasStoragePermission(final Context context) {
        // Checks the permission of the IPC caller, or of this app when no IPC call is in progress.
        int permission = context.checkCallingOrSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (permission == PackageManager.PERMISSION_GRANTED);
    }
    
    public static long getAvailableBytes(final Context context) {
        StatFs stats = new StatFs(getFilesDirPath(context));
        long blockSize = stats.getBlockSize();
        long availableBlocks = stats.getAvailableBlocks();
        // The product is computed in long; 4096-byte blocks times 1,000,000 blocks is
        // 4,096,000,000 bytes, beyond the int range.
        return availableBlocks * blockSize;
    }
    public static long getAvailableExternalBytes() {
        // Goes through getExternalRoot, so a first call here also fills the cached root and may
        // create My Documents.
        StatFs stats = new StatFs(getExternalRoot());
        long blockSize = stats.getBlockSize();
        long availableBlocks = stats.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
    * Returns the external storage root ending with '/', creating the My Documents folder on first use.
    */
    public static String getExternalRoot() {
        if (externalRootCache == null) {
            externalRootCache = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The trailing '/' lets callers append folder names directly; "/storage/emulated/0"
            // becomes "/storage/emulated/0/".
            externalRootCache = externalRootCache.endsWith("/") ? externalRootCache: externalRootCache + "/";
            final String myDocsPath = externalRootCache + getDocumentsFolderName();
            final File myDocs = new File(myDocsPath);
            if (!myDocs.exists()) {
                // Only one level is made and the mkdir result is not checked; the root is cached
                // either way.
                myDocs.mkdir();
            }
        }
        return externalRootCache;
    }
    
    public static String getDocumentsFolderName() {
        return "My Documents";
    }

    /**
     * Builds "<files>/<scheme>/thumbnail/<scheme-specific part>/", so each URI gets its own
     * folder; nothing is created on disk.
     */
    public static String getThumbnailCacheDir(final Context context, final Uri uri) {
        final StringBuilder sb = new StringBuilder(getFilesDirPath(context));
        sb.append('/');
        sb.append(uri.getScheme()).append('/');
        sb.append("thumbnail/");
        sb.append(uri.getSchemeSpecificPart()).append('/');
        return sb.toString();
    }

    public static String getPartCacheDir(final Context context, final Uri uri) {
        final StringBuilder sb = new StringBuilder(getFilesDirPath(context));
        sb.append('/');
        sb.append(uri.getScheme()).append('/');
        // Gmail attachment URIs are keyed by host, account, last-modified value and part id
        // instead of the raw scheme-specific part.
        if (GmailAttachmentInfo.isGmailAttachmentUri(uri)) {
            final GmailAttachmentInfo info = GmailAttachmentInfo.fromUri(context.getContentResolver(), uri);
            sb.append(uri.getHost()).append('/');
            sb.append("messages/");
            sb.append(info.params.get("account")).append('/');
            // ensureLoaded runs before lastModified is appended; account is read from params
            // before it.
            info.ensureLoaded();
            sb.append(info.lastModified).append('/');
            sb.append(info.params.get("partId")).append('/');
        } else {
            sb.append(uri.getSchemeSpecificPart()).append('/');
        }
        return sb.toString();
    }

    public static String getCacheBaseDir() {
        // No separator is added because getExternalRoot always ends with '/'.
        return getExternalRoot() + cacheDirName;
    }
    
    public static String getFilesDirPath(final Context context) {
        // A null context falls back to the application-wide context held by ESViewApplication.
        return context == null ? ESViewApplication.applicationContext.getFilesDir().getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }
    
    public static String getTemplateDir() {
        return getCacheBaseDir() + "/template";
    }

    public static String getEulaDir(Context context) {
        return getFilesDirPath(context) + "/eula";
    }

    public static String getFontsDir() {
        return getCacheBaseDir() + "/fonts/";
    }
    
    public static String getSendDir(final Context context){
        // With a context the folder is under the app's files directory; without one it is under
        // the external cache base.
        if(context != null) {
            return getFilesDirPath(context) + "/send/";
        } else {
            return getCacheBaseDir() + "/send/";
        }
    }
    
    /**
     * Every call wipes and recreates "provider_files" under the app cache directory, so earlier
     * send files are gone; failures are only logged and the path is returned anyway. A null
     * context throws.
     */
    public static String prepareSendTempDir(final Context context) {
        final String tempPath = context.getCacheDir().getAbsolutePath() + "/provider_files/"; 
        final File dir = new File(tempPath);
        if (dir.exists()) {
            if (!deleteRecursively(dir)) {
                Log.w("FileUtils", "Failed to delete temp directory for send.");
            }
        }
        if (!dir.mkdirs()) {
            Log.w("FileUtils", "Failed to make temp directory for send.");
        }
        
        return tempPath;
    }
    
    public static long getContentSize(final ContentResolver resolver, final Uri uri) {
        if (uri == null || resolver == null) {
            return 0L;
        }
        
        final String scheme = uri.getScheme();
        if (scheme == null) {
            return 0L;
        }
        
        long size = 0L;
        
        // "file" URIs use the file length (0 when missing); any scheme other than "file" or
        // "content" gives 0.
        if (scheme.equalsIgnoreCase("file")) {
            final String path = uri.getPath();
            if (path != null) {
                final File file = new File(path);
                if (file.exists()) {
                    size = file.length();
                }
            }
        } else if (scheme.equalsIgnoreCase("content")) {
            // For content URIs the size is found by reading the whole stream in 40 KB chunks, so
            // the cost grows with the content; any exception is printed and leaves size at 0.
            InputStream in = null;
            try {
                in = resolver.openInputStream(uri);
                if (in != null) {
                    final byte[] buf = new byte[40 * 1024];
                    long total = 0L;
                    int read;
                    while ((read = in.read(buf)) >= 0) {
                        total += read;
                    }
                    // only a fully read stream counts
                    size = total;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            	StreamUtils.closeQuietly( (Closeable) in);
            }
        }
        
        return size;
    }
    
    /**
     * Subfolders are walked in turn, and each plain file goes to copyFile.
     */
    public static void copyRecursively(File source, File destination)
            throws IOException {
        // The destination folder is made with a single-level mkdir, so its parent must already
        // exist.
        if (source.isDirectory()) {
            if (!destination.exists()) {
                destination.mkdir();
            }
            String children[] = source.list();
            // A null listing, which File.list returns on an I/O error, copies nothing and raises
            // no error.
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    copyRecursively(new File(source, children[i]),
                            new File(destination, children[i]));
                }
            }
        } else {
            copyFile(source, destination);
        }
    }
    
    /**
     * Opening the output truncates an existing destination; failures are printed only in debug
     * builds and then rethrown to the caller.
     */
    public static void copyFile(final File source, final File destination) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(destination);
            StreamUtils.copy(fis, fos);
        } catch (final IOException e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();    
            }
            throw e;
        } finally {
        	StreamUtils.closeQuietly( (Closeable) fis);
        	StreamUtils.closeQuietly( fos);
        }
    }
    
    public static boolean moveFile(final File src, final File dest) throws IOException {
        // A plain rename is tried first; only when it fails is the tree copied and the source
        // deleted. The method returns true whenever it ends without an exception.
        if (!src.renameTo(dest)) {
            copyRecursively(src, dest);
            StreamUtils.delete(src);
        }
        return true;
    }
    
    /** Delete a file or directory <b>recursively</b> */
    public static boolean deleteRecursively(File file) {
        // The result reflects only the top-level delete: a missing file gives false, child
        // failures are ignored, and a directory whose listing is null returns true without being
        // deleted.
        boolean success = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children == null) {
                    return true;
                }
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            if (file.delete()) {
                success = true;
            }
        }
        return success;
    }
    
    /**
     * Each of these characters is rejected by isValidFileName and turned into '_' by
     * sanitizeFileName.
     */
    private static final char[] INVALID_FILENAME_CHARS = new char[]
        {'/', '\\', ':', '*', '?', '"', '<', '>', '|', '\n'};
    
    /** <p>A file name is valid if it:</p>
     * <ul>
     * <li>is not empty and not made only of dots</li>
     * <li>contains none of the reserved characters / \ : * ? " &lt; &gt; | and new line</li>
     * <li>contains no supplementary code points</li>
     * </ul>
     */
    public static boolean isValidFileName(final String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        // Rejects names made only of dots, such as ".", ".." or "...".
        if (name.matches("[.]+")) { 
            return false;
        }
        boolean valid = true;
        
        for (final char c : INVALID_FILENAME_CHARS) {
            if (name.indexOf(c) >= 0) {
                valid = false;
                break;
            }
        }
        
        if (valid) {
            for (int i = 0; i < name.length(); ++i) {
                // Index i moves one char at a time, so a surrogate pair is caught at its high
                // half; "a" followed by U+1F600 fails at i = 1.
                final int cp = name.codePointAt(i);
                if (Character.isSupplementaryCodePoint(cp)) {
                    valid = false;
                    break;
                }
            }
        }
        
        return valid;
    }

    
    /** <p>Replace the characters that cannot be used in the file name with '_'</p>
     * 
     * @return sanitized file name
     * @see #isValidFileName(String)
     */
    public static String sanitizeFileName(String name) {
        // Only the reserved characters are replaced, so the result can still fail isValidFileName;
        // ".." comes back unchanged, and a null name throws.
        for (final char c : INVALID_FILENAME_CHARS) {
            name = name.replace(c, '_');
        }
        return name;
    }
    
    /** <p>Write zip file at the given path with the given entries</p> */
    public static void writeZipFile(final String path, final EntrySource entrySrc)
            throws IOException {
        // Opening the stream truncates an existing file at path.
        final FileOutputStream fos = new FileOutputStream(path);
        final ZipOutputStream zos = new ZipOutputStream(fos);
        InputStream in = null;
        try {
            // The entry count is read again on each round; entries whose stream is null are
            // skipped and get no zip entry.
            for (int i = 0; i < entrySrc.getEntryCount(); ++i) {
                in = entrySrc.getEntryStream(i);
                if (in != null) {
                    zos.putNextEntry(new ZipEntry(entrySrc.getEntryName(i)));
                    StreamUtils.copy(in, zos);
                    in.close();
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            // Closing the ZipOutputStream also closes the underlying FileOutputStream.
            zos.close();
        }
    }

    /**
     * return true if the file is hidden or any part of its path starts with a dot.
     */

    public static boolean isHiddenPath(final File file) {

        // File.isHidden is checked first; otherwise each '/'-separated part is tested, so
        // "/sdcard/.cache/x.png" and "./a" both count as hidden.
        boolean hiddenFlag = file.isHidden();
        if (!hiddenFlag) {
            String[] names = file.getPath().split("/");
            for (String name : names) {
                if (name.startsWith(".")) {
                    hiddenFlag = true;
                    break;
                }
            }
        }

        return hiddenFlag;
    }
}
