/*
 * One eagerly built instance serves the whole process. Its id is a random UUID made once when the
 * class loads, so it stays the same for a run and differs between runs.
 */
package com.tf.common.manager;

import java.util.UUID;

/** This run of the program: an id that names it, and the user, who is written as a document's author. */
public class SessionManager extends BaseManager {

    private static final SessionManager instance = new SessionManager();

    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The account name of the user that runs the program. */
    public String getUserName() {
        return System.getProperty("user.name", "");
    }
}
