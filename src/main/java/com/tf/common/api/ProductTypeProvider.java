/*
 * The type number chooses the save delegator through CommonActionType.forType.
 */
package com.tf.common.api;

/** What kind of document a screen works on: 1 spreadsheet, 2 text document, 3 presentation. */
public interface ProductTypeProvider {

    int getType();
}
