/*
 * Base view for popup entries: a LinearLayout whose id is used to route clicks to the activity's
 * ActionPerformer, and whose background follows its pressed and selected state. Subclasses supply
 * the pressed and default drawables and the object-based setSelected. Touch events set the pressed
 * background on down and restore it on up, cancel or outside, while setSelected posts its
 * background change to the view's queue.
 */
package com.tf.thinkdroid.spopup.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.spopup.SPopupActionProvider;

/**
 * SPopup에 표시되는 아이템의 기본 클래스
 */
public abstract class SPopupItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    protected final static ColorFilter grayFilter = new PorterDuffColorFilter(Color.LTGRAY,
        PorterDuff.Mode.MULTIPLY);
    protected String itemName;
    protected boolean autoBackable;

    protected Activity activity;

    /**
     * 자동 Close 여부
     */
    protected boolean closable;
    protected boolean closeFlag;

    /*
     * context와 리소스 아이디, itemName으로 SPopupItem 프로퍼티 set 수행
     */
    public SPopupItem(final Context context, final int resId, final String itemName) {

        super(context);

        // For a non-Activity context no id, name or listeners are set and activity stays null, so
        // onClick never performs anything.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.itemName = itemName;
            setId(resId);
            setOnClickListener(this);
            setLongClickable(true);
            setOnLongClickListener(this);
        }
    }

    /*
     * 클릭시의 Drawable로 SPopupItem의 배경을 설정한다
     */
    public void setPressedBackground() {
        Drawable d = getPressedBackground();
        setBackgroundDrawable(d);
    }

    /*
     * 선택 상태에 따라 아이템의 백그라운드를 복귀한다
     */
    public void restoreBackground() {

        // A selected item keeps the pressed background; otherwise the background is removed rather
        // than set to the default one.
        if (isSelected()) {
            setBackgroundDrawable(getPressedBackground());
        } else {
            setBackgroundDrawable(null);
        }
    }

    /**
     * SPopupItem 클릭시의 Background
     */
    public abstract Drawable getPressedBackground();

    /**
     * 기본 Background
     */
    public abstract Drawable getDefaultBackground();

    /**
     * 아이템의 선택된 상태를 변경
     */
    @Override
    public void setSelected(final boolean selected) {

        // Selecting an already selected item does nothing, so no extra background update is
        // posted; deselecting always runs.
        if (!isSelected() || selected == false) {

            if (selected) {
                // post queues the change to run later on the view's thread rather than during this
                // call.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setPressedBackground();
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        restoreBackground();
                    }
                });
            }

            super.setSelected(selected);
        }
    }

    public abstract void setSelected(Object obj);

    public void setAutoBackable(final boolean autoBackable) {
        this.autoBackable = autoBackable;
    }

    public void setAutoClosable(final boolean closable) {
        // The single-argument form always sets closeFlag to true.
        setAutoClosable(closable, true);
    }

    public void setAutoClosable(final boolean closable, final boolean closeFlag) {
        this.closable = closable;
        this.closeFlag = closeFlag;
    }

    @Override
    public boolean onLongClick(final View v) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * ActionPerformer를 수행하기 위해 이벤트를 받는다
     */
    @Override
    public void onClick(final View view) {

        // Disabled items ignore clicks; the view id is the item id handed to the performer.
        if (isEnabled()) {
            if (activity instanceof SPopupActionProvider) {

                ActionPerformer performer =
                    ((SPopupActionProvider) activity).getActionPerformer();
                if (performer != null) {

                    if (0 == 0) {
                        performer.performAction(activity, getId());
                    } else {
                        performer.performActionWithExtras(activity, null, getId());
                    }
                }
            }
        }
    }

    /**
     * 사용자의 Touch 이벤트 핸들링, 이벤트에 따라 백그라운드를 변경한다
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Disabled items return false without calling super, so they neither change background nor
        // report clicks.
        if (isEnabled() == false) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setPressedBackground();

                break;
            }
            case MotionEvent.ACTION_UP: {
                restoreBackground();

                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
            // Outside and cancel restore the background the same way restoreBackground does.
            case MotionEvent.ACTION_CANCEL: {
                if (isSelected()) {
                    setBackgroundDrawable(getPressedBackground());
                } else {
                    setBackgroundDrawable(null);
                }

                break;
            }
        }

        // The superclass handles click detection, which leads to onClick when the touch ends as a
        // click.
        return super.onTouchEvent(event);
    }
}
