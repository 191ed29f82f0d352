/*
 * An unchecked error for an action that a document's rights forbid; BaseActionHelper catches it
 * from checkDrm and shows its message.
 */
package com.tf.common.drm;

/** A document's digital rights forbid what was asked (opening, saving). */
public class DRMException extends RuntimeException {

    public DRMException(String message) {
        super(message);
    }
}
