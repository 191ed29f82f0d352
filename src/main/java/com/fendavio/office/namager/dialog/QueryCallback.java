/*
 * Declares a one-method callback that receives a single string value.
 */
package com.fendavio.office.namager.dialog;

public interface QueryCallback {
    public void onText(String name);
}
