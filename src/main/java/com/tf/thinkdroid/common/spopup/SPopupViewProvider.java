/*
 * Exposes a single Android View through getView for SPopup code.
 */
package com.tf.thinkdroid.common.spopup;

import android.view.View;

public interface SPopupViewProvider {
    public View getView();
}
