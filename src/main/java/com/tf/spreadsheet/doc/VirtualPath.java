/*
 * Keeps an external workbook's path both as stored and as decoded. The constructor decodes once,
 * so path and toString always match the encoded form given.
 */
package com.tf.spreadsheet.doc;

/**
 * The path of an external workbook as a BIFF file encodes it: a leading 0x01 marks an encoded
 * path whose control characters stand for a drive (0x01 + letter), the same drive (0x02), a
 * folder step (0x03), the parent folder (0x04) and the start-up folders (0x05..0x08).
 */
public class VirtualPath {

	public final String encoded;
	public final String path;

	public VirtualPath(String encoded) {
		this.encoded = encoded;
		this.path = decode(encoded);
	}

	/**
	 * Empty input, or input not starting with 0x01, comes back unchanged. Example: 0x01, 0x01,
	 * 'C', 0x03, "docs", 0x03, "a.xls" gives C:\docs\a.xls; 0x01 then '@' gives two backslashes.
	 */
	private static String decode(String s) {
		if (s.length() == 0 || s.charAt(0) != 1)
			return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case 1:
				if (i + 1 < s.length()) {
					char d = s.charAt(++i);
					sb.append(d == '@' ? "\\\\" : d + ":\\");
				}
				break;
			case 2:
				sb.append('\\');
				break;
			case 3:
				sb.append('\\');
				break;
			case 4:
				sb.append("..\\");
				break;
			case 5: case 6: case 7: case 8:
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return path;
	}
}
