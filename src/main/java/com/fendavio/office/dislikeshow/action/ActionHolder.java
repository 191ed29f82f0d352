package com.fendavio.office.dislikeshow.action;

/**
 * {@link ActionHolder} provides current action arguments.
 */
public final class ActionHolder {

    /**
     * Current action arguments.
     */
    public static ActionArguments current;

}
