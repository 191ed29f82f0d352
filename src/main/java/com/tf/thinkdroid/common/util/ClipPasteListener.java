/*
 * A callback that receives a ClipData to paste.
 */
package com.tf.thinkdroid.common.util;

import android.content.ClipData;

public interface ClipPasteListener {

    public void paste(ClipData data);

}
