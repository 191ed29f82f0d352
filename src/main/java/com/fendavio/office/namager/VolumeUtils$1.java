/*
 * Root node for an extra volume: getVolumeType always reports "extra", and its parent is the
 * LocalFile passed in, which links it under that root in the tree.
 */
package com.fendavio.office.namager;

import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.file.VirtualLocalRootFile;

final class VolumeUtils$1 extends VirtualLocalRootFile {
	
	VolumeUtils$1(String name, LocalFile root) 
    {
        super(name);
        this.root = root;
    }

    @Override
    public final String getVolumeType()
    {
        return "extra";
    }

    @Override
    public final FileNode getParentNode()
    {
        return root;
    }

    final LocalFile root;
}
