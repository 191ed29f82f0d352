/*
 * Holds the activity and view for comment button touches, and offers a static way to drop any
 * queued message with code 7 from the shared RunnableHandler.
 */
package com.fendavio.office.dislikeshow.comment;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;

import com.fendavio.office.dislikeshow.ShowActivity;

/**
 * 處理評註按鈕的觸控事件。
 */
public final class CommentTouchHandler {

    /**
     * 雙擊的時間間隔。
     */
    static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * {@link ShowActivity}。
     */
    ShowActivity activity;

    /**
     * 相關的 {@link View}。
     */
    View view;

    public CommentTouchHandler(ShowActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 移除佇列中尚未處理的 7 號訊息。
     */
    public static void cancelPendingClick() {
        Handler handler = RunnableHandler.getInstance();
        // A null handler, or one with nothing pending, means nothing to remove; removeMessages
        // drops every queued message with this code.
        if (handler != null && handler.hasMessages(7)) {
            handler.removeMessages(7);
        }
    }

}
