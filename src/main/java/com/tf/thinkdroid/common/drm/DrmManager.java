/*
 * Singleton that answers every DRM question with no. No path is a DRM file, DRM is neither enabled
 * nor supported, and the methods that would change files do nothing. Callers can run their DRM
 * steps without any checks, because checkRights never throws here.
 */
package com.tf.thinkdroid.common.drm;

import android.content.Context;

import com.tf.common.drm.DRMException;

import java.io.File;

/**
 * Digital rights of documents, as the device's DRM agent keeps them. This machine has no DRM
 * agent: DRM is not enabled, no document is protected, and there are no rights to apply to a saved
 * file, so a saved document stays as it was written.
 */
public final class DrmManager {

    /**
     * Made eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DrmManager instance = new DrmManager();

    private DrmManager() {
    }

    public static DrmManager getInstance() {
        return instance;
    }

    /** Whether a DRM agent protects saved documents. */
    public boolean isEnabled() {
        return false;
    }

    /** Whether protected documents can be opened in the given context. */
    public boolean isSupported(Context context) {
        return false;
    }

    public boolean isDrmFile(String path) {
        return false;
    }

    public boolean isDrmProtected(String path) {
        // Protected means the same as being a DRM file, which is false for every path.
        return isDrmFile(path);
    }

    /**
     * Throws when the rights of a protected document forbid opening it.
     */
    public void checkRights(String path) throws DRMException {
        // isDrmFile always returns false, so this throw is never reached and every path may be
        // opened.
        if (isDrmFile(path)) {
            throw new DRMException("no rights to open " + path);
        }
    }

    /** Tells the agent that a protected document was opened. */
    public void createDrmFile(String path) {
    }

    /** Gives file the rights of drmSource; with no agent there are none. */
    public void applyDrm(File file, File drmSource) {
    }

    /** Makes file a protected document with the rights of drmSource; with no agent there are none. */
    public void makeDrmFile(File file, File drmSource) {
    }
}
