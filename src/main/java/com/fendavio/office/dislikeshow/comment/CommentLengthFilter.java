/*
 * Input filter that caps comment text at 20000 characters, enforced by LengthFilter, and shows a
 * long toast whenever an edit would go past that limit.
 */
package com.fendavio.office.dislikeshow.comment;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

/**
 * 限定評註的最大字數。
 */
public final class CommentLengthFilter extends InputFilter.LengthFilter {

    private Context context;
    private Toast toast;

    public CommentLengthFilter(Context context) {
        super(20000);
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length after the edit is the current length, minus the replaced range, plus the inserted
        // range; for example, 19998 - 0 + 5 = 20003 triggers the toast.
        int newLength = dest.length() - (dend - dstart) + (end - start);
        if (newLength > 20000) {
            // One toast is created lazily and reused, so repeated overflows show it again.
            if (toast == null) {
                toast = Toast.makeText(context, R.string.comment_text_max_size_temp, Toast.LENGTH_LONG);
            }
            toast.show();
        }
        // Truncation is left to LengthFilter, which keeps only what fits.
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
