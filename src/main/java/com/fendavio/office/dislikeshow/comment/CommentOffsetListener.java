package com.fendavio.office.dislikeshow.comment;

/**
 * 評註編輯區域的移動監聽器。
 */
public interface CommentOffsetListener {

    /**
     * 通知新的座標。
     * 
     * @param x
     *            X 座標。
     * @param y
     *            Y 座標。
     */
    void onPositionChanged(int x, int y);
}
