/*
 * Declares what a document object must offer: integer codes for filter direction, document kind
 * and load state, accessors for its id, Position and load state, and on-prefixed notification
 * methods for zoom, filtering, search, editing, rendering, chart and memory events.
 */
package com.tf.ni;

public interface NativeDocument {
    /**
     * Interface fields are implicitly public static final; each of the three groups starts at 0,
     * so the same value means different things across groups.
     */
    final int FILTER_OPEN = 0;
    final int FILTER_SAVE = 1;

    final int TYPE_WRITE = 0;
    final int TYPE_CALC  = 1;
    final int TYPE_SHOW  = 2;

    final int DOCUMENT_EMPTY = 0;
    final int DOCUMENT_OPENING = 1;
    final int DOCUMENT_OPENED = 2;
    final int DOCUMENT_REOPEN = 3;
    
    int getDocType();
    int getDocId();
    void setDocId(int id);
    Position getPosition();
    void setPosition(Position pos);
    
    void onZoomChanged();
    
    void onPositionSelected();
    void onLowNativeMemory();
    
    void onFilterStarted(int type, int format, int extra, int total);
    void onFiltering(int type, int format, int extra, int total);
    void onFilterEnded(int type, int format, int extra, int error);
    void onActionErrorHappened(int actionId, int error);
    void onUndoRedo(boolean hasUndo, int docId);
    
    void onMoved();
    void onMovedBy(float x, float y);
    void onTextSearchSucessed();
    void onTextSearchFailed();
    void onNextTextSearchItem(boolean endReached);
    void onPreviousTextSearchItem(boolean topReached);
    void onPasted();
    void onRendered();
    void onDocumentModified();
    void onDocumentCreated(int docId);
    void onFontDelayLoadEnded();
    
    void onDrawingCached();
    void onChartLoading();
    void onChartLoaded();
    void onHyperlinkRemoved();
    
    int getLoadState();
    void setLoadState(int state);
}
