/*
 * Path helpers used when deciding whether a page image may be written. getFileExtension returns
 * the text after the last dot of the last path segment, and isWritablePath uses it as one of its
 * tests.
 */
package com.tf.thinkdroid.common.service;

import java.io.File;

/**
 *	(File utility))
 **/
public final class FileUtil {


	/**
	 *	(Return the extension of the file name.)
	 *	
	 *	@param  filename The filename or filepath
	 *	@return The extension of the filename. If there is no extension, return "".  
	 *	        If the param is null, return null.
	 **/
	public static String getFileExtension(String filename) {
		if (filename == null) {
			filename = null;
		} else {
			int index = filename.lastIndexOf('/');
			filename = filename.substring(index + 1);
		}
		if (filename != null) {
			int dotPos = filename.lastIndexOf('.');
			// A dot at position 0 does not count as an extension, so "/a/.hidden" and
			// "/a/b.c/file" both give "".
			if (0 < dotPos) {
				return filename.substring(dotPos + 1);
			}
			return "";
		}
		return null;
	}


    /**
     * <p>
     * Tells whether the path can be written to.<br/>
     * A path with a file extension is accepted as it is; any other path must be
     * a writable folder or lie below one.
     *
     * @param path the path to check
     * @return true if the path is a writable folder, has a file extension, or has a writable parent folder
     * @see java.io.File#canWrite()
     */
    public static boolean isWritablePath(String path) {
    	if (path == null || path.length() == 0) {
			return false;
		}

    	File file = new File(path);

    	if (file.isDirectory() && file.canWrite()) {
    		return true;
    	}

    	// Only the name is checked here, so "/missing/dir/out.png" is accepted without looking at
    	// any folder along it.
    	String extension = getFileExtension(path);
    	if (extension != null && extension.length() != 0) {
    		return true;
    	}

        File parent = file.getParentFile();

        // Walks up the ancestors until one is a writable folder. A relative name such as "out" has
        // no parent and gives false.
        while(parent != null) {
            if(parent.isDirectory() && parent.canWrite()) {
                return true;
            }
            parent = parent.getParentFile();
        }
        return false;
    }
}
