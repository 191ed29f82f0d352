/*
 * Recognises operand token kinds by id, whatever their class.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The kinds of the .xls formula tokens by their id: an operand token's id is its base id with its
 * class (reference, value, array) in bits 5 and 6.
 */
public class TokenTypes {

	private static boolean operand(byte id, int base) {
		// The class check matters because a bare base id is an operator: 0x04 is subtraction and
		// 0x05 multiplication, while 0x24, 0x44 and 0x64 are all tRef.
		return (id & 0x60) != 0 && (id & 0x1F) == base;
	}

	/** tRef: a cell. */
	public static boolean isReference(byte id) {
		return operand(id, 0x04);
	}

	/** tArea: a range. */
	public static boolean isArea(byte id) {
		return operand(id, 0x05);
	}

	/** tRefN: a cell by its offset from the formula's cell. */
	public static boolean isRelativeReference(byte id) {
		return operand(id, 0x0C);
	}

	/** tAreaN: a range by its offsets from the formula's cell. */
	public static boolean isRelativeArea(byte id) {
		return operand(id, 0x0D);
	}

	/** tAttr: spaces, IF and CHOOSE jumps, a one-argument SUM. */
	public static boolean isAttribute(byte id) {
		// tAttr has no class bits, so its id is compared exactly.
		return id == 0x19;
	}
}
