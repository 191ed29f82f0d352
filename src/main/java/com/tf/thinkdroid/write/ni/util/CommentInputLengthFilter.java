/*
 * Limits comment text to 20000 characters; before the standard length filter trims an edit, it
 * works out how much room is left and shows a long toast when the inserted text will not fit.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

public class CommentInputLengthFilter extends InputFilter.LengthFilter {

    private static final int MAX_LENGTH = 20000;
    
    private Context mContext;

    private Toast mToast;

    public CommentInputLengthFilter(Context context) {
        super(MAX_LENGTH);
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed; e.g. dest holds 19990 chars and 5 are
        // replaced, so keep = 20000 - 19985 = 15, and inserting 16 or more triggers the toast.
        int keep = MAX_LENGTH - (dest.length() - (dend - dstart));
        if(keep < (end - start)) {
            if(mToast == null) {
                mToast = Toast.makeText(mContext, R.string.comment_text_max_size_temp, Toast.LENGTH_LONG);
            }
            mToast.show();
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
