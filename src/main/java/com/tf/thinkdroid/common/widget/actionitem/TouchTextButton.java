/*
 * A touch item with a text caption and an optional icon to its left. The constructor applies
 * setUISet before styling the caption, and adds the icon view before the text view. Press feedback
 * depends on `checkable`. When it is false, TouchItem's background hooks are used. When it is
 * true, updateBackground shows the inverse of `checked` while the finger is down and `checked`
 * itself afterwards. Disabling changes only the `enabled` field and the views' colours, not View's
 * own enabled state.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.ThemeColorUtils;

public class TouchTextButton extends TouchItem {
    /**
     * A null group means selecting this button never deselects others.
     */
    private Integer group;
    private boolean checkable;
    private boolean checked;
    public TextView textView;
    protected ImageView iconView;
    /**
     * This is the same drawable object as the inherited defaultBackground, not a copy.
     */
    GradientDrawable pressedBackground;

    public TouchTextButton(Context context, int type, int actionID, String title, Drawable i, Integer group) {
        this(context, type, actionID, title, i, group, false);
    }

    private TouchTextButton(Context context, int type, int actionID, String title, Drawable i, Integer group,
            boolean align) {
        super(context, actionID, title);
        pressedBackground = defaultBackground;

        // This must precede setCaption, which copies normalTextColor and textSize into the text
        // view.
        setUISet();

        this.type = type;
        this.group = group;
        this.checkable = false;

        textView = new TextView(context);

        setCaption(title);

        if (i != null) {
            iconView = new ImageView(context);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // On a large screen the gap to the right of the icon is horizontalPadding (5 dp by
            // default); on a small screen it is 7 dp.
            int iconPadding = DisplayUtils2.isLargeScreen(this.context) ? horizontalPadding : DisplayUtils2.dipToPx(
                    context, 7);
            iconView.setPadding(0, 0, iconPadding, 0);
            // iconView must already exist here, because setIcon writes into it.
            setIcon(i);
            addView(iconView);
        }

        addView(textView);
    }

    /**
     * `b` is true while pressed. For example, if checked is false, a press shows pressedBackground
     * and a release clears it. If checked is true, a press clears the background and the release
     * restores it.
     */
    private void updateBackground(boolean b) {
        boolean state = false;
        if (b) {
            state = !checked;
        } else {
            state = checked;
        }

        if (state) {
            setBackgroundDrawable(pressedBackground);
        } else {
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected final void showPressed() {
        if (checkable)
            updateBackground(true);
        else
            super.showPressed();
    }

    /**
     * Each call resets layout, colour and size, and always uses normalTextColor, even when the
     * button is disabled.
     */
    public void setCaption(String text) {
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView.setTextColor(normalTextColor);

        textView.setGravity(Gravity.CENTER_VERTICAL);

        textView.setTextSize(textSize);
    }

    /**
     * When not checkable this does nothing, so plain buttons get no selection highlight. The
     * background changes are posted to run after the current work.
     */
    @Override
    protected final void animateSelection(boolean isSelected) {
        if (checkable) {
            checked = isSelected;
            if (checked) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(ThemeColorUtils.getHighlightColor(getContext()));
                        setBackgroundDrawable(gd);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundDrawable(null);
                    }
                });
            }
        }
    }

    @Override
    protected final void onMove() {
        if (checkable)
            updateBackground(false);
        else
            super.onMove();
    }

    @Override
    protected final void onRelease() {
        if (checkable)
            updateBackground(false);
        else
            super.onRelease();
    }

    /**
     * The popup menu is disabled first. A checkable button then flips and repaints its checked
     * state before the Action runs. If the button is disabled, the text and icon are greyed
     * afterwards.
     */
    public void onClick(View v) {
        activity.getActionbarManager().getPopupMenu().setEnabled(false);
        if (checkable) {
            checked = !checked;
            animateSelection(checked);
        }

        super.onClick(v);

        if (!enabled) {
            textView.setTextColor(disabledTextColor);
            if (iconView != null) {
                iconView.setImageDrawable(disabledIcon);
                iconView.setColorFilter(disabledFilter);
                iconView.setAlpha(128);
            }
        }
    }

    /**
     * It only acts when the state actually changes. It does not call TouchItem.setEnabled, so
     * View's own enabled flag stays as it was.
     */
    public void setEnabled(boolean b) {
        if (enabled != b) {
            if (b) {
                textView.setTextColor(normalTextColor);
                if (iconView != null) {
                    iconView.setImageDrawable(icon);
                    iconView.clearColorFilter();
                    iconView.setAlpha(255);
                }
            } else {
                textView.setTextColor(disabledTextColor);
                if (iconView != null) {
                    iconView.setImageDrawable(disabledIcon);
                    iconView.setColorFilter(disabledFilter);
                    iconView.setAlpha(128);
                }
            }

            enabled = b;
        }
    }

    /**
     * The icon choice follows `enabled`. Alpha is left unchanged here, unlike in setEnabled.
     */
    public void setIcon(Drawable i) {
        super.setIcon(i);
        if (enabled) {
            if (iconView != null) {
                iconView.setImageDrawable(icon);
                iconView.clearColorFilter();
            }
        } else if (iconView != null) {
            iconView.setImageDrawable(disabledIcon);
            iconView.setColorFilter(disabledFilter);
        }
    }

    /**
     * Values that are not Boolean are ignored.
     */
    public void setSelected(Object s) {
        if (s instanceof Boolean) {
            if (((Boolean) s).booleanValue()) {
                super.setSelected(true);
            } else {
                super.setSelected(false);
            }
        }
    }

    /**
     * Other members of the group are deselected even when this button is not checkable, but its
     * own state changes only when it is checkable.
     */
    public void setSelected(boolean isSelected) {
        if (isSelected && group != null) {
            activity.getActionbarManager().getPopupMenu().deselectOthers(group.intValue(), getId());
        }

        if (checkable)
            super.setSelected(isSelected);
    }

    /**
     * This updates both the stored title and the visible text, but does not restyle it as
     * setCaption does.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        textView.setText(title);
    }
}
