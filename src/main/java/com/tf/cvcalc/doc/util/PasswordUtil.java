/*
 * Hashes sheet-protection passwords through POI's xor verifier, and gives 0 for a null or empty
 * password.
 */
package com.tf.cvcalc.doc.util;

import org.apache.poi.poifs.crypt.CryptoFunctions;

/**
 * The 16-bit password hash that .xls and .xlsx files keep for sheet protection.
 */
public class PasswordUtil {

	public static int hash(String password) {
		// 0 for no password matches the loader's rule that a hash of 0 means no password.
		return password == null || password.length() == 0 ? 0 : CryptoFunctions.createXorVerifier1(password);
	}
}
