/*
 * Every callback has an empty body, so a mode's handler overrides only the ones it reacts to and
 * the rest are ignored. The callbacks repeat those of WriteFilterListener and WriteDocument by
 * name and arguments without implementing either interface, so forwarding to a handler is done by
 * explicit calls.
 */
package com.tf.thinkdroid.write.ni;

/**
 * Handles the document's events for a mode of the word processor (viewing, editing, drawing): the
 * engine's callbacks, which the activity passes on, and the life of the screen. Each does nothing
 * here; a handler takes those it needs.
 */
public abstract class WriteEventHandler {
    /** Where a touch on the selection landed: nowhere on it, the caret, the left or right handle, a shape. */
    public enum SelectionState {
        NONE, ON_CARET, ON_LEFT, ON_RIGHT, ON_SHAPE
    }

    public void onFilterStarted(int actionType, int result) {
    }

    public void onFiltering(int actionType, int page) {
    }

    public void onFilterEnded(int actionType) {
    }

    public void onLayoutStarted(int totalPageCount) {
    }

    public void onLayouting(int currentPage, boolean calculateScrollBar) {
    }

    public void onLayoutEnded(int totalPageCount, int currentPage) {
    }

    public void onPageChanged(int pageIndex) {
    }

    public void onPositionSelected() {
    }

    public void onDocumentModified() {
    }

    public void onUndoRedo(boolean canUndoRedo, int remained) {
    }

    public void onPasted() {
    }

    public void onDrawingCached() {
    }

    public void onHyperlinkRemoved() {
    }

    public void onFindStarted(int amount) {
    }

    public void onFindFinished(int amount, int found) {
    }

    public void onReplaceStarted() {
    }

    public void onReplaceFinished(int type, int count) {
    }

    public void onChartInserted(int type, int shapeIndex) {
    }

    public void onChartCloned(int type, int shapeIndex) {
    }

    public void onShapeInserted(int type, int shapeIndex) {
    }

    public void onShapeChanged(int type, int shapeIndex) {
    }

    public void onShapeGrouped(int type, int shapeIndex) {
    }

    public void onShapeUngrouped(int type, int shapeIndex) {
    }

    public void onShapeSelected(int type, int shapeIndex) {
    }

    /**
     * Screen-life hooks, empty here like the rest, for handlers that must react when the screen is
     * resumed, paused or destroyed.
     */
    public void onResumed() {
    }

    public void onPaused() {
    }

    public void onDestroy() {
    }
}
