package com.fendavio.office.dislikeshow.editor;

/**
 * Wrapper for resource IDs.
 */
public final class R {
}
