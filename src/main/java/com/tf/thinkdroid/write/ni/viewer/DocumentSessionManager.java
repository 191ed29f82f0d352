/*
 * Tracks the state of one open Write document and decides how it is opened and where it is saved.
 * loadAndCacheDocumentInfo prepares the session cache directory and copies a file on an external
 * SD path into a session temp file. It then asks the native interface for the file type and either
 * shows a finish or password dialog or calls the native open. For plain text with no chosen
 * encoding, it samples the bytes and hands them to the activity's encoding dialog on the handler's
 * thread. The new, template, cached, online and backup flags set through the setters steer
 * template creation during loading and the answers of shouldUseDefaultSavePath and
 * shouldShowSaveAsDialog.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tf.common.i18n.EncodingDetector;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.IDocPassword;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class DocumentSessionManager {

    private static final boolean DEBUG = false;

    /**
     * Result codes from nativeInterface.getFileType. loadAndCacheDocumentInfo switches on them to
     * pick an open call, a password prompt or a finish dialog.
     */
    public static final int FILTER_TYPE_TXT = 0; 
    public static final int FILTER_TYPE_RTF = 1; 
    public static final int FILTER_TYPE_DOC = 2; 
    public static final int FILTER_TYPE_DOCX = 3; 
    public static final int FILTER_TYPE_GLOSSARY = 4; 
    public static final int FILTER_TYPE_RTF_ENCRYPTED = 5; 
    public static final int FILTER_TYPE_DOC_ENCRYPTED = 6; 
    public static final int FILTER_TYPE_DOCX_ENCRYPTED = 7; 
    public static final int FILTER_TYPE_RTF_CRACKED = 8; 
    public static final int FILTER_TYPE_DOC_CRACKED = 9;  
    public static final int FILTER_TYPE_DOCX_CRACKED = 10; 
    public static final int FILTER_TYPE_RTF_INVALID_VERSION = 11; 
    public static final int FILTER_TYPE_DOC_INVALID_VERSION = 12; 
    public static final int FILTER_TYPE_DOCX_INVALID_VERSION = 13; 
    public static final int FILTER_TYPE_HTML = 14; 
    public static final int FILTER_TYPE_DRM = 15; 
    public static final int FILTER_TYPE_UNKNOWN = 16; 
    public static final int FILE_NOT_EXIST = 17; 
    
    /**
     * Text encoding used when opening a TXT file. While it is null, loading detects the bytes and
     * asks the user through the encoding dialog instead of opening.
     */
    String encoding;
    int fileType;
    /**
     * Read-only view of a text file that stays open for the encoding dialog until resetRoBinary
     * disposes it.
     */
    FileRoBinary roBinary;
    private static final String TAG = "DocumentSessionManager";
    protected final static String CACHE_ID_TOUCHED = "touched";

    DocumentSession session;
    
    private boolean isSaving;
    private boolean isSaveOnline;
    private boolean isModified;
    private boolean isTemplateFile;
    private boolean isNewFile;
    private boolean isCachedFile;
    private boolean isBoardFile;
    private boolean isBackupFile;
    private boolean isChartLoading;
    private boolean isOnlineFile;
    private String mRealPath;
    private String fileName;
    /**
     * File at the session's rawFilePath attribute. Whether it exists decides cache deletion and
     * template creation during loading.
     */
    private File orgFile;
    
    AbstractWriteActivity activity;
    private WriteInterface nativeInterface;
    WriteDocument document;
    private Handler handler;
    
    /**
     * Created lazily by getPasswordDialog, always on the UI thread.
     */
    IDocPassword mPasswordDialog;

    /**
     * Only stores its collaborators; nothing is read or opened until loadAndCacheDocumentInfo
     * runs.
     */
    public DocumentSessionManager(AbstractWriteActivity activity, WriteInterface inf, WriteDocument document, DocumentSession session, Handler handler) {
        this.activity = activity;
        this.document = document;
        this.session = session;
        this.handler = handler;
        this.nativeInterface = inf;
    }
    
    public File createTempFile(String prefix, String suffix) {
        return session.createTempFile(prefix, suffix);
    }
    
    void onDocumentOpened() {
        
    }
    
    void onDocumentStopped() {
    }
    
    void onDocumentSessionEnded() {
    }
    
    public boolean isSaving() {
        return isSaving;
    }
    
    public void setSaving(boolean isSaving) {
        this.isSaving = isSaving;
    }
    
    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }
    
    public boolean isModified() {
        return isModified;
    }
    
    public void setSaveOnline(boolean isSaveOnline) {
        this.isSaveOnline = isSaveOnline;
    }
    
    public boolean isSaveOnline() {
        return isSaveOnline;
    }
    
    private boolean readDocumentInfo() {

        
        return true;
    }
    
    public void writeDocumentInfo() {

    }
    
    private void loadPreferences() {
         
    }
    
    private void savePreferences() {
        
    }
    
    private void checkDocumentCaches() {
    }

    /*
     * Loads and caches the document info.
     */
    public void loadAndCacheDocumentInfo()  {
        loadPreferences();
        
        // A failure to create the cache directory is only logged, and loading continues.
        String cachePath = session.getCacheDirPath();
        File tmpDir = new File(cachePath);
        if (tmpDir.exists() == false) {
            if (tmpDir.mkdirs() == false) {
                Log.w(TAG, "Failed to make static base directory.");
            }
        }
        // The session must carry this attribute, because new File with a null path throws
        // NullPointerException.
        String filePath = (String)session.getAttribute("rawFilePath");
        
        orgFile = new File(filePath);
        // With the original file gone, cached data no longer matches it, so the cache is cleared
        // (deleteDocumentCache keeps encoding.txt).
        if(!orgFile.exists()) {
            deleteDocumentCache();
        }
        
        // Files on an external SD path are copied into a session temp file, and filePath is
        // pointed at the copy so every later step works on the copy.
        if(activity.isExternalSdPath(filePath)) {
            
            InputStream is = null;
            OutputStream outs = null;
            
            try {
                String ext = FileUtils.getPathExtension(filePath);
                // A new document is created from the template before it is copied inward.
                if (isNewFile && orgFile.exists() == false) {
                    createTemplateNewFile(filePath);
                }
                is = new FileInputStream(orgFile);
                
                // A doc, docx or rtf file gets a temp copy with a null suffix, while any other
                // extension is passed through to createTempFile.
                if (ext!=null && (ext.equalsIgnoreCase("doc")||ext.equalsIgnoreCase("docx")||ext.equalsIgnoreCase("rtf"))) 
                    ext = null;

                File innerFile = createTempFile("seltatec", ext);
                outs = new FileOutputStream(innerFile);

                FileUtils.copyStream(is, outs);
                
                filePath = innerFile.getAbsolutePath();
                
            } catch(IOException e) {
                // A failed copy ends loading with no dialog; the finally block still closes
                // whichever streams were opened.
                return;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outs != null) {
                    try {
                        outs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A new document is created from the template.
        if (isNewFile && orgFile.exists() == false) {
            // On the external path, a template created above already exists, so this is skipped;
            // otherwise the template is written straight to filePath.
            createTemplateNewFile(filePath);
        }
        
        // Native detection runs on the possibly redirected path, and every branch below depends on
        // its result.
        fileType = nativeInterface.getFileType(document, filePath);
        
        // Final copy of the path for the posted runnable, since filePath is reassigned.
        final String openPath = filePath;
        switch (fileType) {
            case FILE_NOT_EXIST: {
                activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(com.estrong.office.document.editor.global.R.string.msg_failed_to_open));
                return;
            }
            case FILTER_TYPE_RTF_ENCRYPTED: case FILTER_TYPE_DOC_ENCRYPTED: case FILTER_TYPE_DOCX_ENCRYPTED: { // pop up dialog
                // Old way: this thread blocks on the dialog's getPassword and opens directly, and
                // a null password finishes the activity. New way: showPasswordDialog is posted to
                // the handler and loading returns, leaving the open to the activity.
                if (activity.isOldPasswordDialogWay()) {
                    String password = getPasswordDialog().getPassword(filePath, false);
                    if (password == null) { activity.finish(); return; }
                    writeDocumentInfo();
                    // The work directory is passed with a trailing slash appended.
                    nativeInterface.open(document, filePath, password, fileType, null, session.getWorkDirPath() + "/", true);
                    return;
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showPasswordDialog(openPath);
                        }
                    });
                    return;
                }
            } 
            case FILTER_TYPE_RTF_CRACKED:
            case FILTER_TYPE_DOC_CRACKED:
            case FILTER_TYPE_DOCX_CRACKED: { // Cracked files are not supported
                activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(com.estrong.office.document.editor.global.R.string.write_unsupported_file_type));
                return;
            } 
            case FILTER_TYPE_RTF_INVALID_VERSION:
            case FILTER_TYPE_DOC_INVALID_VERSION:
            case FILTER_TYPE_DOCX_INVALID_VERSION: {
                activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(com.estrong.office.document.editor.global.R.string.msg_invalid_version));
                return;
            }
            case FILTER_TYPE_HTML:
            case FILTER_TYPE_UNKNOWN: {
                // .txt files recognized as FILTER_TYPE_HTML are opened as FILTER_TYPE_TXT
                if (fileType == FILTER_TYPE_HTML && (filePath.endsWith(".txt") || filePath.endsWith(".TXT"))) {
                    fileType = FILTER_TYPE_TXT;
                    // Breaking, rather than returning, lets the file continue to the text-open
                    // branch below with type TXT.
                    break;
                } else {
                    activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(com.estrong.office.document.editor.global.R.string.msg_invalid_format));
                    return;
                }
            }
            case FILTER_TYPE_DRM: {
                // The app name is substituted into the localized message before it is shown.
                String msg = String.format(activity.getString(com.estrong.office.document.editor.global.R.string.msg_secured_document_not_supported), activity.getString(com.estrong.office.document.editor.global.R.string.app_name));
                if (msg != null) {
                    activity.showFinishMsgDialog(activity.getApplicationName(), msg);
                }
                return;
            }
            default:
                break;
        }
        
        // Non-text types open with an empty password and no encoding.
        if (fileType != FILTER_TYPE_TXT) {
            writeDocumentInfo();

            nativeInterface.open(document, filePath, "", fileType, null, session.getWorkDirPath() + "/", true);
        } else {

            if (encoding != null) {
                writeDocumentInfo();

                // Text with a known encoding opens with a null password.
                nativeInterface.open(document, filePath, null, fileType, encoding, session.getWorkDirPath() + "/", true);
            } else {
                roBinary = FileRoBinary.create(new File(filePath));

                int size = roBinary.getSize();
                final EncodingDetector encodingDetector = new EncodingDetector();

                // Only a prefix is sampled for large files. For example, a 10,000-byte file has
                // bytes 0 to 499 analyzed, while a 300-byte file is read as a whole stream.
                if (500 < size) {
                    encodingDetector.analyze(roBinary.getBytes(0, 500));
                } else {
                    InputStream is = roBinary.getInputStream();
                    try {
                            encodingDetector.analyzeStream(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The dialog runs on the handler's thread with roBinary, which stays open until
                // resetRoBinary is called.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTextEncodingDialog(roBinary, document);
                    }
                });
            }
        }
    } 
    
    /**
     * Uses the path of the session URI unless the intent carries local_contenturi_realpath, which
     * then takes precedence.
     */
    public String getFilePath() {
        String path = Uri.parse(session.getUriString()).getPath();
        String realPath = activity.getIntent().getStringExtra("local_contenturi_realpath");
        if (realPath != null)
            path = realPath;
        
        return path;
    }
    
    public Uri getUri() {
        return Uri.parse(session.getUriString());
    }

    /**
     * On the main thread the dialog is made directly. On any other thread, creation is posted to
     * the UI thread and this thread waits on the latch; the nested call there takes the
     * main-thread branch. If the wait is interrupted, the interruption is logged and the field may
     * still be null on return.
     */
    public IDocPassword getPasswordDialog() {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (mPasswordDialog == null) {
                mPasswordDialog = activity.getPasswordDialog();
            }
        } else {
            if (mPasswordDialog == null) {
                // Count of one, released by the UI runnable once the field is set.
                final CountDownLatch signal = new CountDownLatch(1) ;
                activity.runOnUiThread(new Runnable() {   // Creating dialog should be on main(UI) thread
                    public void run() {
                        mPasswordDialog = getPasswordDialog();
                        signal.countDown();
                    }
                });

                try {
                    signal.await();
                } catch (InterruptedException e) {
                    Log.i(TAG, e.getMessage(), e);
                }
            }
        }
        return mPasswordDialog;
    }
    
    public int getFileType() {
        
        return fileType;
    }
    
    /**
     * True when the intent came from EMAIL, when the path holds any listed marker or lacks
     * storage/emulated/0, or when any of the new, template, online or cached flags or the
     * is_cachefile extra is set. For example, /storage/emulated/0/Documents/a.docx opened with no
     * flags gives false.
     */
    public boolean shouldUseDefaultSavePath() {
        Intent startIntent = activity.getIntent();
        
        Bundle bundle = startIntent.getExtras();
        if (bundle != null) {
            String intentFrom = bundle.getString("intentFrom");
            if (intentFrom != null && intentFrom.equals("EMAIL")) {
                return true;
            }
        }
        
        String currentPath = getFilePath();
        // External means only that the literal substring appears somewhere in the path.
        boolean isExternalPath = currentPath.contains("storage/emulated/0");

        if (currentPath.contains("android.email") || currentPath.contains("data/data")
            || currentPath.contains("com.google.android.apps.docs")
            || currentPath.contains("cache/provider_files")
            || !isExternalPath
            || isNewFile || isTemplateFile || isOnlineFile || isCachedFile
            || startIntent.getBooleanExtra("is_cachefile", false)) {
            return true;
        }

        return false;
    }

    /**
     * Like shouldUseDefaultSavePath, but it recognizes more external roots and also returns true
     * for backup files and every RTF type. A cached file counts here only when no real path was
     * supplied.
     */
    public boolean shouldShowSaveAsDialog() {
        Intent startIntent = activity.getIntent();
        
        Bundle bundle = startIntent.getExtras();
        if (bundle != null) {
            String intentFrom = bundle.getString("intentFrom");
            if (intentFrom != null && intentFrom.equals("EMAIL")) {
                return true;
            }
        }
        
        String currentPath = getFilePath();

        if (currentPath.contains("android.email")) {
            return true;
        }
        
        boolean isRtf = false;
        // Any RTF variant, including encrypted, cracked and invalid-version, forces the dialog.
        if (fileType == DocumentSessionManager.FILTER_TYPE_RTF || 
            fileType == DocumentSessionManager.FILTER_TYPE_RTF_CRACKED ||
            fileType == DocumentSessionManager.FILTER_TYPE_RTF_ENCRYPTED || 
            fileType == DocumentSessionManager.FILTER_TYPE_RTF_INVALID_VERSION )
            isRtf = true;
        boolean isLocalCache = isCachedFile;
        // A cached file whose real path came in the intent is treated as not locally cached.
        if (startIntent.getStringExtra("local_contenturi_realpath") != null) {
            isLocalCache = false;
        }

        // the device's own storage, where the environment keeps it and its public folders (storage/emulated/0 on a phone)
        boolean isExternalSdPath = currentPath.contains("storage/emulated/0")
                || currentPath.startsWith(android.os.Environment.getExternalStorageDirectory().getPath() + "/")
                || currentPath.startsWith(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS).getParent() + "/");
        // For example, /storage/emulated/0/a.doc of type DOC with no flags set gives false, while
        // the same path as type RTF gives true.
        return (currentPath.contains("android.email") || currentPath.contains("data/data")
                || currentPath.contains("com.google.android.apps.docs")
                || currentPath.contains("cache/provider_files")
            || !isExternalSdPath
            || isNewFile || isTemplateFile || isOnlineFile || isBackupFile
            || isLocalCache
            || startIntent.getBooleanExtra("is_cachefile", false)
                            || isRtf );
    }

    /**
     * Deletes the top-level files of the cache directory except encoding.txt, logging each failed
     * delete. If the directory is missing, listFiles returns null, and the resulting exception is
     * caught and logged.
     */
    public void deleteDocumentCache() {
        final String cachePath = session.getCacheDirPath();
        try {
            final File tmpDir = new File(cachePath);
            final File[] files = tmpDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equals("encoding.txt"))
                    continue;
                if (!files[i].delete()) {
                    Log.w(TAG, "Failed to delete cache files.");
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }
    
    public String getFilename() {
        return fileName;
    }
    
    public void setFileName(String name) {
        fileName = name;
    }
    
    public void setFileType(int type){
        fileType = type;
    }
    public String getCachedFileRealpath() {
        return mRealPath;
    }
    public void setCachedFileRealpath(String path) {
        mRealPath = path;
    }
    
    public boolean isCachedFile() {
        return isCachedFile;
    }
    public void setCachedFile(boolean isCachedFile) {
        this.isCachedFile = isCachedFile;
    }
    
    public DocumentSession getDocumentSession() {
        return session;
    }
    /**
     * Also sets the activity intent's data to the new session URI, keeping the intent consistent
     * with the session.
     */
    public void setNewDocumentSession(DocumentSession session){
        this.session = session;
        activity.getIntent().setData(Uri.parse(session.getUriString()));
    }
    
    /**
     * Disposes the view and nulls it, so later calls do nothing until a new one is created.
     */
    public void resetRoBinary() {
        if (roBinary != null) {
            roBinary.dispose();
            roBinary = null;
        }
    }
    
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    
    public boolean isTemplateFile() {
        return isTemplateFile;
    }

    public void setTemplateFile(boolean isNewFile) {
        this.isTemplateFile = isNewFile;
    }
    
    public boolean isNewFile() {
        return isNewFile;
    }

    public void setNewFile(boolean isNewFile) {
        this.isNewFile = isNewFile;
    }
    
    public boolean isBoardFile() {
        return isBoardFile;
    }
    
    public void setBoardFile(boolean f) {
        this.isBoardFile = f;
    }
    
    public boolean isBackupFile() {
        return isBackupFile;
    }
    
    public void setBackupFile(boolean f) {
        this.isBackupFile = f;
    }

    public boolean isChartLoading() {
        return isChartLoading;
    }
    
    public void setChartLoading(boolean f) {
        this.isChartLoading = f;
    }
    
    public boolean isOnlineFile() {
        return isOnlineFile;
    }
    
    public void setOnlineFile(boolean f) {
        this.isOnlineFile = f;
    }

    void updateDocument() {

    }

    /**
     * Writes the raw resource from getNewFielRawResId to the given path. An id of zero or less
     * creates no file, and an IOException deletes any partly written file.
     */
    private void createTemplateNewFile(String newFileName) {
        InputStream is = null;
        OutputStream os = null;
        File f = new File(newFileName);
        try {
            int templateId = activity.getNewFielRawResId();
            if (templateId > 0) {
                // The empty file is created before the resource is opened, so it exists even if
                // the copy never starts.
                f.createNewFile();
                is = activity.getResources().openRawResource(templateId);
            }
            if (is != null) {
                os = new FileOutputStream(f);
                StreamUtils.copy(is, os);
            } 
        } catch (IOException e) {
            e.printStackTrace();
            if (f.exists()==true) {
                f.delete();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
