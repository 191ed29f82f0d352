/*
 * Keeps the colour as hue, saturation and lightness in hsl plus a separate alpha, and updateColor
 * folds them into selectedColor and the preview's background. The palette reports points through
 * access$4600 and the bars through ColorSeekListener. setSelected splits an incoming colour back
 * into these parts and the bar positions. onAction marks tab 1 in the tab state, then sends the
 * colour to the activity and to value listeners.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;

/**
 * The natural colours tab (tab 1) of a colour chooser: a hue (across) and saturation (up) palette,
 * a lightness bar (id 1, 0 to 1000) and, with the spectrum, a transparency bar (id 2, 0 opaque to
 * 255 clear), above a preview of the colour.
 */
public final class NaturalColorChooserItem extends ActionItem {
    /** Where the palette's cursor stands, in pixels; kept while the popup is rebuilt. */
    static float cursorX = 0;
    /**
     * Being static, the cursor is shared by every instance of this item.
     */
    static float cursorY = 0;

    /**
     * Hue 0, saturation 1 and lightness 0.5 give pure red, matching the opaque red that
     * selectedColor starts with.
     */
    final float[] hsl = { 0f, 1f, 0.5f };
    /**
     * 255 is opaque; without the transparency bar, setSelected keeps it at 255.
     */
    int alpha = 255;
    final boolean transparencyEnabled;
    int paletteWidth;
    int paletteHeight;
    /**
     * Bar positions are kept in fields so that a rebuilt layout restores them; 500 of 1000 matches
     * lightness 0.5.
     */
    int lightnessProgress = 500;
    int transparencyProgress = 0;
    SeekBar lightnessBar;
    SeekBar transparencyBar;
    View colorPreview;
    final TabState changeListener;
    int selectedColor = 0xFFFF0000;
    private LinearLayout container;

    public NaturalColorChooserItem(Context context, int actionId, boolean useSpectrum, TabState state) {
        super(context, actionId);
        this.transparencyEnabled = useSpectrum;
        this.changeListener = state;
    }

    /** The palette point (x, y in 0..1) gives the hue and the saturation. */
    static void access$4600(NaturalColorChooserItem item, float x, float y) {
        // Example: x 0.5 and y 1 give hue 180 and saturation 1, while lightness is left unchanged.
        item.hsl[0] = x * 360f;
        item.hsl[1] = y;
        item.updateColor();
    }

    /** The colour of hue, saturation and lightness, with the alpha that is set. */
    final void updateColor() {
        selectedColor = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), alpha);
        // The preview is null before layout, so then only selectedColor changes.
        if (colorPreview != null) {
            colorPreview.setBackgroundColor(selectedColor);
        }
    }

    final void applyTransparency() {
        updateColor();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public boolean isLayouted() {
        return container != null;
    }

    @Override
    public void layout() {
        Resources res = mContext.getResources();
        paletteWidth = res.getDimensionPixelSize(R.dimen.sp_colorchooser_palette_width);
        paletteHeight = res.getDimensionPixelSize(R.dimen.sp_colorchooser_palette_height);
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(new ColorPaletteView(this, mContext),
                new LinearLayout.LayoutParams(paletteWidth, paletteHeight));
        ColorSeekListener seekListener = new ColorSeekListener(this);
        lightnessBar = new SeekBar(mContext);
        lightnessBar.setId(1);
        lightnessBar.setMax(1000);
        lightnessBar.setProgress(lightnessProgress);
        lightnessBar.setOnSeekBarChangeListener(seekListener);
        container.addView(lightnessBar);
        if (transparencyEnabled) {
            transparencyBar = new SeekBar(mContext);
            transparencyBar.setId(2);
            transparencyBar.setMax(255);
            transparencyBar.setProgress(transparencyProgress);
            transparencyBar.setOnSeekBarChangeListener(seekListener);
            container.addView(transparencyBar);
        }
        colorPreview = new View(mContext);
        container.addView(colorPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(R.dimen.sp_colorchooser_preview_height)));
        // Paints the preview with the colour already held, so a rebuilt popup shows the earlier
        // choice at once.
        updateColor();
        super.layout();
    }

    @Override
    public Object getSelected() {
        return Integer.valueOf(selectedColor);
    }

    /** Takes the hue, saturation, lightness and alpha of the given colour. */
    @Override
    public void setSelected(Object value) {
        super.setSelected(value);
        if (!(value instanceof Integer)) {
            return;
        }
        int color = ((Integer) value).intValue();
        ColorUtils.colorToHSL(color, hsl);
        // The top byte is the alpha, so 0x80FF0000 gives 128. Without transparency the alpha is
        // forced to 255 and the colour stays opaque.
        alpha = transparencyEnabled ? color >>> 24 : 255;
        // Example: lightness 0.25 gives progress 250 on the 0 to 1000 bar.
        lightnessProgress = Math.round(hsl[2] * 1000f);
        if (lightnessBar != null) {
            lightnessBar.setProgress(lightnessProgress);
        }
        if (transparencyBar != null) {
            // The bar runs opposite to alpha: alpha 255 gives 0, alpha 0 gives 255 and alpha 128
            // gives 127. Only the bar position waits for the bar to exist; alpha is kept either
            // way.
            transparencyProgress = Math.round((255 - alpha) * transparencyBar.getMax() / 255f);
            transparencyBar.setProgress(transparencyProgress);
        }
        updateColor();
    }

    @Override
    public void onAction(Object data) {
        // Tells the tab state that tab 1 produced the colour before the colour is applied.
        changeListener.onChange(1);
        Intent intent = new Intent();
        intent.putExtra("color", selectedColor);
        // The colour reaches the activity only when the context is an ActionFrameWorkActivity. It
        // goes as the intent extra "color", with -1 as the second argument.
        if (mContext instanceof ActionFrameWorkActivity) {
            ((ActionFrameWorkActivity) mContext).changeColor(mActionId, -1, intent);
        }
        if (mListeners != null) {
            // Listeners are walked over an array copy, so one may change the list while being
            // told.
            for (ComponentListener listener : mListeners.toArray(new ComponentListener[0])) {
                if (listener instanceof ValueChangeListener) {
                    ((ValueChangeListener) listener).onValueChanged(selectedColor, mId);
                }
            }
        }
    }
}
