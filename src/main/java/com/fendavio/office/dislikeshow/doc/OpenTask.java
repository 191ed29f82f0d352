/*
 * Loads a presentation on a background thread and reports progress as FilterEvent objects
 * published as task progress. doInBackground passes its arguments to loadDocument, which either
 * builds a new document from a default master, a title layout, one slide and ten more layouts, or
 * calls openFile to read an existing file. When that read fails with code 1104 or 1004,
 * decryptBinary gets a password (stored, built-in, or typed into a dialog on the UI thread while
 * this thread waits on the task's monitor) and the read is retried on the decrypted data. Both
 * paths fill host.document, so the loader must have created it first.
 */
package com.fendavio.office.dislikeshow.doc;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.filter.crypto.CryptoFilter;
import com.tf.common.filter.crypto.PasswordCryptoFilter;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.show.doc.DocumentInfo;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.LayoutFactory;
import com.tf.show.filter.ShowFileType;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFilterFactory;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.util.SlideUtils;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.concurrent.TFAsyncTask;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;

public class OpenTask extends TFAsyncTask {

    /**
     * Set from the fifth argument in loadDocument and cast to ShowActivity or TFActivity wherever
     * it is used, so callers must pass such an activity.
     */
    Context context;
    /**
     * Written by decryptBinary or by PasswordDismissListener from the dialog; a non-null value
     * when a filter error is handled turns that error into code 1006.
     */
    String password;
    private ShowDoc document;
    /**
     * Supplies the document instance to fill; openFile also writes the document back to it when
     * the file is missing.
     */
    ShowDocLoader host;
    /**
     * Set by CancelPasswordListener and read by PasswordDismissListener to skip the wake-up.
     */
    boolean cancelled;

    OpenTask(ShowDocLoader doc) {
        this.host = doc;
    }


    /**
     * Expects session (left null if args[0] is some other type), path, default-mode flag,
     * read-only flag and context. Returns the document, or null after the failure has been
     * reported, either through the activity's onFilterError or as an error event.
     */
    private ShowDoc loadDocument(Object[] args) {
        Object result = null;
        try {
            DocumentSession session = null;
            String path = null;
            boolean isDefaultMode = false;
            boolean isReadOnly = false;
            if (args.length >= 3) {
                if (args[0] instanceof DocumentSession) {
                    session = (DocumentSession) args[0];
                }
                path = (String) args[1];
                isDefaultMode = (Boolean) args[2];
                isReadOnly = (Boolean) args[3];
                this.context = (Context) args[4];
            }
            // Only default mode without read-only builds an empty presentation in memory; every
            // other request goes to openFile.
            if (isDefaultMode && !isReadOnly) {
                document = host.document;
                if (DebugFlags.isDebug()) {
                    PerfMeasure.record("INIT_OPEN", OpenTask.class.getName() + ".loadDefaultMasterAndLayout-start");
                }
                // The master and title layout are added before the slide is created because the
                // slide is built from document.getDefaultLayout(document.getMaster()).
                LayoutFactory.prepare(document);
                Master master = LayoutFactory.createMaster(document);
                master.initDefault();

                document.add(master);
                Layout titleLayout = LayoutFactory.createLayout(SlideLayoutType.TITLE, master);
                titleLayout.initDefault();

                document.add(titleLayout);

                if (DebugFlags.isDebug()) {
                    PerfMeasure.record("INIT_OPEN", OpenTask.class.getName() + ".loadDefaultMasterAndLayout-end");
                }

                ((TFActivity) context).statusHandler.setDocument(document);
                // Events go out in the order 1, 2 with total 1, 3, 5 for the new slide at index 0,
                // then 6, each total taken from the slide count (1 here); the status handler gets
                // the document before any of them.
                publishProgress(new FilterEvent[]{new FilterEvent(1, document)});
                FilterEvent event = new FilterEvent(2, document);
                event.total = 1;
                publishProgress(new FilterEvent[]{event});
                Slide slide = SlideUtils.createSlide(document, document.getDefaultLayout(document.getMaster()));
                document.add(slide);

                publishProgress(new FilterEvent[]{new FilterEvent(3, document)});

                event = new FilterEvent(5, slide, 0);
                event.total = document.getSlideCount();

                publishProgress(new FilterEvent[]{event});

                // The ten extra layouts are added only after event 5, so that event's slide count
                // covers the single new slide.
                initLayouts(document);

                event = new FilterEvent(6, document);
                event.total = document.getSlideCount();
                publishProgress(new FilterEvent[]{event});

                // A fresh DocumentInfo is set because no reader supplies one in this branch.
                document.info = new DocumentInfo();

                result = document;
            } else {
                result = openFile(session, path, isReadOnly);
            }
        } catch (Throwable e) {
            result = e;
        }

        // Success is reported as event 9 with a null payload.
        if (result instanceof ShowDoc) {
            publishProgress(new FilterEvent[]{new FilterEvent(9, null)});
            return (ShowDoc) result;
        } else if (result instanceof ShowFilterException) {
            // Code 1012 goes to the activity unchanged; any other code becomes 1006 when a
            // password had been set, so a wrong password is reported as 1006 whatever the reader
            // said.
            int errorType = ((ShowFilterException) result).errorCode;
            switch (errorType) {
                case 1012:
                    ((ShowActivity) context).onFilterError(new FilterEvent((ShowFilterException) result));
                    break;
                default:
                    if (password != null) {
                        ((ShowFilterException) result).errorCode = 1006;
                        ((ShowActivity) context).onFilterError(new FilterEvent((ShowFilterException) result));
                    } else {
                        ((ShowActivity) context).onFilterError(new FilterEvent((ShowFilterException) result));
                    }
            }
        } else if (result instanceof Throwable) {
            // Any other Throwable, such as the FileNotFoundException from openFile, is published
            // as an error event instead.
            publishProgress(new FilterEvent[]{new FilterEvent((Throwable) result)});
        }
        return null;
    }

    /**
     * Returns a decrypted copy of the session's binary, the source binary itself when the filter
     * has option 2, or null when the password fails or decryption throws. OOXML always asks for a
     * password, BINARY checks filter support and the built-in password first, and any other type
     * gets no filter, so it returns null after the password step.
     */
    private RoBinary decryptBinary(ShowFileType type) throws ShowFilterException {
        DocumentSession session = DocumentContext.getSession(document);
        DocumentContext ctx = DocumentContext.getContext(document);
        RoBinary binary = session.getBinary();
        boolean inputPassword = false;
        CryptoFilter filter = null;
        if (type == ShowFileType.OOXML) {
            filter = new PasswordCryptoFilter(binary, session);
            inputPassword = true;
        } else if (type == ShowFileType.BINARY) {
            filter = new PasswordCryptoFilter(binary, session, true);
            // An unsupported binary filter is released and reported as code 1006 without
            // prompting.
            if (!filter.isSupported()) {
                binary.release();
                throw new ShowFilterException(1006);
            }
            // try the built-in default password before asking the user
            if (filter.verifyPassword("/01Sam Sample/01")) {
                password = "/01Sam Sample/01";
            } else {
                inputPassword = true;
            }
        } else {
            inputPassword = true;
        }
        // Blocks this background thread until the dialog dismiss listener notifies; a stored
        // password is used without a prompt or a wait.
        if (inputPassword) {
            password = ctx.getPassword();
            ShowActivity showActivity = (ShowActivity) context;
            if (password == null) {
                // PasswordPromptTask builds the dialog on the UI thread; this method must
                // therefore run on a worker thread, since the wait below would otherwise block the
                // thread that has to show the dialog.
                showActivity.runOnUiThread(new PasswordPromptTask(this, showActivity));
                // released by the password dialog when it is dismissed
                synchronized (this) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Stores the chosen password, which may be null, in the same context the stored-password
        // check reads from.
        ctx.setPassword(password);
        RoBinary decrypted;
        try {
            // A password from the context or dialog is verified here; a wrong one, or no filter at
            // all, releases the binary and returns null. The built-in password was verified
            // already and skips this check.
            if (inputPassword && (filter == null || !filter.verifyPassword(password))) {
                binary.release();
                return null;
            }
            // Without option 2 the decrypted copy replaces the source, which is released; with
            // option 2 the source binary is returned and stays open.
            if (!filter.hasOption(2)) {
                decrypted = filter.decrypt();
                binary.release();
            } else {
                decrypted = binary;
            }
        } catch (Throwable e) {
            binary.release();
            return null;
        }
        try {
            // The balloon is posted here because openFile skips its own post after any decryption
            // attempt.
            showDropboxBalloon();
            return decrypted;
        } catch (Throwable e) {
            decrypted.release();
            return null;
        }
    }

    /**
     * Reads the binary into the shared document with a reader chosen by the factory. The forwarder
     * is removed in finally, so a failed read leaves no listener behind, and a failure to get
     * document info is only printed, never failing the load.
     */
    private void readDocument(RoBinary binary) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        ShowReader reader = ShowFilterFactory.createReader(binary, DocumentContext.getSession(document));
        if (DebugFlags.isDebug()) {
            DebugFlags.log("OpenTask", "#reader ::  " + reader);
        }
        FilterEventForwarder filterEventListener = new FilterEventForwarder(this);
        reader.addListener(filterEventListener);
        try {
            reader.read(binary, document);
        } finally {
            reader.removeListener(filterEventListener);

        }

        try {
            document.info = reader.getDocumentInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file at path into host.document, retrying once through decryptBinary when the
     * first read fails with code 1104 (treated as OOXML) or 1004 (treated as binary). Rethrows the
     * first error unless the retry succeeds, or throws code 1012 when no usable binary came back,
     * and on success records the file type and loaded state.
     */
    private ShowDoc openFile(DocumentSession session, String path, boolean isReadOnly) throws Exception {
        boolean decrypted = false;
        boolean skipInit = false;

        if (session == null) {
            throw new NullPointerException("DocumentSession is null");
        }

        AutoTestMonitor.startLoading();

        DebugFlags.log("OpenTask", "#open ::  " + path);
        ShowLog.debug(" open !!! ");
        long loadStartTime = System.currentTimeMillis();

        document = host.document;
        DocumentContext docContext = DocumentContext.getContext(document);
        ((TFActivity) context).statusHandler.setDocument(document);
        docContext.setReadOnly(isReadOnly);
        docContext.setReadOnlyMode(isReadOnly);
        File file = new File(path);
        // A missing file still has its display name and path stored in the context before
        // FileNotFoundException is thrown.
        if (!file.exists()) {
            host.document = document;
            docContext.setDisplayName(DocumentLoader.getInstance().getDisplayName(3, path));
            docContext.setFilePath(path);
            throw new FileNotFoundException();
        }
        RoBinary binary = session.getBinary();
        ShowLog.debug(" readDocument start !!! ");
        try {
            readDocument(binary);
        } catch (Exception e) {
            Exception error = e;
            if (e instanceof ShowFilterException) {
                int errorCode = ((ShowFilterException) e).errorCode;
                if (errorCode == 1104 || errorCode == 1004) {
                    ShowFileType type = null;
                    if (errorCode == 1104) {
                        type = ShowFileType.OOXML;
                    } else if (errorCode == 1004) {
                        type = ShowFileType.BINARY;
                    }

                    binary = decryptBinary(type);
                    if (binary != null) {
                        try {
                            readDocument(binary);
                            decrypted = true;
                            // The decrypted binary is put into the session under session.binary
                            // once the retry has read it.
                            session.put("session.binary", binary);
                        } catch (Exception e2) {
                            // A failed retry is only printed; decrypted stays false, so the
                            // original read error is rethrown.
                            e2.printStackTrace();
                        }
                    } else {
                        // With no usable binary the error becomes code 1012, which loadDocument
                        // passes to the activity unchanged.
                        error = new ShowFilterException(1012);
                    }
                    // Set for every decryption attempt, successful or not, so the balloon is not
                    // posted twice; decryptBinary posts it itself when it succeeds.
                    skipInit = true;
                }
            }
            if (!decrypted) {
                throw error;
            }
        }
        DebugFlags.log("OpenTask", "#taken time to load completely ::  " + (System.currentTimeMillis() - loadStartTime));

        // Detection uses the binary actually read, which after decryption is the decrypted one.
        docContext.setFileType(ShowFileType.detect(path, session, binary));
        docContext.setLoaded(true);
        AutoTestMonitor.reportLoadingTime(context);

        if (!skipInit) {
            showDropboxBalloon();
        }

        return document;
    }

    /** Hands a reader's event on through the task's progress (publishProgress is the task's own). */
    final void publishEvent(FilterEvent event) {
        publishProgress(new FilterEvent[]{event});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Returns the ShowDoc or null; loadDocument has already reported any failure.
        Object doc = loadDocument(params);
        return doc;
    }

    /**
     * Runs DropboxBalloonTask through the activity's handler instead of on this worker thread.
     */
    private void showDropboxBalloon() {
        ShowActivity activity = (ShowActivity) context;
        activity.getHandler().post(new DropboxBalloonTask(this, activity));
    }

    /**
     * Creates ten more layouts on the document's master and adds each one after initDefault; the
     * array order is the order in which they are added.
     */
    private static void initLayouts(ShowDoc doc) {
        Master master = doc.getMaster();

        Layout layout[] = new Layout[10];

        layout[0] = LayoutFactory.createLayout(SlideLayoutType.TITLE_AND_OBJECT, master);
        layout[1] = LayoutFactory.createLayout(SlideLayoutType.SECTION_HEADER, master);
        layout[2] = LayoutFactory.createLayout(SlideLayoutType.TWO_OBJECTS, master);
        layout[3] = LayoutFactory.createLayout(SlideLayoutType.TWO_TEXT_AND_TWO_OBJECTS, master);
        layout[4] = LayoutFactory.createLayout(SlideLayoutType.TITLE_ONLY, master);
        layout[5] = LayoutFactory.createLayout(SlideLayoutType.BLANK, master);
        layout[6] = LayoutFactory.createLayout(SlideLayoutType.TITLE_OBJECT_AND_CAPTION, master);
        layout[7] = LayoutFactory.createLayout(SlideLayoutType.PICTURE_AND_CAPTION, master);
        layout[8] = LayoutFactory.createLayout(SlideLayoutType.VERTICAL_TEXT, master);
        layout[9] = LayoutFactory.createLayout(SlideLayoutType.VERTICAL_TITLE_AND_TEXT, master);

        for (int i = 0; i < 10; i++) {
            layout[i].initDefault();

            doc.add(layout[i]);
        }
    }

}
