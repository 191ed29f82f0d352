/*
 * A list row that names a font and is drawn in that font unless it is flagged as a default font.
 * Rows with action id -1 get a separate text color. Both steps run after the base layout has
 * created textView.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Typeface;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.text.TypefaceResolver;

public final class FontItem extends TextListItem
{
    /**
     * Reached only through the public constructor, which adds the default-font flag.
     */
    private FontItem(Context context, String text, int actionId) {
        super(context, text, actionId);
    }

    private boolean defaultFont = false;
    
    public FontItem(Context context, String text, boolean isDefaultFont, int actionId) {
        this(context, text, actionId);
        defaultFont = isDefaultFont;
    }
    
    @Override
    public final void layout() {
        // Runs first because textView exists only after the base layout.
        super.layout();
        if(mActionId == -1){
        	textView.setTextColor(resources.getColor(R.color.sp_listtext_vertual_textcolor));
        }
        
        checkFont();
    }
    
    private void checkFont() {
        if (!defaultFont) {
            // The typeface is resolved from the row's own text, which is the font name.
            Typeface typeface = TypefaceResolver.getTypeface(text);
            textView.setTypeface(typeface);
        }
    }
}
