/*
 * Hands out the process-wide SessionManager singleton rather than building a new one.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.manager.SessionManager;

/**
 * The provider of managers that this platform registers in the ManagerRegistry at start.
 */
public class AndroidManagerFactory {

    public SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }
}
