/*
 * Scroll view whose height is set from outside: setFixedHeight picks an exact height or, with -1,
 * lets it grow with its first child up to maxHeight.
 */
package com.fendavio.office.dislikeshow.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ShowCommentScrollView extends ScrollView {
    public int                  maxHeight;
    private int                 fixedHeight;

    public ShowCommentScrollView(Context context) {
        super(context);
    }

    public ShowCommentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowCommentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout is requested only when the value changes.
     */
    final void setFixedHeight(int height) {
        if (fixedHeight != height) {
            fixedHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getChildCount() > 0) {
            // -1: follow the content height, capped at maxHeight
            if (fixedHeight == -1) {
                final View child = getChildAt(0);
                // The child is measured first so its natural height can be compared: with
                // maxHeight 300, a 500 px child pins the view at exactly 300, while a 200 px child
                // leaves the incoming spec untouched.
                child.measure(widthMeasureSpec, heightMeasureSpec);

                int childHeight = child.getMeasuredHeight();
                if (maxHeight < childHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
                }
            } else {
                // Any value but -1, including the default 0, is applied as an exact height; with
                // no child the incoming spec passes through unchanged.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
