/*
 * An ImageButton that shows its images flipped left to right when RtlUtil reports a right-to-left
 * context. Both setImageBitmap and setImageResource test the context again on every call.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.util.RtlUtil;

public class RTLSupportImageButton extends ImageButton {
    public RTLSupportImageButton(Context context) {
        super(context);
    }

    public RTLSupportImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLSupportImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (RtlUtil.isRtl(getContext())) {
            bitmap = RtlUtil.mirror(bitmap);
        }
        super.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        if (RtlUtil.isRtl(getContext())) {
            // This goes to the parent's setImageBitmap, not this class's override, so the bitmap
            // that was already mirrored is not flipped a second time.
            super.setImageBitmap(RtlUtil.loadMirroredBitmap(getResources(), resId));
        } else {
            super.setImageResource(resId);
        }
    }
}
