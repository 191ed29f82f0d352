/*
 * Builds an action button from an inflated layout that holds a color-filtered image button and a
 * text label. The constructor reads the icon, filter mode and color from the
 * ColorFilteredImageView styleable attributes. It turns the mode and color into a PorterDuff
 * filter and hands it to the image, which draws it while pressed, selected or focused. setText
 * changes only the label.
 */
package com.fendavio.office.namager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.namager.R$styleable;

/**
 * A custom action icon view which has a icon image button and a label.
 */
public class FileActionIconView extends LinearLayout {
    private ColorFilter colorFilter;
    private TextView label;
    private ColorFilteredImageView icon;
    
    public FileActionIconView(Context ctx) {
        this(ctx, null);
    }

    public FileActionIconView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }
    
    public FileActionIconView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below must come after it.
        inflater.inflate(R.layout.file_action_icon, this);
        
        icon = (ColorFilteredImageView) findViewById(com.estrong.office.document.editor.global.R.id.actionmenu_item_icon);
        label = (TextView) findViewById(com.estrong.office.document.editor.global.R.id.actionmenu_item_text);
        // This is the default pressed color, used when no attributes are given or the color
        // attribute is absent.
        int color = ctx.getResources().getColor(com.estrong.office.document.editor.global.R.color.file_icon_pressed);
        
        int filterMode = 0;
        if (attrs != null) {
            final TypedArray a = ctx.obtainStyledAttributes(attrs, R$styleable.ColorFilteredImageView, defStyle, 0);
            filterMode = a.getInt(1, 0);
            color = a.getColor(2, color);
            // Attribute index 0 is the icon; if it is missing, the image is set to null and shows
            // nothing.
            Drawable icon = a.getDrawable(0);
            this.icon.setImageDrawable(icon);
            a.recycle();
        }
        
        PorterDuff.Mode PorterDuffMode = PorterDuff.Mode.SRC_IN;
        // Mode 0, or any value other than 1, gives SRC_IN, which paints the color over the icon's
        // opaque pixels; mode 1 gives MULTIPLY, which tints them.
        if (filterMode == 0) {
            PorterDuffMode = PorterDuff.Mode.SRC_IN;
        } else if (filterMode == 1) {
            PorterDuffMode = PorterDuff.Mode.MULTIPLY;
        }
        colorFilter = new PorterDuffColorFilter(color, PorterDuffMode);
        this.icon.setPressedColorFilter(colorFilter);
        
        // The content description read from XML by the superclass constructor is passed to the
        // image, so accessibility services announce it on the button itself.
        this.icon.setContentDescription(this.getContentDescription());
    }
    
    /**
     * Sets the text for this button.
     *
     * @param newText the new text to display
     */
    public void setText(String newText) {
        label.setText(newText);
    }
}
