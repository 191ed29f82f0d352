/*
 * Wraps a PopupWindow with a shared setup. init creates a focusable popup whose background is a
 * PopupBackgroundDrawable built from the kpopup border, background and arrow color integers. Its
 * content is a ContentWrapper with 9 dp of top padding. Callers set content, size and scroll
 * buttons through the wrapper and show, query or dismiss through the popup.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.popup.ContentWrapper;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;

public class TFPopupWindow {

    protected ContentWrapper contentWrapper;

    public Activity activity;

    public PopupWindow popupWindow;

    public Drawable backgroundDrawable;

    public Handler handler;
    // /////////////////////////////////////////////////
    // Constructor & initializor //
    // ///////////////////////////////////////////////
    public TFPopupWindow(Context context, AttributeSet set) {
        init(context, set);
    }

    /** popupWindow 초기화 */
    protected void init(Context context, AttributeSet set) {
        // The context must be an Activity, or this cast throws ClassCastException; dismissSafely
        // checks this activity's state.
        this.activity = (Activity) context;
        // The Handler binds to the looper of the thread that builds the popup, so dismissSafely's
        // Runnable runs on that thread.
        handler = new Handler();

        popupWindow = new PopupWindow(context, set);
        popupWindow.setFocusable(true);

        backgroundDrawable = new PopupBackgroundDrawable(this,
                PopupDimens.resources.getInteger(R.integer.kpopup_border_color),
                PopupDimens.resources.getInteger(R.integer.kpopup_background_color),
                PopupDimens.resources.getInteger(R.integer.kpopup_arrow_color));

        contentWrapper = new ContentWrapper(context);
        contentWrapper.setPadding(0, DisplayUtils2.dipToPx(activity, 9), 0, 0);

        popupWindow.setBackgroundDrawable(backgroundDrawable);

        popupWindow.setContentView(contentWrapper);
        // WRAP_CONTENT in both directions lets the window size follow the ContentWrapper's
        // measured content.
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public View getContentView() {
        return this.contentWrapper.contentView;
    }

    public TFPopupWindow(Context context) {
        init(context, null);
    }

    // /////////////////////////////////////////////////
    // Getter & Setter //
    // ///////////////////////////////////////////////



    /** 액티비티가 메모리에서 해제 될경우 팝업의 witdow leaked 가 되지 않게 하기 위한 method... */
    public final void dismissSafely() {

        handler.post(new Runnable() {
            @Override
            public final void run() {
                // The dismiss is posted rather than run directly, and it is skipped once the
                // activity is finishing or destroyed, so it never touches a window whose activity
                // is being torn down. isDestroyed needs API level 17.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /** 애니메이션 스타일 설정 */
    public final void setAnimationStyle(int anim) {
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
    }

    /** 크기 설정 */
    public void setSize(int width, int height) {
        contentWrapper.setSize(width, height);
    }

    public final void setBackground(Drawable background) {
        this.popupWindow.setBackgroundDrawable(background);
    }

    /** 왼쪽, 오른쪽(or 위, 아래) 이동 버튼 drawable 설정 */
    public void setScrollButtonDrawables(Drawable btnLeft, Drawable btnRight) {
        contentWrapper.setScrollButtonDrawable(btnLeft, btnRight);
    }

    /** 컨텐트 뷰 설정 */
    public void setContent(View view) {
        contentWrapper.setContentView(view);
    }

    /** 윈도우 activity 기준으로 표시 */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 가로폭이 wrapcontent 값으로 되도록 한다.
     */
	public final void wrapWidth(int width) {		
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public final LinearLayout getContentLayout() {
		return contentWrapper;
	}

	/**
	 * 높이가 wrapcontent 값으로 되도록 한다.
	 */
	public final void wrapHeight(int height) {
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/** 팝업이 표시 중인지 리턴한다. */
	public final boolean isShowing() {
		return popupWindow.isShowing();
	}
}//end class
