package com.fendavio.office.namager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.R$styleable;

/**
 * An extension of ImageButton describing an image button with pressed color filter.
 */
public class ColorFilteredImageView extends ImageButton {
    
    private ColorFilter pressedColorFilter;
    private boolean filterDisabled;
    
    /**
     * Constructor.
     *
     * @param context a context
     */
    public ColorFilteredImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context a context
     * @param attrs an attrs set used to load colorfilter information
     */
    public ColorFilteredImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Constructor.
     *
     * @param context a context
     * @param attrs an attrs set used to load colorfilter information
     * @param defStyle the default style used to load colorfilter information
     */
    public ColorFilteredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // read attributes
        int color = context.getResources().getColor(R.color.file_icon_pressed);
        // Mode 0 means SRC_IN and 1 means MULTIPLY; any other value falls back to SRC_IN.
        int filterMode = 0;
        if (attrs != null) {
            // Attribute indexes 1, 2 and 3 are filter mode, color and disable flag in the
            // ColorFilteredImageView styleable, and they must match its declared order.
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R$styleable.ColorFilteredImageView, defStyle, 0);
            filterMode = a.getInt(1, 0);
            color = a.getColor(2, color);
            filterDisabled = a.getBoolean(3, false);
            // The TypedArray has to be recycled once the values are read.
            a.recycle();
        }
        
        // setup porter duff filter mode
        PorterDuff.Mode PorterDuffMode = PorterDuff.Mode.SRC_IN;
        if (filterMode == 0) {
            PorterDuffMode = PorterDuff.Mode.SRC_IN;
        } else if (filterMode == 1) {
            PorterDuffMode = PorterDuff.Mode.MULTIPLY;
        }
        pressedColorFilter = new PorterDuffColorFilter(color, PorterDuffMode);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (pressedColorFilter != null) {
                // The filter is cleared while neither pressed, selected nor focused, so it
                // shows for a pressed, selected or focused icon.
                if (!(isPressed() || isSelected() || isFocused())) {
                    drawable.clearColorFilter();
                } else if (!filterDisabled) {    // filter applied 
                    drawable.setColorFilter(pressedColorFilter);
                }
            }
        }
        super.onDraw(canvas);
    }
    
    /**
     * Sets the pressed color filter for this view.
     *
     * @param cf the pressed colorfilter
     */
    public void setPressedColorFilter(ColorFilter cf) {
        // A null filter turns off all color filter changes in onDraw.
        pressedColorFilter = cf;
    }
}
