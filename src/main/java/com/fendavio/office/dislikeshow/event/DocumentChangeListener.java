/*
 * Single callback that delivers each DocumentChangeEvent, such as those FindChangeListener uses to
 * update its text cache.
 */
package com.fendavio.office.dislikeshow.event;

import java.util.EventListener;

public interface DocumentChangeListener extends EventListener {
    void documentChanged(DocumentChangeEvent ev);
}
