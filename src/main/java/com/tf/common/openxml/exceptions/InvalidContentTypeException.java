/*
 * A checked exception; its message holds the part name and the type that part was found to have.
 */
package com.tf.common.openxml.exceptions;

/** A related part has another content type than the one asked for. */
public class InvalidContentTypeException extends Exception {

    public InvalidContentTypeException(String message) {
        super(message);
    }
}
