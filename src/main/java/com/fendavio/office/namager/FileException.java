/*
 * Carries an int failure code, optionally with the exception that caused it, so a caller can
 * branch on code.
 */
package com.fendavio.office.namager;

/**
 * A failed file operation; the code tells what kind of failure it was (0: the operation failed).
 */
public class FileException extends Exception {
    public final int code;

    public FileException(int code) {
        this.code = code;
    }

    public FileException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
