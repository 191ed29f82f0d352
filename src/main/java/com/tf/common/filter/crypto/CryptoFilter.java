/*
 * Protection is opened in a fixed order: isSupported, then verifyPassword until a password is
 * accepted, then decrypt, which hasOption(2) makes unnecessary.
 */
package com.tf.common.filter.crypto;

import com.seltatec.io.RoBinary;

import java.io.IOException;

/** Opens a password-protected document: checks a password and gives the plain bytes. */
public abstract class CryptoFilter {

    /** True when the binary's protection is one this filter can open. */
    public abstract boolean isSupported();

    /**
     * False for a wrong password.
     */
    public abstract boolean verifyPassword(String password);

    /** Option 2: the reader decrypts the binary itself as it reads, so decrypt() isn't needed. */
    public abstract boolean hasOption(int option);

    /** The plain document, once verifyPassword() has accepted a password. */
    public abstract RoBinary decrypt() throws IOException;
}
