package com.fendavio.office.dislikeshow.action;

public enum ShowActionType {

    /** Used when to do nothing. */
    NOTHING,

    SLIDE_SHOW_NAVIGATION,

    /** Used when changing font size. */
    FONT_SIZE,

    /** Used when changing shape style. */
    SHAPE_STYLE,

    /** Used when changing font style. */
    FONT_STYLE,

    /** Used when editing text. */
    EDIT_TEXT_DIALOG,

    /** Used when editing font size in edit text mode. */
    EDIT_TEXT_DIALOG_FONT_SIZE
    ;

    /**
     * Throws IllegalArgumentException for an unknown name, and NullPointerException for null.
     */
    public static ShowActionType fromName (final String name)
    {
        return ShowActionType.valueOf (name);
    }

}
