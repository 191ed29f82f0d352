package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.RtlUtil;

/**
 * Image view that mirrors bitmaps for right-to-left contexts, the same way as the image button.
 */
public class RTLSupportImageView extends ImageView {
    public RTLSupportImageView(Context paramContext) {
        super(paramContext);
    }

    public RTLSupportImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RTLSupportImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public void setImageBitmap(Bitmap paramBitmap) {
        if (RtlUtil.isRtl(getContext())) {
            paramBitmap = RtlUtil.mirror(paramBitmap);
        }
        super.setImageBitmap(paramBitmap);
    }

    /**
     * In RTL the resource is loaded as a mirrored bitmap, so the view holds a bitmap rather than
     * the resource id.
     */
    public void setImageResource(int paramInt) {
        if (RtlUtil.isRtl(getContext())) {
            super.setImageBitmap(RtlUtil.loadMirroredBitmap(getResources(), paramInt));
        } else {
            super.setImageResource(paramInt);
        }
    }
}
