/*
 * The callbacks WriteInterface drives. A layout opens with onLayoutStarted. WriteInterface.laidOut
 * then sets the page count, clears the layouting flag and calls onLayoutEnded, in that order, so
 * that callback already sees the new count. For the shape callbacks, shapeIndex is the object's
 * offset in the text.
 */
package com.tf.thinkdroid.write.ni;

import com.tf.ni.NativeDocument;

/**
 * A word-processor document as the engine calls it back: besides what every document hears, its
 * layout into pages, page changes, find and replace, and its charts and shapes.
 */
public interface WriteDocument extends NativeDocument {
    void onLayoutStarted(int totalPageCount);

    void onLayouting(int currentPage, boolean calculateScrollBar);

    void onLayoutEnded(int totalPageCount, int currentPage);

    void onPageChanged(int pageIndex);

    void onFindStarted(int amount);

    void onFindFinished(int amount, int found);

    void onReplaceStarted();

    void onReplaceFinished(int type, int count);

    void onChartInserted(int type, int shapeIndex);

    void onChartCloned(int type, int shapeIndex);

    void onShapeInserted(int type, int shapeIndex);

    void onShapeChanged(int type, int shapeIndex);

    void onShapeGrouped(int type, int shapeIndex);

    void onShapeUngrouped(int type, int shapeIndex);

    void onShapeSelected(int type, int shapeIndex);

    /** The selection was copied to the engine's clipboard (type 1 is text). */
    void onReadyInternalClip(int type, int optType);

    boolean isLayouting();

    /** Set by the engine: whether it is laying the document out now. */
    void setLayouting(boolean layouting);

    int getTotalPageCount();

    /** Set by the engine when a layout has counted the pages. */
    void setTotalPageCount(int totalPageCount);
}
