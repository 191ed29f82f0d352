/*
 * Performs file operations on local storage. It moves a node into a folder (by rename, or by copy
 * then delete), renames in place, deletes trees, creates subfolders, shares and opens files, and
 * lists or counts children. After each change it updates the Android media store through
 * MediaScanner and the recent-file lists. Copies run through copyRecursively and copyFile, which
 * poll the shared cancelled flag; moveFile clears that flag and sets the progress listener before
 * copying, and refresh sets the flag to stop a copy in progress.
 */
package com.fendavio.office.namager.local;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.OnCompletedListener;
import com.fendavio.office.namager.RootProvider;
import com.fendavio.office.namager.file.ContainerFile;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.seltatec.io.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class LocalFileOperator implements FileManager {
    /**
     * Serves as the context for media scanning, recent-file updates, toasts and string lookup;
     * FileDeleteThread reads it too.
     */
    Activity activity;
    /**
     * Checked by the copy loops. It is set by refresh and cleared at the start of moveFile.
     */
    private boolean cancelled = false;
    /**
     * Receives one onCompleted call per directory and per file copied; it is only set while
     * moveFile runs.
     */
    private OnCompletedListener progressListener;

    public LocalFileOperator(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * Counts a node plus everything below it. For example, a directory holding two files and one
     * subfolder with one file gives 1 + 2 + (1 + 1) = 5. Null gives 0, and a plain file or a
     * directory that cannot be listed counts as 1.
     */
    private int countFilesRecursive(File file) {
        if (file == null) {
            return 0;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return 1;
        }
        int i = 1;
        for (File file2 : listFiles) {
            if (file2.isDirectory()) {
                i += countFilesRecursive(file2);
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Deletes depth-first, because File.delete removes a directory only when it is empty. When a
     * context is given, each deleted entry is also removed from the media store. The first entry
     * that cannot be deleted stops the walk with an exception whose message lists its name, path,
     * and its write, read and hidden flags.
     */
    public static void deleteRecursively(File file, Context context) throws Exception {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                deleteRecursively(listFiles[i], context);
            }
        }
        if (file.delete()) {
            if (context != null) {
                MediaScanner.deleteFileEntry(context, file);
                return;
            }
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\n");
        stringBuffer.append("FileName : " + file.getName() + "\n");
        stringBuffer.append("FilePath : " + file.getAbsolutePath() + "\n");
        stringBuffer.append("FileCanWrite : " + file.canWrite() + "\n");
        stringBuffer.append("FileCanRead : " + file.canRead() + "\n");
        stringBuffer.append("FileIsHidden : " + file.isHidden() + "\n");
        throw new Exception("delete failed" + stringBuffer.toString());
    }

    /**
     * Copies file into directory file2. A directory source creates file2 if it is missing, then a
     * uniquely named child directory named after the source, and copies each entry into that
     * child. A file source is written to a unique, sanitized name inside file2. Once cancelled is
     * set, no further entry is started.
     */
    private void copyRecursively(File file, File file2) throws IOException {
        String[] list;
        if (!this.cancelled) {
            if (file.isDirectory()) {
                if (!file2.exists()) {
                    file2.mkdir();
                    MediaScanner.scanExistingFile(this.activity, file2);
                }
                File uniqueDir = FileUtils.getUniqueFile(file2, file.getName());
                if (!uniqueDir.exists()) {
                    uniqueDir.mkdir();
                    MediaScanner.scanExistingFile(this.activity, uniqueDir);
                }
                // Progress is reported for each directory as well as each file, so the number of
                // calls matches countFilesRecursive for the same tree.
                if (this.progressListener != null) {
                    this.progressListener.onCompleted();
                }
                list = file.list();
                if (list != null) {
                    for (int i = 0; i < list.length && !this.cancelled; i++) {
                        copyRecursively(new File(file, list[i]), uniqueDir);
                    }
                }
            } else {
                File uniqueFile = FileUtils.getUniqueFile(file2, FileUtils.sanitizeFileName(file.getName()));
                // Only a copy that ran to the end is registered with the media scanner.
                if (copyFile(file, uniqueFile)) {
                    MediaScanner.scanExistingFile(this.activity, uniqueFile);
                }
                if (this.progressListener != null) {
                    this.progressListener.onCompleted();
                }
            }
        }
    }

    // returns false when the copy was cancelled before finishing
    private boolean copyFile(File file, File file2) throws IOException {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(file2);
            // Copies in 40960-byte chunks and checks cancelled before each read, so a cancel takes
            // effect within one chunk.
            byte[] bArr = new byte[40960];
            while (!this.cancelled) {
                int read = fileInputStream.read(bArr);
                if (read < 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            return !this.cancelled;
        } catch (FileNotFoundException e) {
            if (DebugFlags.isEnabled()) {
                e.printStackTrace();
            }
            // Wrapped so callers see one exception type; moveFile then passes on getCause(), which
            // here is the FileNotFoundException.
            throw new IOException(e);
        } catch (IOException e) {
            if (DebugFlags.isEnabled()) {
                e.printStackTrace();
            }
            throw e;
        } finally {
            // Both streams are closed on every path, including when the output fails to open after
            // the input has opened.
            StreamUtils.closeQuietly((Closeable) fileInputStream);
            StreamUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Moves fileNode into directory str at the target str/name. A directory gets a unique path
     * from FileUtils.makeUniqueDir, and a file gets a unique, sanitized name in that folder. An
     * IOException during the move becomes a FileException.
     */
    @Override
    public final void createFile(FileNode fileNode, String str) throws FileException {
        String uniqueDir;
        LocalFile localFile = (LocalFile) fileNode;
        String targetPath = str + "/" + localFile.getName();
        if (localFile.isDirectory()) {
            uniqueDir = FileUtils.makeUniqueDir(targetPath);
        } else {
            File file = new File(targetPath);
            String sanitizeFileName = FileUtils.sanitizeFileName(file.getName());
            uniqueDir = FileUtils.getUniqueFile(file.getParentFile(), sanitizeFileName).getPath();
        }
        try {
            LocalFile localFile2 = new LocalFile(uniqueDir);
            // Read before the rename, because afterwards nothing exists at the old path and
            // isDirectory would return false.
            boolean isDirectory = localFile.isDirectory();
            if (localFile.renameTo(localFile2)) {
                // result is not used
                MimeTypes.getMimeType(FileUtils.getFileExtension(localFile));
                // After a successful rename, the media store entry and both recent-file lists are
                // pointed at the new path.
                MediaScanner.updateMediaPaths(this.activity, localFile.getPath(), localFile2.getPath());
                RecentFilesManager.updateRecentFile(this.activity, localFile, localFile2, isDirectory);
                FileActions.removeRecentFile(this.activity, localFile.getPath());
            } else {
                // rename across volumes failed: copy, then delete the source
                moveFile(localFile, localFile2.getParent(), null);
                // The source is deleted only if the copy was not cancelled.
                if (!this.cancelled) {
                    StreamUtils.deleteRecursively(localFile);
                }
            }
        } catch (IOException e) {
            throw new FileException(e.getCause(), 0);
        }
    }

    /**
     * Renames fileNode to str within its parent folder, and throws FileException if File.renameTo
     * fails. After the rename it updates the media store, the part cache directory keyed by the
     * file's URI, and the recent-file lists.
     */
    @Override
    public final void createFolder(FileNode fileNode, String str) throws FileException {
        // Taken before the rename, while the old path still exists.
        boolean isDirectory = fileNode.isDirectory();
        File file = (File) fileNode;
        File file2 = new File(file.getParent(), str);
        if (!file.renameTo(file2)) {
            throw new FileException(0);
        }
        String mimeType = MimeTypes.getMimeType(FileUtils.getFileExtension(file));
        // A missing MIME type becomes an empty string, so two names with no known type compare as
        // equal.
        if (mimeType == null) {
            mimeType = "";
        }
        String mimeType2 = MimeTypes.getMimeType(FileUtils.getFileExtension(file2));
        if (mimeType2 == null) {
            mimeType2 = "";
        }
        Uri fromFile;
        String partCacheDir;
        // same MIME type: move the media entry and part cache; otherwise rescan and drop the cache
        if (mimeType.equalsIgnoreCase(mimeType2)) {
            MediaScanner.updateMediaPaths(this.activity, file.getPath(), file2.getPath());
            fromFile = Uri.fromFile(file);
            partCacheDir = FileUtils.getPartCacheDir(this.activity, fromFile);
            File file3 = new File(partCacheDir);
            // Nothing is moved when no cache exists for the old URI.
            if (file3.exists()) {
                partCacheDir = FileUtils.getPartCacheDir(this.activity, Uri.fromFile(file2));
                file3.renameTo(new File(partCacheDir));
            }
        } else {
            MediaScanner.deleteFileEntry(this.activity, file);
            MediaScanner.scanExistingFile(this.activity, file2);
            fromFile = Uri.fromFile(file);
            partCacheDir = FileUtils.getPartCacheDir(this.activity, fromFile);
            if (new File(partCacheDir).exists()) {
                // The old cache is deleted on a background thread, so the rename returns without
                // waiting for it.
                new FileDeleteThread(this, partCacheDir).start();
            }
        }
        // File objects are immutable, so fileNode still carries the old path here.
        RecentFilesManager.updateRecentFile(this.activity, fileNode, new LocalFile(file2.getPath()), isDirectory);
        FileActions.removeRecentFile(this.activity, fileNode.getPath());
    }

    /**
     * Deletes the whole tree under fileNode, then drops it from both recent-file lists. Any
     * failure is logged at debug level and rethrown as FileException; entries deleted before the
     * failure stay deleted.
     */
    @Override
    public final void delete(FileNode fileNode) throws FileException {
        try {
            deleteRecursively((File) fileNode, this.activity);
            RecentFilesManager.removeRecentFile(this.activity, fileNode, true, false);
            FileActions.removeRecentFile(this.activity, fileNode.getPath());
        } catch (Exception ex) {
            Log.d(activity.getPackageName()+" LocalFileDeleteException: ", ex.getMessage());
            throw new FileException(ex.getCause(), 0);
        }
    }

    /**
     * Hands the list to FileActions.shareFiles and turns a false result into FileException.
     */
    @Override
    public final void deleteFiles(ArrayList arrayList) throws FileException {
        if (!FileActions.shareFiles(this.activity, arrayList)) {
            throw new FileException(0);
        }
    }

    /**
     * Directories return without action. A file that FileActions cannot open shows a short toast
     * naming it and raises FileException.
     */
    @Override
    public final void openFile(Activity activity2, FileNode fileNode) throws FileException {
        if (!fileNode.isDirectory() && !FileActions.openFile(activity2, (LocalFile) fileNode)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.msg_cannot_open_file, new Object[]{fileNode.getName()}), 0).show();
            throw new FileException(0);
        }
    }

    @Override
    public final FileNode getRoot() {
        return RootProvider.getRoot(this.activity);
    }

    /**
     * A plain file counts as 1; a directory counts itself plus every descendant, through
     * countFilesRecursive.
     */
    @Override
    public final int getChildCount(FileNode fileNode) {
        if (fileNode.isDirectory()) {
            return countFilesRecursive((File) fileNode);
        }
        return 1;
    }

    /**
     * Only non-directories are editable.
     */
    @Override
    public final boolean isEditable(FileNode fileNode) {
        return !fileNode.isDirectory();
    }

    /**
     * ContainerFile children are cast to FileNode as they are, while LocalFile children are
     * wrapped in new LocalFile objects. Any other node type, or a listing that returns null, gives
     * an empty list.
     */
    @Override
    public final ArrayList listChildren(FileNode fileNode) {
        File[] listFiles;
        ArrayList arrayList = new ArrayList();
        if (fileNode instanceof ContainerFile) {
            File[] listFiles2 = ((ContainerFile) fileNode).listFiles();
            if (listFiles2 != null) {
                for (File fileNode2 : listFiles2) {
                    arrayList.add((FileNode) fileNode2);
                }
            }
        } else if ((fileNode instanceof LocalFile) && (listFiles = ((File) fileNode).listFiles()) != null) {
            for (File file : listFiles) {
                arrayList.add(new LocalFile(file.getPath()));
            }
        }
        return arrayList;
    }

    /**
     * Copies fileNode into directory str with copyRecursively and reports progress to
     * onCompletedListener, which may be null. The source is not deleted here; createFile does that
     * after calling this method.
     */
    @Override
    public final void moveFile(FileNode fileNode, String str, OnCompletedListener onCompletedListener) throws FileException {
        this.progressListener = onCompletedListener;
        // The cancelled flag is reset before each copy and stays set after a cancelled one.
        this.cancelled = false;
        File file = (File) fileNode;
        File file2 = new File(str);
        try {
            copyRecursively(file, file2);
        } catch (IOException e) {
            // The listener is cleared on both the failure path and the normal path, so a later
            // copy never reports to an old listener.
            this.progressListener = null;
            throw new FileException(e.getCause(), 0);
        }
        this.progressListener = null;
    }

    /**
     * Sets cancelled, which stops a copy running in moveFile at its next check; the next moveFile
     * clears the flag again.
     */
    @Override
    public final void refresh() {
        this.cancelled = true;
    }

    /**
     * Creates a subfolder named str inside fileNode and registers it with the media scanner. It
     * throws FileException if mkdir fails, for example when the folder already exists.
     */
    @Override
    public final void rename(FileNode fileNode, String str) throws FileException {
        File file = new File(fileNode.getPath(), str);
        if (file.mkdir()) {
            MediaScanner.scanExistingFile(this.activity, file);
            return;
        }
        throw new FileException(0);
    }
}
