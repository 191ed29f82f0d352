/*
 * A LocalFile whose parent is always StorageUtils.cachedRoot, read at call time. Its getVolumeType
 * returns the rootPath given to the constructor, not a fixed label.
 */
package com.fendavio.office.namager;

import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;

final class LUnderStorageUtils$3 extends LocalFile {
	
	LUnderStorageUtils$3(String name, String rootPath) 
    {
        super(name);
        this.rootPath = rootPath;
    }
    
    @Override
    public final FileNode getParentNode()
    {
        return StorageUtils.cachedRoot;
    }

    @Override
    public final String getVolumeType()
    {
        return rootPath;
    }    

    final String rootPath;
}
