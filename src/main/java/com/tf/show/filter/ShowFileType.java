package com.tf.show.filter;

/**
 * The two file format families of presentations, and the type codes of the files: 301 .ppt,
 * 302 .pot, 303 .pps (binary); 304 .pptx, 305 .potx, 306 .ppsx (OOXML).
 */
public enum ShowFileType {
	BINARY, OOXML;

	/**
	 * The type code that the file name's extension gives.
	 */
	public static int getType(String path) {
		return ShowFileExtension.fromPath(path).type;
	}
}
