/*
 * Saves a ShowDoc to a path on a background thread. saveDocument can back up an existing target
 * beside it, writes the document to a session temp file, applies DRM to that file when the loader
 * marks the document as a DRM file, and only then moves it over the target and records the
 * canonical path in the session. The afterSave callback is posted to the UI thread after every
 * attempt except a failed backup; errors are published as an error event.
 */
package com.fendavio.office.dislikeshow.doc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.SessionManager;
import com.tf.io.FileCheck;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFileType;
import com.tf.show.filter.ShowWriter;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.util.ShowDocUtils;
import com.tf.thinkdroid.common.concurrent.TFAsyncTask;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveDocumentTask extends TFAsyncTask {

    private Context context;
    /**
     * Posted to the UI thread after each save attempt that gets past the backup step, whether it
     * succeeded or not.
     */
    private Runnable afterSave;
    private DocumentSession session;
    /**
     * Optional; when null the document is never treated as a DRM file.
     */
    private ShowDocLoader host = null;



    /**
     * Expects document, path and backup flag (default true); with fewer than three params, or a
     * document or path of the wrong type, an IllegalArgumentException is published. Returns 0 on
     * success and null otherwise.
     */
    private Integer saveDocument(Object[] params) {
        Object result;
        String path = null;
        ShowDoc document = null;
        boolean backup = true;
        if (params.length > 2) {
            document = (params[0] instanceof ShowDoc) ? (ShowDoc) params[0] : null;
            path = (params[1] instanceof String) ? (String) params[1] : null;
            backup = (params[2] instanceof Boolean) ? (Boolean) params[2] : true;
        }

        if (document == null || path == null) {
            result = new IllegalArgumentException("Document and file path should be specified.");
        } else {
            FileOutputStream outputStream = null;
            boolean drm = false;
            if (host != null) {
                drm = host.getBoolean("drm_file", false);
            }
            if (!drm) {
                // Documents marked as DRM files are written without prepareForSave.
                ShowDocUtils.prepareForSave(document, true);
            }
            DocumentContext docContext = DocumentContext.getContext(document);
            // When the context has a session, the session manager's id is written into
            // document.info before writing.
            if (docContext.hasSession() == true) {
                SessionManager sessionManager = SessionManager.getInstance();
                if (sessionManager != null) {
                    String sessionID = sessionManager.getSessionId();
                    document.info.setSessionId(sessionID);
                }
            }
            File tempFile = null;
            File orgFile = null;
            File file = new File(path);
            // A failed backup returns null with no error event and no afterSave.
            if (backup && file.exists()) {
                try {
                    orgFile = backup(path);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Writing goes to a temp file first, so the target is replaced only after the write
            // has finished without error.
            tempFile = session.createTempFile("seltatec", null);
            try {
                outputStream = new FileOutputStream(tempFile);
                result = writeDocument(document, outputStream, path);
            } catch (Exception e) {
                result = e;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (drm) {
                // The DRM source is the fresh backup, else the last saved path in the session,
                // else the real path of the session binary's source file, in that order.
                if (orgFile == null) {
                    String orgSrc = (String) session.get("session.filepath");
                    if (orgSrc != null) {
                        orgFile = new File(orgSrc);
                        System.out.println(">> get DRM source path : " + orgSrc);
                    } else {
                        orgFile = new File(getDocumentPath(session));
                    }
                }
                DrmManager.getInstance().applyDrm(tempFile, orgFile);
            }
            try {
                // A failed move becomes the same IllegalArgumentException used for missing
                // arguments.
                if (!(result instanceof Throwable)) {
                    FileUtils.moveFile(tempFile, file);
                    session.put("session.filepath", file.getCanonicalPath());
                }
            } catch (IOException e) {
                result = new IllegalArgumentException("Document and file path should be specified.");
            }
        }

        if (afterSave != null) {
            ((Activity) context).runOnUiThread(afterSave);
        }

        if (result instanceof Integer) {
            return (Integer) result;
        } else if (result instanceof Throwable) {
            publishProgress(new FilterEvent[]{new FilterEvent((Throwable) result)});
            return null;
        } else {
            return null;
        }
    }

    /**
     * Copies the file at the path to its backup beside it and returns the backup. Backup name puts
     * ".bak" before the last dot: "a/deck.pptx" becomes "a/deck.bak.pptx"; with no dot, ".bak" is
     * appended.
     */
    public static File backup(String path) throws IOException {
        String bakFilePath = "";
        int dot = path.lastIndexOf(".");
        if (dot >= 0) {
            bakFilePath = path.substring(0, dot);
            bakFilePath += ".bak" + path.substring(dot);
        } else
            bakFilePath = path + ".bak";
        File orgFile = new File(bakFilePath);
        FileUtils.copyFile(new File(path), orgFile);
        orgFile.setLastModified(System.currentTimeMillis());
        return orgFile;
    }

    /**
     * Takes the source file of the session's binary, which must be a FileRoBinary, turns it into a
     * decoded file URI string and resolves its real path, returning null if that fails.
     */
    private static String getDocumentPath(DocumentSession session) {
        RoBinary binary = session.getBinary();
        File file = ((FileRoBinary) binary).srcFile;

        String path = Uri.decode(Uri.fromFile(file).toString());
        FileCheck fileCheck = new FileCheck(path);
        try {
            return fileCheck.getRealPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SaveDocumentTask(DocumentSession session, Runnable run, Context context, ShowDocLoader host) {
        super();
        this.session = session;
        this.afterSave = run;
        this.context = context;
        this.host = host;
    }

    /**
     * Picks the writer from ShowFileType.getType(path); exceptions from write propagate, and the 0
     * returned marks success for saveDocument.
     */
    private Object writeDocument(ShowDoc document, OutputStream os, String path) throws IOException {
        int type = ShowFileType.getType(path);
        ShowWriter writer = ShowWriterFactory.createWriter(document, session, type);

        try {
            writer.write(os, path, type);
        } catch (Exception e) {
            throw e;
        }

        return 0;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveDocument(params);
    }
}
