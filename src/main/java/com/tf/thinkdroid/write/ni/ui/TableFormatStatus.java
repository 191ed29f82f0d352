/*
 * Plain holder filled by other code; an id of -1 means no table has been set yet.
 */
package com.tf.thinkdroid.write.ni.ui;

/** The table at the selection: its id, its style and the style options (look) shown. */
public class TableFormatStatus {
    public int mId = -1;
    public String mTableStyle;
    public int mTblLook;
}
