/*
 * A root file node built from a name alone whose getVolumeType always reports "extra".
 */
package com.fendavio.office.namager;

import com.fendavio.office.namager.file.VirtualLocalRootFile;

final class LUnderStorageUtils$2 extends VirtualLocalRootFile {
	
	LUnderStorageUtils$2(String name) 
    {
        super(name);
    }
    
    @Override
    public final String getVolumeType()
    {
        return "extra";
    }
}
