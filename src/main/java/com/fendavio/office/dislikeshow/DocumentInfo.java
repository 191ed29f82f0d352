package com.fendavio.office.dislikeshow;

/**
 * It is the class for describing about document information.
 */
final class DocumentInfo {

    /**
     * the slide count.
     */
    int slideCount;

    /**
     * the width of the paper size.
     */
    int width;

    /**
     * the height of the paper size.
     */
    int height;

    /**
     * constructor.
     * 
     * @param slideCount int
     *            the slide count of the document.
     * @param width int
     *            the document's width.
     * @param height int
     *            the document's height.
     */
    DocumentInfo(int slideCount, int width, int height) {
        // Values come from the info file in write order: count, width, height.
        this.slideCount = slideCount;
        this.width = width;
        this.height = height;
    }
}
