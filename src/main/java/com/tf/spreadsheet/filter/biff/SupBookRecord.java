package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.SupBookData;
import com.tf.spreadsheet.doc.VirtualPath;

/**
 * Parses a SUPBOOK record into a SupBookData and registers it on the book's sheetRefs list.
 */
public final class SupBookRecord extends BiffRecord {

	public SupBookData supBook;
	private int sheetCount = 0;

	/** 외부 참조에 대한 엔트리가 내부 워크시트에 대한 것이면 true */
	private boolean internalRefs;
	/** 외부 참조에 대한 엔트리가 Add-in 함수에 대한 것이면 True */
	private boolean addInFuncs;
	/** 통합문서가 위치한 곳의 상대 path */
	private VirtualPath virtualPath;
	/** 통합문서의 Sheet 이름의 정보 */
	private String[] externalNames;

	/**
	 * Constructor. 
	 * @param reader Input stream for parsing.
	 */
	public SupBookRecord(BiffReader reader) {
		super(reader);
	}

	/**
	 * Read record data from file and parse if contents.
	 */
	public final void parse() {
		boolean isAnalysis = false;
		BiffReader reader = getReader();
		sheetCount = reader.readShort(); // ctab - 워크북에 있는 Sheet의 수
		supBook = new SupBookData(reader.getBook(), sheetCount);
		// 	encoded string가 Sheet 이름을 저장하고 있는데 첫 번째 byte 가 string의 길이를 나타내지만
		// internal references을 저장하는 entry는 기록된 byte를 검증하는 코드인 0x401을 나타냄
		int nFlags = reader.readShort(reader.getPos());
		internalRefs = nFlags == 0x401;
		addInFuncs = nFlags == 0x3A01;

		// Only an external-workbook entry has a path and sheet names; internal-reference and
		// add-in entries stop after the flag.
		if ( !internalRefs && !addInFuncs) {
			int nUnlen = reader.readShort(); // cch - 경로의 길이
			byte optData = reader.readByte(); // ibachDel	
			virtualPath = reader.readEncodedUnicode(nUnlen, optData);
			externalNames = new String[sheetCount];
			for (int i = 0; i < sheetCount; i++) {
				int len = reader.readShort(); // cch	
				// A sheet name longer than 31 characters aborts parsing with a RuntimeException.
				if (len > 31)
					throw new RuntimeException();
				externalNames[i] = reader.readUnicode(len); // stName
			}
			// UDF(Add-in)를 사용하고 있는지 알기 위한 정보
			String path = virtualPath.path;
			// The path must be longer than 8 characters and start with "Analysis"; a path of
			// exactly "Analysis" does not set the flag.
			if (path != null && path.length() > 8 && path.substring(0, 8).equals("Analysis"))
				isAnalysis = true;
		}

		supBook.internalReferences = internalRefs;
		supBook.addInFunctions = addInFuncs;
		supBook.analysisAddIn = isAnalysis;
		// Sheet names and path are copied only for external entries, since they stay null
		// otherwise.
		if ( !internalRefs && !addInFuncs) {
			supBook.setSheetNames(externalNames);
			supBook.virtualPath = virtualPath;
		}

		// Every parsed record is added, including internal-reference and add-in entries, so list
		// order follows record order.
		reader.getBook().sheetRefs.addSupBook(supBook);
	}

	/**
	 * Returns the record data set in string type.
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[SUPBOOK]\n");
		if (internalRefs)
			sb.append("    Internal references\n");
		if (addInFuncs)
			sb.append("    Add-in functions\n");
		if ( !internalRefs && !addInFuncs) {
			sb.append("    Ctabs = ").append(sheetCount).append('\n');
			if (virtualPath != null)
				sb.append("    StVirtPath = ").append(virtualPath.toString()).append('\n');
			if (externalNames != null) {
				for (int i = 0; i < externalNames.length; i++)
					sb.append("    ").append(externalNames[i]).append('\n');
			}
		}
		sb.append("[/SUPBOOK]\n");
		return sb.toString();
	}

}
