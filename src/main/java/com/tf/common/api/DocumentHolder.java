/*
 * Gives the document of one screen, its loader, its actions and its state; getType, through
 * ProductTypeProvider, picks its save delegator.
 */
package com.tf.common.api;

import com.tf.common.framework.documentloader.DocumentLoader;

import java.util.List;

/** A screen that holds one document: it gives the document, its loader and its common actions. */
public interface DocumentHolder extends ProductTypeProvider {

    Document getDocument();

    DocumentLoader getDocumentLoader();

    /** The actions run around loading and saving (open, save ...). */
    List getCommonActions();

    boolean isModified();

    /** The first view of the document at the given size, or null before it is shown. */
    android.graphics.Bitmap getThumbnail(int width, int height);
}
