/*
 * A callback that receives one int progress value from a file filter.
 */
package com.fendavio.office.namager;

public interface OnFileFilterChangeListener
{

    public abstract void onProgress(int i);
}
