/*
 * A root file node built from a name and a root path whose getVolumeType always reports
 * "internal".
 */
package com.fendavio.office.namager;

import com.fendavio.office.namager.file.VirtualLocalRootFile;

final class LUnderStorageUtils$1 extends VirtualLocalRootFile {
	
	LUnderStorageUtils$1(String name, String rootPath) 
    {
        super(name, rootPath);
    }

    @Override
    public final String getVolumeType()
    {
        return "internal";
    }    
}
