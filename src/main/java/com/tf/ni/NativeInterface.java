/*
 * Routes document events from the engine to the right NativeDocument on the main thread. A caller
 * registers a document with setActiveDocument. fireEvent then resolves the event's id through
 * getDocument, wraps dispatch in a Runnable, and either runs it at once or posts it to a
 * main-looper handler. The documents map and activeDocument are shared state guarded by this
 * object's lock, while dispatch itself runs without the lock. A document whose id is still
 * negative is adopted by the first event that names an unknown id, so setActiveDocument has to
 * come before the engine's first event for that document, or the event is dropped.
 */
package com.tf.ni;

import android.os.Handler;
import android.os.Looper;

/**
 * The process-wide bridge to the document engine: one instance, set by the first editor that
 * needs it, and the documents it serves by id. The engine reports what happens to a document as
 * NativeEvent codes through fireEvent, which calls that document back on the main thread.
 */
public class NativeInterface {
    /**
     * Read and written only under the class lock; getInstance returns null until setInstance has
     * been called.
     */
    private static NativeInterface instance;

    /**
     * Bound to the main looper when the object is built, so posted calls run on the main thread
     * whichever thread constructed this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by engine document id; an entry stays until removeDocument drops it.
     */
    private final java.util.Map<Integer, NativeDocument> documents = new java.util.HashMap<>();
    private NativeDocument activeDocument;

    public static synchronized NativeInterface getInstance() {
        return instance;
    }

    public static synchronized void setInstance(NativeInterface nativeInterface) {
        instance = nativeInterface;
    }

    public synchronized void setActiveDocument(NativeDocument document) {
        activeDocument = document;
        // A negative id means the engine has not assigned one yet, so such a document is kept only
        // as activeDocument and is mapped later by getDocument.
        if (document != null && document.getDocId() >= 0) {
            documents.put(document.getDocId(), document);
        }
    }

    public synchronized NativeDocument getActiveDocument() {
        return activeDocument;
    }

    /** The document of the id: the active one takes the id the engine gave it when it opened. */
    protected synchronized NativeDocument getDocument(int docId) {
        NativeDocument document = documents.get(docId);
        // Only an active document that has no id yet is adopted. Example: the active document has
        // id -1 and an event for id 7 arrives, so the document becomes 7 and is mapped; a later
        // event for an unknown id 8 then finds nothing.
        if (document == null && activeDocument != null && activeDocument.getDocId() < 0) {
            activeDocument.setDocId(docId);
            documents.put(docId, activeDocument);
            document = activeDocument;
        }
        return document;
    }

    /** Sets the colour around the pages of the document's view; the engine of each type draws it. */
    public void setDocumentViewBackgroundColor(int docType, int docId, int color) {
    }

    protected synchronized void removeDocument(int docId) {
        documents.remove(docId);
    }

    /** Calls the document back with the event, on the main thread (at once when already on it). */
    public void fireEvent(final int docId, final int event, final int arg1, final int arg2, final int arg3) {
        // The lookup runs under the lock, but the callback below runs outside it.
        final NativeDocument document = getDocument(docId);
        // Events for an id with no document are discarded without any callback.
        if (document == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                dispatch(document, event, arg1, arg2, arg3);
            }
        };
        // On the main thread the callback runs inline, before fireEvent returns; from other
        // threads the handler queues calls and runs them in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
    }

    /** The events that every kind of document has; the engine of a kind adds its own. */
    protected void dispatch(NativeDocument document, int event, int arg1, int arg2, int arg3) {
        // Open and save events share three callbacks, told apart by the filter constant, and arg1
        // to arg3 pass through unchanged; codes not listed here fall to default and do nothing.
        switch (event) {
            case NativeEvent.EVENT_DOCUMENT_BEGIN_OPENING:
                document.onFilterStarted(NativeDocument.FILTER_OPEN, arg1, arg2, arg3);
                break;
            case NativeEvent.EVENT_DOCUMENT_OPENING:
                document.onFiltering(NativeDocument.FILTER_OPEN, arg1, arg2, arg3);
                break;
            case NativeEvent.EVENT_DOCUMENT_OPENED:
                document.onFilterEnded(NativeDocument.FILTER_OPEN, arg1, arg2, arg3);
                break;
            case NativeEvent.EVENT_DOCUMENT_BEGIN_SAVING:
                document.onFilterStarted(NativeDocument.FILTER_SAVE, arg1, arg2, arg3);
                break;
            case NativeEvent.EVENT_DOCUMENT_SAVING:
                document.onFiltering(NativeDocument.FILTER_SAVE, arg1, arg2, arg3);
                break;
            case NativeEvent.EVENT_DOCUMENT_SAVED:
                document.onFilterEnded(NativeDocument.FILTER_SAVE, arg1, arg2, arg3);
                break;
            case NativeEvent.EVENT_ZOOM_CHANGED:
                document.onZoomChanged();
                break;
            case NativeEvent.EVENT_POSITION_SELECTED:
                document.onPositionSelected();
                break;
            case NativeEvent.EVENT_LOW_MEMORY:
                document.onLowNativeMemory();
                break;
            case NativeEvent.EVENT_ACTION_ERROR_HAPPENED:
                document.onActionErrorHappened(arg1, arg2);
                break;
            case NativeEvent.EVENT_UNDO_REDO:
                // arg1 non-zero becomes true; the id passed is the document's own, which after
                // getDocument equals the event's docId.
                document.onUndoRedo(arg1 != 0, document.getDocId());
                break;
            case NativeEvent.EVENT_DOCUMENT_MOVED:
                document.onMoved();
                break;
            case NativeEvent.EVENT_DOCUMENT_MOVED_BY:
                document.onMovedBy(arg1, arg2);
                break;
            case NativeEvent.EVENT_DOCUMENT_TEXT_SEARCH_SUCCEED:
                document.onTextSearchSucessed();
                break;
            case NativeEvent.EVENT_DOCUMENT_TEXT_SEARCH_FAILED:
                document.onTextSearchFailed();
                break;
            case NativeEvent.EVENT_DOCUMENT_NEXT_SEARCH_ITEM:
                // For both search-step callbacks, a non-zero arg1 becomes true.
                document.onNextTextSearchItem(arg1 != 0);
                break;
            case NativeEvent.EVENT_DOCUMENT_PREVIOUS_SEARCH_ITEM:
                document.onPreviousTextSearchItem(arg1 != 0);
                break;
            case NativeEvent.EVENT_PASTED:
                document.onPasted();
                break;
            case NativeEvent.EVENT_DOCUMENT_RENDERED:
                document.onRendered();
                break;
            case NativeEvent.EVENT_DOCUMENT_MODIFIED:
                document.onDocumentModified();
                break;
            case NativeEvent.EVENT_DOCUMENT_CREATED:
                document.onDocumentCreated(arg1);
                break;
            case NativeEvent.EVENT_FONT_DELAY_LOAD_ENDED:
                document.onFontDelayLoadEnded();
                break;
            case NativeEvent.EVENT_DRAWING_CACHED:
                document.onDrawingCached();
                break;
            case NativeEvent.EVENT_CHART_LOADING:
                document.onChartLoading();
                break;
            case NativeEvent.EVENT_CHART_LOADED:
                document.onChartLoaded();
                break;
            case NativeEvent.EVENT_HYPERLINK_REMOVED:
                document.onHyperlinkRemoved();
                break;
            default:
                break;
        }
    }
}
