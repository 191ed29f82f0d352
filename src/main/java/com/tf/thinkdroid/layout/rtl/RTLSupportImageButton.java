package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.util.RtlUtil;

/**
 * Image button that shows its bitmaps mirrored when the context is right-to-left; both the bitmap
 * and resource setters are routed through the mirror.
 */
public class RTLSupportImageButton extends ImageButton {
    public RTLSupportImageButton(Context paramContext) {
        super(paramContext);
    }

    public RTLSupportImageButton(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RTLSupportImageButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public void setImageBitmap(Bitmap paramBitmap) {
        if (RtlUtil.isRtl(getContext())) {
            paramBitmap = RtlUtil.mirror(paramBitmap);
        }
        super.setImageBitmap(paramBitmap);
    }

    /**
     * In RTL the resource is decoded and mirrored, so the button holds a bitmap rather than the
     * resource id.
     */
    public void setImageResource(int paramInt) {
        if (RtlUtil.isRtl(getContext())) {
            super.setImageBitmap(RtlUtil.loadMirroredBitmap(getResources(), paramInt));
        } else {
            super.setImageResource(paramInt);
        }
    }
}
