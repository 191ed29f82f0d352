/*
 * An ImageView that shows its images flipped left to right when RtlUtil reports a right-to-left
 * context. Both setImageBitmap and setImageResource test the context again on every call.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.RtlUtil;

public class RTLSupportImageView extends ImageView {
    public RTLSupportImageView(Context context) {
        super(context);
    }

    public RTLSupportImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLSupportImageView(Context context, AttributeSet attrs, int defStyle) {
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
            // This calls the parent's setImageBitmap rather than this class's override, so the
            // mirrored bitmap keeps its single flip.
            super.setImageBitmap(RtlUtil.loadMirroredBitmap(getResources(), resId));
        } else {
            super.setImageResource(resId);
        }
    }
}
