/*
 * Static lookups of comment UI sizes from the Android resources held in a shared field; every
 * getter reads the dimension again on each call, in pixels as Resources.getDimension returns them.
 */
package com.fendavio.office.dislikeshow.comment;

import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;

/**
 * 評註相關的尺寸。
 */
public final class CommentDimens {
    /**
     * Must be assigned before any getter runs or a CommentDrawer is constructed, since both read
     * it directly.
     */
    public static Resources resources;

    /**
     * 評註編輯區域的寬度。
     */
    public static float getContentWidth() {
        return resources.getDimension(R.dimen.show_comment_content_width);
    }

    /**
     * 評註編輯區域內的留白。
     */
    public static float getContentPadding() {
        return resources.getDimension(R.dimen.show_comment_content_padding);
    }

    /**
     * 評註按鈕的文字顯示尺寸。
     */
    public static float getBtnTextSize() {
        return resources.getDimension(R.dimen.show_comment_btn_text_size);
    }

    /**
     * 評註按鈕內的留白。
     */
    public static float getBtnPadding() {
        return resources.getDimension(R.dimen.show_comment_btn_padding);
    }

}
