package com.fendavio.office.namager.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileUtils;

/**
 * A class for file name input. Input that is not a valid file name is rejected.
 */
public final class FileNameInputFilter implements InputFilter {
    /** A context. */
    private Context context;
    private Toast toast;

    /**
     * Constructor.
     * 
     * @param ctx a context
     */
    public FileNameInputFilter(Context ctx) {
        this.context = ctx;
    }
    
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceString = null;
        // Empty source is let through so deletions and replacements with nothing are never
        // blocked.
        if (!source.toString().equals("") && !FileUtils.isValidFileName(source.toString())) {
            // Returning an empty string drops the whole inserted chunk, while returning null keeps
            // the input unchanged.
            sourceString = "";
            if (toast == null) {
                toast = Toast.makeText(context, R.string.msg_invalid_filename, Toast.LENGTH_SHORT);
            }
            // The one toast is reused and only shown when not already on screen, so fast typing
            // does not stack messages. A text toast has no view from Android 11 on.
            if (toast.getView() == null || !toast.getView().isShown()) {
                toast.show();
            }
        }
        return sourceString;
    }
}
