/*
 * Caps text input at 60 characters through the platform length filter, and shows a short toast
 * whenever an edit would push the text past that cap.
 */
package com.fendavio.office.namager.util;

import android.content.Context;
import android.text.Spanned;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

public final class TextLengthFilter extends android.text.InputFilter.LengthFilter {
    private Context context;
    private Toast toast;
    
    public TextLengthFilter(Context ctx) {
        super(60);       // MAX
        this.context = ctx;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The length after the edit is the current length minus the replaced span plus the
        // inserted span; for example, 58 characters with 2 replaced by 5 gives 61, so the toast
        // shows.
        if (((dest.length() - (dend - dstart)) + (end - start)) > 60) {
            if (toast == null) {
                toast = Toast.makeText(context, R.string.msg_text_input_limited, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
        // The superclass trims the insert to whatever still fits within 60.
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
