/*
 * Names the two presentation format families and turns a path into a type code, either from the
 * extension alone or, in detect, from the extension and then the leading bytes.
 */
package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.Locale;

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

	/**
	 * The type code of a file: by its extension, or for a name without a presentation's extension
	 * (a cached copy) by its content, a zip package being .pptx and anything else .ppt.
	 */
	public static int detect(String path, DocumentSession session, RoBinary binary) {
		String lower = path == null ? "" : path.toLowerCase(Locale.ROOT);
		for (ShowFileExtension e : ShowFileExtension.values()) {
			// Matching ignores case and needs the dot, so "x.PPSX" gives 306 while a bare "pptx"
			// matches nothing.
			if (lower.endsWith("." + e.name().toLowerCase(Locale.ROOT))) {
				return e.type;
			}
		}
		// When no extension matched, a null or one-byte binary counts as no zip and gives 301.
		boolean zip = binary != null && binary.getSize() > 1 && binary.byteAt(0) == 'P' && binary.byteAt(1) == 'K';
		return zip ? ShowFileExtension.PPTX.type : ShowFileExtension.PPT.type;
	}
}
