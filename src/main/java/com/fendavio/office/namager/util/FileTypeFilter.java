package com.fendavio.office.namager.util;

import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;

import java.util.Locale;

/**
 * <p>A {@link FileAcceptor} for searching specific file extension.</p>
 * 
 * <p>You can specify a boolean for showing/hiding hidden file.</p>
 * 
 */
public final class FileTypeFilter implements FileAcceptor {
    
    /** Value that determine whether we should show hidden files. */
    public boolean showHidden;

	/** Value that determine which supported file type should be showed. */
	public int filterType = 0;
    
    /*
     * (non-Javadoc)
     * @see com.fendavio.office.namager.file.FileAcceptor#accept(com.fendavio.office.namager.file.FileNode)
     */
    @Override
    public final boolean accept(FileNode fileNode) {
        // Do not show hidden files unless requested
        if (showHidden || !fileNode.isHidden()) {
            // Show all directories.
            if (fileNode.isDirectory()) {
                return true;
            } else {
                // The extension is lowercased with Locale.US so that locale-specific case rules,
                // such as the Turkish dotless i, cannot break matching.
                String fileExt = FileUtils.getPathExtension(fileNode.getName()).toLowerCase(Locale.US);
                
				// Types 0 to 5 are those of the filter menu: all, write, calc, show, pdf and hwp.
				// Any other value rejects every file.
				if (filterType == 0){
					return FileExtUtil.isSupportedExtension(fileExt);
				} else if (filterType == 1){
					return FileExtUtil.isWordExtension(fileExt);
				} else if (filterType == 2){
					return FileExtUtil.isExcelExtension(fileExt);
				} else if (filterType == 3){
					return FileExtUtil.isPowerPointExtension(fileExt);
				} else if (filterType == 4){
					return FileExtUtil.isPdfExtension(fileExt);
				} else if (filterType == 5){
					return FileExtUtil.isHwpExtension(fileExt);
				}
            }
        }
        return false;
    }
    
    public FileTypeFilter(boolean showHidden) {
        this.showHidden = showHidden;
    }
}
