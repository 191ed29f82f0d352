/*
 * Base for code that runs after a save: subclasses get the document context and the outcome in
 * saveCalledBack, while run reports success with no context.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.framework.context.DocumentContext;

/**
 * Run, as the Runnable kept under "thinkdroid.action.savecallback", once a save has ended.
 */
public abstract class SaveCallback implements Runnable {

    public abstract void saveCalledBack(DocumentContext documentContext, boolean success);

    /** The save that ran this callback ended well; the caller knows its document. */
    @Override
    public void run() {
        saveCalledBack(null, true);
    }
}
