/*
 * Declares a callback that receives a success flag together with a result string.
 */
package com.fendavio.office.namager.dialog;

public interface ResultCallback {
    public void onResult(boolean isOK, String result);
}
