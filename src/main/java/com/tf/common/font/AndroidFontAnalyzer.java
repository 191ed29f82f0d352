/*
 * Reads a TrueType-style font file and collects, for each language ID, the Windows-platform family
 * and subfamily names from its 'name' table. getFontName checks the sfnt version and walks the
 * table directory with the big-endian readers readWord and readDword. For the 'name' entry it
 * seeks to the table, loads it into a byte array and hands it to readNameTable. readNameTable
 * walks the 12-byte name records, keeps only platform 3 records with name ID 1 or 2, decodes each
 * string through the private getFontName overload, and merges family and subfamily into one
 * FontName per language ID.
 */
package com.tf.common.font;

import android.util.Log;

import com.tf.common.util.BufferedRandomAccessFile;
import com.tf.common.util.algo.SparseArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class AndroidFontAnalyzer {
	
	public AndroidFontAnalyzer() {
		super();
	}

	/**
	 * index table -> nameTable -> name records -> fontFamily and subfamily
	 */
	public static SparseArray getFontName(String path) {
		SparseArray nameMap = null;
		try {
			// Opened with a 1024-byte buffer; every read below is sequential except the seek to
			// the name table.
			BufferedRandomAccessFile in = new BufferedRandomAccessFile(path, "r", 1024);
			int version = readDword(in);
			// Only two sfnt version values are accepted; any other file gets null before its
			// directory is read.
			if (version != 0x74727565 && version != 0x00010000) {
				return null;// sfnt version error
			}
			int numTables, nameOffset, nameLength;
			numTables = readWord(in);// number of tables
			nameOffset = nameLength = -1;
			// With zero tables nothing more is read and null is returned, not an empty map.
			if (numTables > 0) {
				readWord(in);// search range
				readWord(in);// entry selector
				readWord(in);// range shift

				// A single map is shared by every directory entry, so data from more than one
				// 'name' entry would merge into it.
				SparseArray names = new SparseArray();
				// process index table
				for (int i = 0; i < numTables; i++) {
					// Each directory entry is 16 bytes, read in order as tag, checksum, offset and
					// length.
					int tag, uOffset, uLength;
					tag = readDword(in);// table name
					readDword(in);// check sum
					uOffset = readDword(in);// offset
					uLength = readDword(in);// length

					if (tag == 0x6e616d65) { // 'name' table
						nameOffset = uOffset;
						nameLength = uLength;

						byte[] nTableData = new byte[nameLength];
						// The table offset is counted from the start of the file.
						in.seek(nameOffset);
						in.readFully(nTableData);
						readNameTable(names, nTableData);
					}
				}

				in.close();
				nameMap = names;
			}
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		} catch(Throwable e) {
			Log.d("AndroidFontAnalyzer", "exception on getPath() : " + path,e);
		}

		// Any exception caught above leaves nameMap null, so callers see null for a missing file,
		// a read error or a bad font alike; only the Throwable case is logged.
		return nameMap;
	}

	private static int readByte(RandomAccessFile in) throws IOException {
		// Masks to 0..255; end of file (-1) becomes 255, so a read past the end is not detected
		// here.
		return in.read() & 0x000000ff;
	}

	private static int readWord(RandomAccessFile in) throws IOException {
		int b1 = readByte(in);
		int b2 = readByte(in);

		// Big-endian: bytes 0x01, 0x02 give 0x0102 = 258.
		return b1 << 8 | b2;
	}

	private static int readDword(RandomAccessFile in) throws IOException {
		int b1, b2, b3, b4;
		b1 = readByte(in);
		b2 = readByte(in);
		b3 = readByte(in);
		b4 = readByte(in);

		// Big-endian 32-bit; a first byte of 0x80 or more yields a negative int.
		return b1 << 24 | b2 << 16 | b3 << 8 | b4;
	}

	private static void readNameTable(SparseArray nameMap, byte[] namedData) throws UnsupportedEncodingException {

		// read name
		int count;
		int startOfStorage;
		// Name table header: count at byte 2 and string storage offset at byte 4; the records
		// start at byte 6.
		count = getWord(namedData, 2);
		startOfStorage = getWord(namedData, 4);

		int recordOffset, platformID, encodingID, languageID, nameID, nameLen, offset;
		recordOffset = 6;
		// Each record is 12 bytes (platform, encoding, language, name ID, length, offset); every
		// path through the loop advances by 12, which keeps later records aligned.
		for (int i = 0; i < count; i++) {
			platformID = getWord(namedData, recordOffset);
			encodingID = getWord(namedData, recordOffset + 2);
			languageID = getWord(namedData, recordOffset + 4);
			nameID = getWord(namedData, recordOffset + 6);

			// check platfromID == 3 : Windows
			if (platformID != 3) {
				recordOffset += 12;// next record
				continue;
			}

			// check nameID == 1 : Font Family(eg. Arial)
			// check nameID == 2 : Font Subfamily(eg. Regular)
			if (nameID != 1 && nameID != 2) {
				recordOffset += 12;// next record
				continue;
			}

			nameLen = getWord(namedData, recordOffset + 8);
			// The string offset is relative to the storage area, e.g. storage at 54 and a record
			// offset of 10 give byte 64 of the table.
			offset = startOfStorage + getWord(namedData, recordOffset + 10);

			// A record whose string would run past the table is skipped instead of being read out
			// of bounds.
			if (offset < 0 || offset + nameLen > namedData.length) {
				recordOffset += 12;// next record
				continue;
			}

			String nameString;
			nameString = getFontName(namedData, offset, nameLen, platformID, encodingID);

			// The family and subfamily records of one language fill the same FontName; a later
			// record with the same language and name ID replaces the earlier value.
			FontName info = (FontName) nameMap.get(languageID);
			if (info == null) {
				info = new FontName();
			}

			if (nameID == 1) {
				info.family = nameString;
			} else if (nameID == 2) {
				info.subfamily = nameString;
			}

			nameMap.put(languageID, info);

			// next record
			recordOffset += 12;
		}
	}

	private static int getWord(byte[] namedData, int index) {
		int b1, b2;
		b1 = namedData[index] & 0x000000ff;
		b2 = namedData[index + 1] & 0x000000ff;

		// Same big-endian rule as readWord, but from the array; index + 1 must lie inside it.
		return b1 << 8 | b2;
	}

	private static String getFontName(byte[] byteArray, int offset, int len, int platformID, int encodingID)
			throws UnsupportedEncodingException {
		String nameString;
		// The charset is chosen from the platform and encoding pair; any other pair is decoded
		// with the platform default charset.
		if (platformID == 1 && encodingID == 3) {// platform==1(macintosh), ecoding==3(Korean)
			nameString = new String(byteArray, offset, len, "EUC-KR");
		} else if (platformID == 3 && encodingID == 1) {// platform==3(windows), ecoding==1(unicode)
			nameString = new String(byteArray, offset, len, "UTF-16BE");
		} else {
			nameString = new String(byteArray, offset, len);
		}
		return nameString;
	}

	/** The family and subfamily ("Bold") names that a font file gives for one language. */
	public static class FontName {
		/**
		 * Stays null when a language has only a subfamily record.
		 */
		public String family;
		public String subfamily;
	}
}
