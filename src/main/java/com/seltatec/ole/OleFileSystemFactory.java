/*
 * Holds one process-wide IOleFileSystemFactory. getShared fills it on first use by loading a class
 * named by a system property, with a built-in default name, and turns any load failure into
 * IllegalStateException. openFileSystem forwards to the held instance.
 */
package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

public class OleFileSystemFactory implements IOleFileSystemFactory {

    public static IOleFileSystemFactory getShared() {
        if (shared == null) {
            try {
                String factoryClassName = System.getProperty("tfo.ole.factory", "com.tf.ole2.PoiFileSystemFactory");
                OleFileSystemFactory.setShared((IOleFileSystemFactory)OleFileSystemFactory.class.getClassLoader().loadClass(factoryClassName).newInstance());
            }  catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("call setShared() first");
            }
        }
        return shared;
    }
    
    
    @Override
    public IOleFileSystem openFileSystem(RoBinary bin, DocumentSession session) throws java.io.IOException {
        // Relies on shared being set already, by setShared or an earlier getShared.
        return shared.openFileSystem(bin, session);
    }



    public static void setShared(IOleFileSystemFactory shared) {
        OleFileSystemFactory.shared = shared;
    }



    private static IOleFileSystemFactory shared;

}
