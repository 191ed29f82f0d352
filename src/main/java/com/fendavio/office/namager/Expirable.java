/*
 * Declares a single check for whether an implementing object has expired.
 */
package com.fendavio.office.namager;

public interface Expirable {
    boolean isExpired();
}
