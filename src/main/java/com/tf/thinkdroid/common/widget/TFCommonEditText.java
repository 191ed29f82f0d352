/*
 * An EditText whose setDisableExtractUI sets or clears IME_FLAG_NO_EXTRACT_UI in its IME options.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Text field of the editors' bars that can keep the keyboard from switching to the full-screen
 * extract editor.
 */
public class TFCommonEditText extends EditText {

    public TFCommonEditText(Context context) {
        super(context);
    }

    public TFCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFCommonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisableExtractUI(boolean disable) {
        // OR adds the flag and AND with its complement removes it, so every other IME option bit
        // stays as it was.
        if (disable) {
            setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            setImeOptions(getImeOptions() & ~EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }
}
