/*
 * Carries a single, unchangeable message id for an event that happened to a document.
 */
package com.tf.common.framework.context;

/** Something that happened to a document, told by a message id (1001: a feature was dropped ...). */
public class ContextEvent {

    public final int messageId;

    public ContextEvent(int messageId) {
        this.messageId = messageId;
    }
}
