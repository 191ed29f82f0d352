/*
 * Prepares a workbook for saving and writes it. saveDocument stamps the document summary: last
 * saved date, last author, revision plus one, and author when the document is new. It keeps the
 * previous date, author and revision in fields, then hands the filter id and path to a SaveTask
 * that it creates lazily. writeWithFilter picks an XLS or XLSX writer from the filter id and runs
 * it against the given file.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.SessionManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.io.FileCheck;
import com.tf.io.custom.provider.local.LocalFileObject;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public abstract class SaveAction extends TitledEditorAction {
    protected static void reset() {
        
    }
    
    /**
     * Holds the document's last author as it was before the current save, read in saveDocument.
     */
    private String savedFileName;
    
    /** date의 caching용 */
    private Date savedDate;
    
    /** revision number의 caching용 */
    private int saveCount; 
    
    /** 저장시 사용하게 되는 task */
    protected SaveTask saveTask;
    
    public SaveAction(TFActivity context, int saveActionId, int saveAsActionId, CalcControl[] contents) {
        super(context, saveActionId, saveAsActionId, null);
    }
    
    /**
     * Moves src to dest, falling back to copy-then-delete when rename fails. After a rename the
     * timestamp is updated where supported. Any existing dest is deleted first. Returns false only
     * when the copy throws.
     */
    static boolean moveOrCopyFile(File src, File dest) {
        if(dest.exists()) {
            dest.delete();
        }

        // try to rename
        boolean couldRename = src.renameTo(dest);
        if (couldRename) {
            dest.setLastModified(System.currentTimeMillis());
            return true;
        } else {
            // Fallback when the rename fails, for example across file systems: the bytes are
            // streamed from src into dest.
            BufferedInputStream in = null;
            BufferedOutputStream out = null;

            try {
                in = new BufferedInputStream(new FileInputStream(src));
                out = new BufferedOutputStream(new FileOutputStream(dest));

                StreamUtils.copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A copy failure leaves src in place; src is deleted only after the copy completes
                // without an exception.
                return false;
            } finally {
                StreamUtils.closeQuietly(in);
                StreamUtils.closeQuietly(out);

            }

            // 원본 파일 삭제
            src.delete();
        }
        return true;
    }

    /**
     * Builds a filter context for the target file and stores the workbook under the key "book"
     * before the writer is chosen.
     */
    protected static boolean writeWithFilter(CVBook workbook, int filterId, File file, DocumentSession session) {
        com.tf.spreadsheet.filter.FileFilterContext flch = new com.tf.spreadsheet.filter.FileFilterContext(new FileCheck(new LocalFileObject(file)));
        flch.put("book", workbook);

        com.tf.spreadsheet.filter.FileFilter writer;

        // Only ids 252 (XLS writer) and 254 (XLSX writer) are accepted. Any other id throws
        // IllegalArgumentException before anything is written.
        switch (filterId) {
            case 252:
                writer = com.tf.calc.doc.dex.FilterFactory.getInstance().createXlsWriter(false, session);
                break;

            case 254:
                writer = com.tf.calc.doc.dex.FilterFactory.getInstance().createCalcXlsxWriter(session);
                break;

            default:
                throw new IllegalArgumentException("unsupported filter id: " + filterId);
        }

        writer.setFileFilterContext(flch);

        // The result is whatever the chosen writer's doFilter reports.
        boolean saved = writer.doFilter();
        return saved;
    }
    
    protected final void saveDocument(final int saveFileFilter, final String filePath, final Runnable saveCallback) {
        final CalcEditorActivity activity = getEditorActivity();

        // Listeners receive beforeSave before any summary field is changed.
        firePropertyChange(activity, "beforeSave", null, null);

        com.tf.spreadsheet.doc.DocumentSummary documentSummary = activity.getBook().getSummary();

        long now = System.currentTimeMillis();

        // Each old value is copied into a field before the matching summary field is overwritten.
        savedDate = documentSummary.getLastSavedDate();
        documentSummary.setLastSavedDate(new Date(now));

        SessionManager sessionManager = SessionManager.getInstance();
        savedFileName = documentSummary.getLastAuthor();
        documentSummary.setLastAuthor(sessionManager.getUserName());

        // A missing revision counts as 0, so the first save writes revision 1; a stored revision
        // of 4 becomes 5.
        Integer saveCount = documentSummary.getRevision();

        if (saveCount == null) {
            saveCount = 0;
            this.saveCount = 0;
        }

        this.saveCount = saveCount;
        documentSummary.setRevision(saveCount + 1);

        // Only a document that the context marks as new gets its author set to the current user.
        DocumentContext dc = DocumentContext.getInstance(getEditorActivity().getBook());
        if (dc.isNew()) {
            documentSummary.setAuthor(sessionManager.getUserName());
        }

        // The SaveTask is created once per action instance and reused by every later save through
        // this action.
        if (saveTask == null) {
            saveTask = new SaveTask(this);
        }
        saveTask.start(saveFileFilter, filePath, null, false);
    }
}
