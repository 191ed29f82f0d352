/*
 * A TextView that swaps left and right gravity when the context's layout direction is right to
 * left. Gravity passes through unchanged otherwise.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.RtlUtil;

public class RTLSupportTextView extends TextView {
    public RTLSupportTextView(Context paramContext) {
        super(paramContext);
    }

    public RTLSupportTextView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RTLSupportTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public void setGravity(int paramInt) {
        int i = paramInt;
        if (RtlUtil.isRtlLayoutDirection(getContext())) {
            // Left (3) becomes right (5) and right becomes left. Horizontal center (1) is kept.
            // Anything else gets right added, e.g. 0x10 becomes 0x15.
            if ((paramInt & 0x3) == 3) {
                // Example: 0x13 (left plus vertical center) has bits 3 cleared to give 0x10, then
                // 5 added to give 0x15. Left is tested first, so a value whose low bits are 7 also
                // ends as right (0x7 becomes 0x5).
                i = paramInt & ~3 | 0x5;
            } else if ((paramInt & 0x5) == 5) {
                i = paramInt & ~5 | 0x3;
            } else if ((paramInt & 0x7) != 1) {
                i = paramInt | 0x5;
            }
        }
        super.setGravity(i);
    }
}
