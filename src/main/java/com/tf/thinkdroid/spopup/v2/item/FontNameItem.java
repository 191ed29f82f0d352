/*
 * A row that shows the currently selected font's name, drawn in that font. Each String selection
 * is mapped through the Android font table, then to a fallback name, before it is shown. Symbol
 * fonts keep the current typeface. Because setSelected can run before textView exists, layout()
 * applies the stored selection again afterwards.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Typeface;

import com.tf.common.font.AndroidFontMappingTable;
import com.tf.thinkdroid.common.text.TypefaceResolver;
import com.tf.thinkdroid.common.util.FontUtils;

public final class FontNameItem extends TextItem2
{

    public FontNameItem(Context context, String[] itemText, boolean paramBoolean, int itemId, String description) {
        super(context, itemText, true, itemId, description);
    }

        
    @Override
    public final void layout() {
        super.layout();
        // the font set before the row was laid out (the selected cell's) is the one it names
        setSelected(getSelected());
        checkFont();
    }
    
     
    @Override
    public final void setSelected(Object fontName) {
        super.setSelected(fontName);
        // Only a String updates the label, and only once textView exists. Other values are just
        // passed to the base class.
        if ((textView != null) && ((fontName instanceof String))) {
            // The shown name is the table's mapping, passed through the fallback step; it can
            // differ from the value that was selected.
            text = AndroidFontMappingTable.getFontName((String)fontName);
            text = FontUtils.toFallbackFontName(text);
            textView.setText(text);
            checkFont();
        }
    }

    private void checkFont() {
        // Symbol fonts leave textView's typeface unchanged.
        if (!FontUtils.isSymbolFont(text)) {
            Typeface plDefaultTypeface = TypefaceResolver.getTypeface(text);
            textView.setTypeface(plDefaultTypeface);
        }
    }
}
