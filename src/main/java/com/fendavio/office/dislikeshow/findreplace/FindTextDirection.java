package com.fendavio.office.dislikeshow.findreplace;

/**
 * Direction of find text
 */
public enum FindTextDirection {
    /** Move to next keyword. */
    ON_NEXT,
    /** Move to previous keyword. */
    ON_PREVIOUS
}
