/*
 * An abstract base for touchable action items: a LinearLayout that acts as its own click and
 * long-click listener. onTouchEvent routes down, move, up and cancel to the hooks showPressed,
 * onMove, onRelease and onCancel, which subclasses override. By default these show a pressed
 * background and then clear it. A click runs the Action registered in the activity under the
 * view's id, but only while the `enabled` field is true; isEnabled reports that field. The
 * constructor also sets the shared PopupDimens.resources, which setUISet reads.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;

public abstract class TouchItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    protected static final ColorFilter disabledFilter = new PorterDuffColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
    /**
     * 15 dp converted through dpToPx, for example 30 px when meanScale is 320.
     */
    protected final int minTouchSize = Math.round(dpToPx(15));
    protected int horizontalPadding = Math.round(dpToPx(5));
    protected int verticalPadding = Math.round(dpToPx(5));
    public int normalTextColor = 0xFF000000;
    public int disabledTextColor = 0xFFCCCCCC;
    public float textSize = 12f;
    /**
     * The value isEnabled returns and onClick and onTouchEvent check; subclasses may change it
     * without touching View's own enabled state.
     */
    protected boolean enabled = true;
    protected Drawable icon = null;
    /**
     * setIcon points this at the same drawable as `icon`, so a disabled look comes from filters,
     * not a separate image.
     */
    protected Drawable disabledIcon = null;
    protected int type;
    protected ActionFrameWorkActivity activity = null;
    protected Drawable selectedBackground = null;
    public Context context;
    public GradientDrawable defaultBackground;
    protected String title;

    /**
     * Subclass constructors call this after super, so these values replace the field defaults
     * above.
     */
    public void setUISet() {
	normalTextColor = PopupDimens.getButtonBarInteger();
	disabledTextColor = PopupDimens.resources.getInteger(R.integer.disable_text_color);
	textSize = PopupDimens.getListItemInteger();
    }

    public TouchItem(Context context, Integer actionID, String title) {
        super(context);

        // This must run before any setUISet, because those methods read PopupDimens.resources.
        PopupDimens.resources = context.getResources();

        this.context = context;
        // The context must be an ActionFrameWorkActivity, or this cast throws ClassCastException.
        activity = (ActionFrameWorkActivity) context;

        // A null id leaves the view's default id, and onClick passes that default to getAction.
        if (actionID != null) {
            setId(actionID);
        }

        this.title = title;
        setOnClickListener(this);
        setLongClickable(true);
        setOnLongClickListener(this);

        // On small screens padding becomes 7 dp horizontal and 2 dp vertical; large screens keep 5
        // dp for both. The left and right padding applied below is 8 dp either way.
        if (!DisplayUtils2.isLargeScreen(context)) {
            horizontalPadding = DisplayUtils2.dipToPx(context, 7);
            verticalPadding = DisplayUtils2.dipToPx(context, 2);
        }

        final int horizontal = DisplayUtils2.dipToPx(context, 8);
        setPadding(horizontal, verticalPadding, horizontal, verticalPadding);

        // Both gradient stops share one colour on either screen size, so the drawable paints as a
        // flat fill.
        defaultBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, // \uc704\uc5d0\uc11c
                                                         // \uc544\ub798\ub85c \uadf8\ub77c\ub514\uc5b8\ud2b8
                                                         // \uc0c9\uc0c1\uc744
                                                         // \ubc14\uafbc\ub2e4
                DisplayUtils2.isLargeScreen(this.context) ? new int[] { 0x8833B5E5, 0x8833B5E5 }
                        : new int[] { 0x8833B5E5, 0x8833B5E5 });
    }

    /**
     * Falls back to defaultBackground the first time if no selected background was set.
     */
    protected void showPressed() {
        if (selectedBackground == null) {
            selectedBackground = defaultBackground;
        }
        setBackgroundDrawable(selectedBackground);
    }

    public static float dpToPx(float dp) {
        // Multiplies by the density ratio; for example, 15 dp with meanScale 320 gives 15 * 2.0 =
        // 30.
        return dp * (DisplayConfig.meanScale / 160f);
    }

    /**
     * The change is posted so it runs on the UI thread after the current work. Selecting applies
     * the theme highlight, and deselecting clears the background.
     */
    protected void animateSelection(boolean selected) {
        if (selected) {
            post(new TouchItemHighlight(this));
        } else {
            post(new Runnable() {

                public void run() {
                    setBackgroundDrawable(null);
                }
            });
        }
    }

    protected void onMove() {
    }

    protected void onRelease() {
        setBackgroundDrawable(null);
    }

    protected void onCancel() {
        setBackgroundDrawable(null);
    }

    /**
     * The final method runs whatever onRelease the subclass defines, to drop press feedback from
     * outside a touch gesture.
     */
    public final void resetPressed() {
        onRelease();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onClick(View v) {
        if (enabled) {
            final Action act = activity.getAction(getId());

            if (act != null) {
                act.onClick(v);
            }
        }
    }

    /**
     * Returning false leaves the long press unhandled, so it is not treated as consumed.
     */
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * While disabled it returns false, so the gesture is not taken and no click or long click
     * fires.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                showPressed();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                onMove();
                break;
            }

            case MotionEvent.ACTION_UP:
                onRelease();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                onCancel();
                // a cancelled gesture also runs the move handling
                onMove();
            }

            // View's handling detects the click and long click that reach onClick and onLongClick.
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setEnabled(boolean b) {
        enabled = b;
        super.setEnabled(b);
    }

    /**
     * A null argument clears both drawables.
     */
    public void setIcon(Drawable i) {
        if (i != null) {
            icon = i;
            disabledIcon = icon;
        } else {
            icon = null;
            disabledIcon = null;
        }
    }

    public abstract void setSelected(Object s);

    /**
     * animateSelection goes first so subclasses that override it can react before View's selected
     * state changes.
     */
    public void setSelected(boolean isSelected) {
        animateSelection(isSelected);
        super.setSelected(isSelected);
    }

    public void setSelectedBackground(Drawable b) {
        selectedBackground = b;
    }

    public void setTitle(String t) {
        title = t;
    }
}
