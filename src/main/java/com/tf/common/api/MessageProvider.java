/*
 * Turns an event of a document into text for the user.
 */
package com.tf.common.api;

import com.tf.common.framework.context.ContextEvent;

/** Words for the user about an event of a document (a feature the import could not keep ...). */
public interface MessageProvider {

    String getMessage(ContextEvent event);
}
