/*
 * The content wins over the extension when the first bytes are known. Otherwise, and on any read
 * error such as a missing file, the name alone decides.
 */
package com.tf.spreadsheet.filter;

import org.apache.poi.poifs.filesystem.FileMagic;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its first bytes: an OLE2 file is .xls (an encrypted .xlsx is OLE2 too,
 * and the reader tells it apart), a zip is .xlsx; otherwise the name decides.
 */
public class FileTypeChecker {

	public static int getFileType(String path) {
		// FileMagic peeks at the first bytes and resets the stream, which needs mark support,
		// hence the BufferedInputStream; the try closes the stream either way.
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			FileMagic magic = FileMagic.valueOf(in);
			if (magic == FileMagic.OLE2)
				return FilterTypes.XLS;
			if (magic == FileMagic.OOXML)
				return FilterTypes.getFilterType(path) == FilterTypes.XLSM ? FilterTypes.XLSM : FilterTypes.XLSX;
		} catch (IOException e) {
			// an unreadable file falls back on its name
		}
		return FilterTypes.getFilterType(path);
	}
}
