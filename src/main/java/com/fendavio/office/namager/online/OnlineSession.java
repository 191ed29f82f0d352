/*
 * A single instance, created eagerly, exposes the current service; callers must treat that service
 * as possibly null.
 */
package com.fendavio.office.namager.online;

import com.fendavio.office.namager.FileManager;

/**
 * The signed-in online storage service. Online storages sign in to outside services, which this
 * program has none of, so no service is ever current.
 */
public final class OnlineSession {
    /** An online storage service and the files it holds. */
    public interface OnlineService {
        FileManager getFileManager();
    }

    /**
     * Created once when the class loads; getInstance always returns this object.
     */
    private static final OnlineSession instance = new OnlineSession();

    public static OnlineSession getInstance() {
        return instance;
    }

    public OnlineService getCurrentService() {
        return null;
    }
}
