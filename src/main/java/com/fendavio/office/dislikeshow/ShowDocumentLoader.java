/*
 * Framework-facing loader for show documents. It reports document type 304, detects file types
 * through ShowFileType and creates empty ShowDoc instances. One ShowDocumentImportListener is
 * exposed as both the import and the load listener. Neither load overload reads the file; each
 * posts a task that starts the ShowDocLoader held by the controller's document holder, if one is
 * set, and at once returns success with result code 0.
 */
package com.fendavio.office.dislikeshow;

import com.tf.common.api.Document;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.common.framework.documentloader.DocumentLoadTask;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFileType;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.ArrayList;
import java.util.List;

public final class ShowDocumentLoader implements DocumentLoader
{
    ShowActivity activity;

    private List importListeners;
    private List loadListeners;

    public ShowDocumentLoader(ShowActivity activity)
    {
        this.activity = activity;

        this.importListeners = new ArrayList();
        this.loadListeners = new ArrayList();

        // The same listener instance goes into both lists, so one object receives both the import
        // and the load callbacks.
        ShowDocumentImportListener listener = new ShowDocumentImportListener(activity);
        this.importListeners.add(listener);
        this.loadListeners.add(listener);
    }

    @Override
    public final int getDocumentType()
    {
        return 304;
    }

    @Override
    public final int getFileType(String file, RoBinary binary, DocumentSession session)
    {

        return ShowFileType.detect(file, session, binary);
    }

    @Override
    public final DocumentLoadResult load(Document doc, int filetype)
    {
        Integer resultCode = Integer.valueOf(0);
        activity.postToHandler(new Runnable()
        {
            @Override
            public final void run()
            {
                // Runs on the handler later; the owner must have been set by
                // ShowDocumentImportListener.loadEnd by then: if not yet, loadEnd starts it.
                ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
                if (owner != null) owner.startLoading();
            }
        });
        // resultCode is always 0 here, so the result is always marked successful and carries no
        // error object.
        return new DocumentLoadResult(resultCode.intValue() == 0, doc, filetype, resultCode, null);
    }

    @Override
    public final DocumentLoadResult load(Document doc, String file, int filetype)
    {
        Integer resultCode = Integer.valueOf(0);
        activity.postToHandler(new Runnable()
        {
            @Override
            public final void run()
            {
                // Same deferred start as the other overload; the file argument is not used.
                ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
                if (owner != null) owner.startLoading();
            }
        });
        return new DocumentLoadResult(resultCode.intValue() == 0, doc, filetype, resultCode, null);
    }

    @Override
    public final DocumentLoadTask createLoadTask(RoBinary binary, int filetype)
    {
        // No load task is offered; loading happens through the posted start instead.
        return null;
    }

    @Override
    public final String resolvePath(String path)
    {
        // Paths are returned unchanged.
        return path;
    }

    @Override
    public final Document createDocument()
    {
        return new ShowDoc();
    }

    @Override
    public final List getImportListeners()
    {
        return this.importListeners;
    }

    @Override
    public final List getLoadListeners()
    {
        return this.loadListeners;
    }

}
