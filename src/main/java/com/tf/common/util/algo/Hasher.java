/*
 * Wraps one MessageDigest, chosen by its bit length as SHA-<bits>, and turns each digest into
 * lower-case hex with two digits per byte. A length the platform has no algorithm for fails at
 * construction with IllegalArgumentException.
 */
package com.tf.common.util.algo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A SHA-2 digest of the given bit length (256, 384 or 512) as lower-case hex. */
public class Hasher {

    private final MessageDigest digest;

    public Hasher(int bits) {
        try {
            digest = MessageDigest.getInstance("SHA-" + bits);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("no SHA-" + bits, e);
        }
    }

    public String hash(byte[] data) {
        byte[] sum = digest.digest(data);
        StringBuilder hex = new StringBuilder(sum.length * 2);
        for (byte b : sum) {
            // The mask after the shift keeps a negative byte's sign bits out, so byte 0xAB gives
            // the digits a then b.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
