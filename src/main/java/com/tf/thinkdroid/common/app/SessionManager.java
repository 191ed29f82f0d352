/*
 * Declares no members of its own; all of its behaviour comes from BaseManager.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.manager.BaseManager;

public final class SessionManager extends BaseManager {
}
