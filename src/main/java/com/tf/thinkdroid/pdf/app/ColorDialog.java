/*
 * A dialog offering twelve colour swatches in a four-column grid; tapping one reports its colour
 * to the listener and closes the dialog. When allowNone is set, a neutral button reports
 * Color.TRANSPARENT for no colour, and cancel closes without reporting. The listener is called
 * directly, so it must not be null.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.estrong.office.document.editor.global.R;

/** Picks a comment colour from a grid of swatches; a fill colour may also be none (transparent). */
public class ColorDialog extends AlertDialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Twelve swatches at four a row make three rows.
     */
    static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, Color.RED, 0xffff8800,
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, 0xff8b4513};

    public ColorDialog(Context context, String title, int color, boolean allowNone, final OnColorSelectedListener listener) {
        super(context);
        setTitle(title);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // 48 density-independent pixels in screen pixels; example: density 2 gives 96.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int swatch : COLORS) {
            View view = new View(context);
            view.setBackgroundColor(swatch);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // Margins are raw pixels and are not scaled by density.
            params.setMargins(8, 8, 8, 8);
            view.setLayoutParams(params);
            // Selected only on an exact match, alpha included.
            view.setSelected(swatch == color);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is reported before the dialog closes.
                    listener.onColorSelected(swatch);
                    dismiss();
                }
            });
            grid.addView(view);
        }
        setView(grid);
        if (allowNone) {
            // Transparent is 0, so a listener tells none apart from the twelve swatches, all of
            // which are opaque.
            setButton(BUTTON_NEUTRAL, context.getString(R.string.tfp_misc_no_color), new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    listener.onColorSelected(Color.TRANSPARENT);
                }
            });
        }
        // A null listener means the button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
