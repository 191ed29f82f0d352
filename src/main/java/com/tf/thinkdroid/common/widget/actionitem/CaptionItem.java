/*
 * A horizontal layout holding one single-line caption TextView that scrolls as a marquee only
 * while it is selected. Each touch down on the text flips the marquee on or off. Colour, size and
 * maximum width come from PopupDimens through setUISet. The constructor calls setUISet before it
 * builds the text view, so the TextView starts with those values. The text and style setters do
 * nothing when their target view is null.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;

public class CaptionItem extends LinearLayout implements View.OnTouchListener {

    protected float textSize = 22.0f;
    protected int textColor = 0xFFFFFFFF;
    protected int padding = Math.round(TouchItem.dpToPx(5));
    protected TextView textView;
    protected ImageView iconView;
    protected int maxWidth;
    private boolean marquee;

    /**
     * This only updates the fields, so calling it after construction does not restyle a TextView
     * that already exists.
     */
    public void setUISet() {
	textColor = PopupDimens.getButtonBarInteger();
	textSize = PopupDimens.getListItemInteger();
	maxWidth = (int) PopupDimens.resources.getDimension(R.dimen.kpopup_max_width);
    }

    public CaptionItem(Context context) {
        this(context, null, null);
    }

    private CaptionItem(Context context, Drawable icon, String title) {
        super(context);

        // Wrap-content on both axes lets the caption's width decide the item's width unless
        // setCaptionWidth fixes it.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setUISet();

        textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.LEFT);
        textView.setOnTouchListener(this);
        // A MARQUEE ellipsis scrolls only while the TextView is selected and on a single line.
        // That is why onTouch and setMarquee drive setSelected rather than starting the scroll
        // directly.
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setSingleLine();

        // The placeholder text stays until setText replaces it.
        textView.setText("Caption");
        addView(textView);
    }

    /**
     * Returns true only for ACTION_DOWN, which consumes the touch-down. Every other action returns
     * false and falls through to the TextView's normal handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            marquee = !marquee;
            textView.setSelected(marquee);
            return true;
        }

        return false;
    }

    public void setCaptionWidth(int width) {
        textView.setWidth(width);
    }

    public void setIcon(Drawable i) {
        if (iconView != null) {
            iconView.setImageDrawable(i);
        }
    }

    /**
     * The field is kept in step so the next touch toggles from the state set here rather than from
     * a stale one.
     */
    public void setMarquee(boolean marquee) {
        textView.setSelected(marquee);
        this.marquee = marquee;
    }

    public void setText(Spanned text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextSize(int size) {
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    /**
     * The codes map as -2222 to LEFT and -3333 to RIGHT, and any other value gives CENTER. For
     * example, setTitleGravity(0) centres the text.
     */
    public void setTitleGravity(int titleGravity) {
        int gravity = Gravity.CENTER;
        switch (titleGravity) {
        case -2222: {
            gravity = Gravity.LEFT;
            break;
        }
        case -3333: {
            gravity = Gravity.RIGHT;
            break;
        }
        }
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }
}
